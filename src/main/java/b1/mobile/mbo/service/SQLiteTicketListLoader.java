/*
 * Keeps one shared ticket list loaded from the local SQLite store and trims it to the tickets that
 * were edited offline. load stores the caller's listener, switches the list to SQLite mode and
 * asks it to fetch, with this object as the fetch listener. On success the list is pruned before
 * the stored listener is told, and on failure the error goes straight through. removeByKey and
 * markFailedToUpload act on whatever the most recent load left in the same list.
 */
package b1.mobile.mbo.service;

import app.mobile.util.ListUtils;

import dataaccess.DataAccessListener;

import model.BusinessObject;

import java.util.ArrayList;

public class SQLiteTicketListLoader implements DataAccessListener
{
    /**
     * Created once and reused, so each load refills this same object that getTicketList hands out.
     */
    private TicketList ticketList = new TicketList();
    private DataAccessListener callback;
    private boolean succeeded = false;
    
    private static class SingletonHolder
    {
        private static final SQLiteTicketListLoader instance = new SQLiteTicketListLoader();
    }
    
    private void removeNonOfflineEdited()
    {
        // Walks from the end so that removing an item does not shift the indices still to be
        // visited.
        for(int index = ticketList.size() - 1;index >= 0;--index)
        {
            if(!ticketList.get(index).isOfflineEdited())
            {
                ticketList.remove(index);
            }
        }
    }
    
    @Override
    public void onPostDataAccess()
    {
    }

    @Override
    public void onPostDataAccess(BusinessObject bo)
    {
    }

    @Override
    public void onPreDataAccess()
    {
    }

    @Override
    public void onPreDataAccess(BusinessObject bo)
    {
    }

    public static SQLiteTicketListLoader getInstance()
    {
        return SingletonHolder.instance;
    }
    
    public ArrayList getSchedulings()
    {
        // Scheduling data is rebuilt from the current tickets on every call, before it is read.
        ticketList.initScheduling();
        return ticketList.getSchedulings();
    }
    
    public TicketList getTicketList()
    {
        return ticketList;
    }
    
    public boolean hasTickets()
    {
        return ListUtils.isNotEmpty(ticketList);
    }

    public void load(DataAccessListener callback)
    {
        // Must be set before the fetch, because both result handlers forward to this listener.
        this.callback = callback;
        ticketList.setIsGetFromSQLite(true);
        ticketList.get(this);
    }
    
    public void removeByKey(String id)
    {
        // Every matching ticket is removed, duplicates included; id must not be null because
        // equals is called on it.
        for(int index = ticketList.size() - 1;index >= 0;--index)
        {
            if(id.equals(ticketList.get(index).getKeyValue()))
            {
                ticketList.remove(index);
            }
        }
    }
    
    public void markFailedToUpload(String id)
    {
        // Each ticket with this key is flagged and saved, not just the first one found.
        for(ServiceCall call : ticketList)
        {
            if(call.getKeyValue().equals(id))
            {
                call.setFailToBeUploaded(true);
                call.save();
            }
        }
    }

    @Override
    public void onDataAccessFailed(BusinessObject bo, Throwable ex) 
    {
        callback.onDataAccessFailed(bo, ex);
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo)
    {
        succeeded = true;
        // Pruning runs before the listener is told, so the listener only ever sees offline-edited
        // tickets.
        removeNonOfflineEdited();
        callback.onDataAccessSuccess(bo);
    }
}
