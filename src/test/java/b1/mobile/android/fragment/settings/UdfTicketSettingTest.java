/*
 * Starts a logged-on StandInServer and reads the ticket-detail UDF metadata from it. It then
 * builds a BOUDFSetting from that metadata, unchecks one field and saves the setting. Finally it
 * asks UdfSettingsProvider which UDF names apply to a Scheduling. The metadata read is
 * asynchronous, so the test waits on an AtomicReference that the callback from LoggedOn.to fills.
 * The server field is shared with the @After method, which stops it after the test.
 */
package b1.mobile.android.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.UdfTables;
import app.mobile.util.ResourceUtils;
import b1.mobile.android.fragment.UdfSettingsProvider;
import b1.mobile.mbo.BOUDFSetting;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.udf.UDFMetaDataList;
import b1.service.mobile.android.R;
import standin.server.LoggedOn;
import standin.server.StandInServer;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A field hidden in the user-defined field settings of tickets is the one the ticket detail leaves out. */
@RunWith(RobolectricTestRunner.class)
public class UdfTicketSettingTest {
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void fieldHiddenInSettingsIsLeftOutOfTheTicketDetail() throws Exception {
        server = LoggedOn.start();
        String module = ResourceUtils.getStringById(R.string.TICKET_DETAILS);
        // Entry 1 of the screen's metadata list is read here. The cast holds only if that entry is
        // a UDFMetaDataList.
        UDFMetaDataList fields = (UDFMetaDataList) UdfTables.getUdfMetaDataForScreen(module).get(1); // SCL6, OSCL: the calls' own
        AtomicReference<Object> read = new AtomicReference<>();
        // get reports through the callback, which stores its result in read. await blocks until
        // that result is set and returns it, which on success is the list itself.
        fields.get(LoggedOn.to(read));
        assertSame(fields, LoggedOn.await(read));

        BOUDFSetting setting = UdfSettingsProvider.getInstance().buildUdfSetting(module, fields);
        // Both fields read from the server appear as setting keys before any change is made.
        assertEquals("[GateCode, VisitWindow]", setting.getSettings().keySet().toString());
        setting.setChecked("VisitWindow", false);
        // Saving stores the cleared box, so the provider sees it in the next call.
        new UDFSettingsFragment().saveSettings(setting);

        // getUdfNames returns exactly one name, the field whose box was cleared (VisitWindow), and
        // not GateCode.
        assertEquals(Collections.singletonList("VisitWindow"), UdfSettingsProvider.getInstance().getUdfNames(new Scheduling()));
    }
}
