/*
 * Gives an indexed list the key for each scheduling. If the extractor was built with a group, it
 * returns a copy of that group for every item; otherwise it returns a new day group parsed from
 * the scheduling's ISO start date.
 */
package b1.mobile.mbo.service;

import app.mobile.util.AppLogger;
import app.mobile.util.DateUtils;

import b1.mobile.android.widget.indexedlist.IndexStrategy;

public class TicketDateKeyExtractor implements IndexStrategy
{
    private TicketDateGroup key = null;
    
    public TicketDateKeyExtractor(TicketDateGroup aKey)
    {
        if(aKey != null)
            key = (TicketDateGroup) aKey.clone();
        else
            key = null;
    }

    @Override
    public Comparable getIndexKey(Object item)
    {
        return getStartDateKey((Scheduling) item);
    }
    
    public Comparable getStartDateKey(Scheduling schedule)
    {
        try
        {
            // A fixed key always wins. With no fixed key and a null schedule, the fixed key (null)
            // is returned. A start date that fails to parse is logged, and the method then returns
            // null.
            return ((key == null) && (schedule != null)) ? new TicketDateGroup(DateUtils.isoDateFormat.parse(schedule.startDate)) : key;
        }
        catch(Exception err)
        {
            AppLogger.error(err, err.getMessage());
        }
        return null;
    }
}
