/*
 * Starts a logged-on StandInServer, sends an UploadAttachment for service call 1 through update,
 * then reads attachment entry 1 back with get and checks its lines. Both calls are asynchronous:
 * each passes a callback from LoggedOn.to and waits with LoggedOn.await. The upload's result only
 * has to be something other than a Throwable, and its text serves as the assertion message.
 */
package b1.mobile.mbo.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import standin.server.LoggedOn;
import standin.server.StandInServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A file added to ticket 1's attachment (as AddAttachmentFragment sends it) is listed with it. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentUploadTest {
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void uploadedFileIsListedWithTheTicketsAttachment() throws Exception {
        server = LoggedOn.start();
        UploadAttachment upload = new UploadAttachment();
        upload.businessObjectType = "ServiceCalls";
        upload.businessObjectKey = "1";
        upload.attachmentEntry = "1";
        upload.absoluteEntry = "1";
        upload.fileName = "report.txt";
        upload.file = "aGVsbG8=";
        AtomicReference<Object> sent = new AtomicReference<>();
        upload.update(LoggedOn.to(sent));
        // If the upload fails, the assertion message shows the returned result, such as the error.
        assertTrue(String.valueOf(LoggedOn.await(sent)), !(sent.get() instanceof Throwable));

        Attachment attachment = new Attachment();
        attachment.AbsoluteEntry = 1L;
        AtomicReference<Object> read = new AtomicReference<>();
        attachment.get(LoggedOn.to(read));
        // On success, get hands back the same Attachment object, now filled with its lines.
        assertEquals(attachment, LoggedOn.await(read));
        // Two lines after the upload: the one already there at index 0 and the new file at index
        // 1.
        assertEquals(2, attachment.getLines().size());
        // The listed name has no extension: "report.txt" is sent and "report" comes back.
        assertEquals("report", attachment.getLines().get(1).fileName);
    }
}
