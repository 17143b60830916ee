/*
 * Sends the "service call changed" local broadcast, which the ticket list's receiver answers by
 * refreshing. One variant attaches the changed ServiceCall as a serializable "ServiceCall" extra.
 * The AndRefresh variants broadcast first and then pop the given activity's back stack, skipping
 * the pop when the activity is null.
 */
package app.mobile.android.fragment.ticket;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b1.mobile.android.MobileApp;
import b1.mobile.mbo.service.ServiceCall;

public abstract class TicketNotifier
{
    public static void broadcastChanged()
    {
        Intent intent = new Intent("service call changed");
        LocalBroadcastManager.getInstance(MobileApp.getApplication()).sendBroadcast(intent);
    }

    /**
     * Same action as broadcastChanged, with the call added as an extra.
     */
    public static void broadcastCall(ServiceCall call)
    {
        Intent intent = new Intent("service call changed");
        Bundle bundle = new Bundle();
        bundle.putSerializable("ServiceCall", call);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(MobileApp.getApplication()).sendBroadcast(intent);
    }
    
    public static void broadcastAndRefresh(FragmentActivity activity)
    {
        broadcastChanged();
        if (activity != null)
        {
            activity.getSupportFragmentManager().popBackStack();
        }
    }
    
    public static void broadcastCallAndRefresh(ServiceCall call, FragmentActivity activity)
    {
        broadcastCall(call);
        if (activity != null)
        {
            activity.getSupportFragmentManager().popBackStack();
        }
    }
}
