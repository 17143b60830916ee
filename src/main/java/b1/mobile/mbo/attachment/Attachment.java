package b1.mobile.mbo.attachment;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The attachments (files) of a business object on the server, Attachments2 entry AbsoluteEntry
 * with its lines. Only what the ticket screens read and write is here; the attachment screens
 * (J10) extend it.
 */
public class Attachment extends BaseBusinessObject {

    @BaseApi.ApiField("AbsoluteEntry")
    public long AbsoluteEntry;
    @BaseApi.ApiField("Attachments2_Lines")
    public List<AttachmentLine> Lines;
    /** The service call whose files these are, when they were added offline. */
    public Long scIdForDivAtt;

    public long getAbsoluteEntry() {
        return AbsoluteEntry;
    }

    public List<AttachmentLine> getLines() {
        if (Lines == null) {
            Lines = new ArrayList<>();
        }
        return Lines;
    }

    @Override
    public String getKeyValue() {
        return String.valueOf(AbsoluteEntry);
    }

    @Override
    public void copyFrom(BaseBusinessObject obj) {
        super.copyFrom(obj);
        if (obj instanceof Attachment) {
            Attachment o = (Attachment) obj;
            AbsoluteEntry = o.AbsoluteEntry;
            scIdForDivAtt = o.scIdForDivAtt;
            Lines = new ArrayList<>();
            if (o.Lines != null) {
                for (AttachmentLine line : o.Lines) {
                    AttachmentLine copy = new AttachmentLine();
                    copy.copyFrom(line);
                    Lines.add(copy);
                }
            }
        }
    }
}
