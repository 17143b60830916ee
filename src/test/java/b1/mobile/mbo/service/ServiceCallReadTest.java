package b1.mobile.mbo.service;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import b1.mobile.android.fragment.attachment.AttachmentListFragment;
import b1.mobile.android.fragment.attachment.ServiceAttachmentListFragment;
import b1.mobile.mbo.attachment.Attachment;
import standin.server.LoggedOn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A service call as the server sends it, read into what the ticket's screens take from it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCallReadTest {

    private static ServiceCall read(String json) throws Exception {
        ServiceCall call = new ServiceCall();
        call.deserializeFromJSON(new JSONObject(json));
        return call;
    }

    /** A ticket without attachment (AttachmentEntry null) opens an empty attachment list. */
    @Test
    public void callWithoutAttachmentOpensItsAttachmentList() throws Exception {
        ServiceCall call = read("{\"ServiceCallID\":2,\"AttachmentEntry\":null}");
        Scheduling scheduling = new Scheduling();
        scheduling.serviceCall = call;

        Bundle args = ServiceAttachmentListFragment.newInstance(scheduling, null).getArguments();
        assertEquals("", args.getString(AttachmentListFragment.ATTACHMENT_ENTRY));
        assertEquals(Long.valueOf(0), call.AbsoluteEntry);
    }

    /** After the first file made attachment 5, the ticket read again in place adds its next photo to 5. */
    @Test
    public void attachmentOfTheCallTakesItsFirstEntry() throws Exception {
        ServiceCall call = read("{\"ServiceCallID\":2,\"AttachmentEntry\":null}");
        call.attachment = new Attachment();

        call.deserializeFromJSON(new JSONObject("{\"ServiceCallID\":2,\"AttachmentEntry\":5}"));
        assertEquals(Long.valueOf(5), call.attachment.AbsoluteEntry);
    }

    /** A new sales order of the ticket starts from its customer, read as the partner list reads it. */
    @Test
    public void customerOfTheCallIsItsBusinessPartner() throws Exception {
        ServiceCall call = read("{\"ServiceCallID\":2}");

        assertEquals(call, LoggedOn.readFromStandIn(call));
        assertEquals("C30000", call.BusinessPartner.cardCode);
        assertEquals("Maple Clinic", call.BusinessPartner.cardName);
        assertEquals("USD", call.BusinessPartner.currency);
    }
}
