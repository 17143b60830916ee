/*
 * Follows one remark through offline editing and sync back. With the network shadowed off, a
 * scheduling's remark is changed and the call updated, after which SQLiteTicketListLoader lists an
 * edited ticket. With the network back on, ServiceSyncBack sends that ticket and the loader lists
 * none. A fresh read from the server must then show the new remark. The @After method resets the
 * version set in the test and stops the server.
 */
package b1.mobile.mbo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import b1.mobile.android.VersionController;
import b1.mobile.mbo.DataWriteResult;
import standin.server.LoggedOn;
import standin.server.StandInServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A remark edited offline is kept in the local database, listed as edited, synced back, and the server holds it. */
@RunWith(RobolectricTestRunner.class)
public class OfflineSyncBackTest {
    private StandInServer server;

    @After
    public void stop() {
        VersionController.resetCurrentVersion();
        server.stop();
    }

    /**
     * Switches connectivity through Robolectric's shadow. On sets a connected Wi-Fi network as the
     * active one; off leaves no active network at all.
     */
    private static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Runs one asynchronous call with a listener from LoggedOn.to and waits for its result, so
     * each step of the test can be written as a method reference.
     */
    private static Object await(java.util.function.Consumer<dataaccess.DataAccessListener> call) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(LoggedOn.to(result));
        return LoggedOn.await(result);
    }

    private static String remark(ServiceCall call) {
        Scheduling scheduling = new Scheduling();
        scheduling.lineNum = 0L;
        call.initScheduling(scheduling);
        return scheduling.remark;
    }

    @Test
    public void remarkEditedOfflineIsSyncedBack() throws Exception {
        server = LoggedOn.start();
        VersionController.setCurrentVersion(3.05f); // the server's version, as LogonFragment keeps it
        ServiceCall call = new ServiceCall();
        call.serviceCallID = 1L;
        assertEquals(call, await(call::get));

        network(false);
        Scheduling scheduling = new Scheduling();
        scheduling.lineNum = 0L;
        call.initScheduling(scheduling);
        scheduling.remark = "Gasket replaced offline";
        // The scheduling is saved into the call and the call is updated while the network is still
        // off; only then is the loader asked for edited tickets.
        scheduling.saveScheduling();
        await(call::update);
        SQLiteTicketListLoader loader = SQLiteTicketListLoader.getInstance();
        await(loader::load);
        assertTrue("the edit is in the local database, listed as edited offline", loader.hasTickets());

        network(true);
        ServiceSyncBack back = new ServiceSyncBack();
        // The ticket synced back is the first one the loader lists.
        back.init(loader.getTicketList().get(0));
        Object synced = await(back::add);
        assertTrue(String.valueOf(synced), synced instanceof DataWriteResult);
        // The loader runs again, so hasTickets reflects the database after the sync back and not
        // the earlier list.
        await(loader::load);
        assertFalse("no edit left after the sync back", loader.hasTickets());

        ServiceCall again = new ServiceCall();
        again.serviceCallID = 1L;
        // With saving to SQLite turned off, the remark checked is the one the server sent.
        again.setIsSaveToSQLite(false);
        await(again::get);
        assertEquals("Gasket replaced offline", remark(again));
    }
}
