package b1.mobile.mbo.attachment;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * One file of an Attachment: its name (without extension), extension and date. Only what the
 * ticket screens read and write is here; the attachment screens (J10) extend it.
 */
public class AttachmentLine extends BaseBusinessObject {

    public Long AbsoluteEntry;
    @BaseApi.ApiField("LineNum")
    public Long lineNum;
    @BaseApi.ApiField("FileName")
    public String fileName;
    @BaseApi.ApiField("FileExtension")
    public String fileExtension;
    @BaseApi.ApiField("AttachmentDate")
    public String date;
    /** The service call the file was added for while offline. */
    public Long scIdForDivAtt;
    /** "true" once the file was sent with an offline upload. */
    public String isOfflineSubmitted;

    public String getFullName() {
        return fileExtension == null || fileExtension.isEmpty() ? fileName : fileName + "." + fileExtension;
    }

    @Override
    public void copyFrom(BaseBusinessObject obj) {
        super.copyFrom(obj);
        if (obj instanceof AttachmentLine) {
            AttachmentLine o = (AttachmentLine) obj;
            AbsoluteEntry = o.AbsoluteEntry;
            lineNum = o.lineNum;
            fileName = o.fileName;
            fileExtension = o.fileExtension;
            date = o.date;
            scIdForDivAtt = o.scIdForDivAtt;
            isOfflineSubmitted = o.isOfflineSubmitted;
        }
    }
}
