package b1.mobile.mbo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import standin.server.LoggedOn;
import standin.server.StandInServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings screen's add-ons, read from the stand-in server after log-on. */
@RunWith(RobolectricTestRunner.class)
public class AddOnListTest {
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void addOnsAreListedWithTheirPagesOnTheServer() throws Exception {
        server = LoggedOn.start();

        AddOnList addOns = new AddOnList();
        AtomicReference<Object> read = new AtomicReference<>();
        // The list is read asynchronously. The value awaited must be this very list object, so the
        // check uses assertSame rather than equality.
        addOns.get(LoggedOn.to(read));
        assertSame(addOns, LoggedOn.await(read));
        assertEquals(2, addOns.size());
        assertEquals("Service report templates", addOns.get(0).description);
        assertEquals("127.0.0.1:" + server.port() + "/addons/fsreport/index.html", addOns.get(0).url);
        assertEquals("ROUTES", addOns.get(1).code);
    }
}
