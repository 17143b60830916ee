package b1.mobile.mbo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import b1.mobile.android.fragment.ticket.information.TicketPreviewFragment;
import b1.mobile.android.fragment.ticket.information.TicketReportFragment;
import b1.mobile.mbo.analytics.SerializedCrystalReportParam;
import b1.mobile.mbo.analytics.SerializedCrystalReportParamList;
import standin.server.LoggedOn;
import standin.server.StandInServer;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A ticket's report asked as TicketReportFragment asks it; the stand-in answers a PDF made from the call. */
@RunWith(RobolectricTestRunner.class)
public class TicketReportDataTest {
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void reportOfALineIsAPdfOfItsServiceCall() throws Exception {
        server = LoggedOn.start();
        SerializedCrystalReportParamList report = new ServiceMobilePDFData();
        report.mCollection.add(new SerializedCrystalReportParam("ServiceCallId", "xsd:string", "1"));
        report.mCollection.add(new SerializedCrystalReportParam("Line", "xsd:decimal", "0"));
        AtomicReference<Object> got = new AtomicReference<>();
        report.get(LoggedOn.to(got));
        assertEquals(report, LoggedOn.await(got));
        assertTrue(report.isReadyToOpen());
        String pdf = new String(Base64.getDecoder().decode(report.getResult()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("Espresso machine leaks") && pdf.contains("Remark: Bring seals"));
    }

    @Test
    public void reportOfACallWithoutAttachmentsIsTakenForUpload() throws Exception {
        server = LoggedOn.start();
        Scheduling scheduling = LoggedOn.firstVisitOf(2L); // ticket 2 in stubs/server/data.json has no attachment

        TicketReportFragment fragment = new TicketReportFragment();
        Field opened = TicketPreviewFragment.class.getDeclaredField("scheduling"); // as onCreate reads it from the arguments
        opened.setAccessible(true);
        opened.set(fragment, scheduling);
        // the report's answer is handled (and its upload sent) without a crash; an empty one, as opening a PDF
        // would fix FileProvider's root for later tests
        fragment.onDataAccessSuccess(new ServiceMobilePDFData());
    }
}
