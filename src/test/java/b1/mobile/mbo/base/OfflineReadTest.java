/*
 * Saves one ServiceCall parsed from JSON to the local database and clears the active network
 * through the shadow ConnectivityManager. It then reads a TicketList with get and checks that the
 * list comes back holding the saved subject. No server is started here, so the data can only come
 * from the saved row. The save and the network change both have to happen before get is called.
 */
package b1.mobile.mbo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.TicketList;
import standin.server.LoggedOn;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Offline, the ticket list is read from the local database (what a download kept), not from the server. */
@RunWith(RobolectricTestRunner.class)
public class OfflineReadTest {

    @Test
    public void offlineTheTicketListComesFromTheDatabase() throws Exception {
        ServiceCall call = new ServiceCall();
        call.deserializeFromJSON(new JSONObject("{\"ServiceCallID\":1,\"Subject\":\"Espresso machine leaks\"}"));
        // Stores the call locally so the offline read has a row to return.
        call.save();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the device counts as having no connection.
        shadowOf(network).setActiveNetworkInfo(null);

        TicketList tickets = new TicketList();
        AtomicReference<Object> read = new AtomicReference<>();
        tickets.get(LoggedOn.to(read));

        // Checks reference equality, so the callback must return the very same list object. On
        // failure, the message shows whatever came back, such as an error.
        assertTrue(String.valueOf(LoggedOn.await(read)), read.get() == tickets);
        // The saved call's subject arrives as the first ticket.
        assertEquals("Espresso machine leaks", tickets.get(0).subject);
    }
}
