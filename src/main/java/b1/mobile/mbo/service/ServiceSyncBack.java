/*
 * Pairs a service call with upload entries for its attachment lines and stores the result locally.
 * init builds one upload entry for each attachment line that qualifies. deserializeFromJSON reads
 * JSON into the service call, copies the attachment entry number across, runs init on the call and
 * saves at once. save marks the attachment lines as submitted offline, gives the call's DAO
 * session to its user fields and schedulings, and then saves the call.
 */
package b1.mobile.mbo.service;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.attachment.AttachmentLine;
import b1.mobile.mbo.attachment.UploadAttachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.ListUtils;
import json.JsonMapper;

import java.util.ArrayList;

import org.json.JSONException;

public class ServiceSyncBack extends BaseBusinessObject {

    public ServiceSyncBack() {
    }

    @BaseApi.ApiField("UploadAttachments")
    public ArrayList<UploadAttachment> UploadAttachments;


    @BaseApi.ApiField("ServiceCall")
    public ServiceCall serviceCall;

    /**
     * Lines for which buildUploadAttachments reports failure are skipped; UploadAttachments must
     * already exist, which init ensures.
     */
    private void addUploadAttachments(AttachmentLine line, ServiceCall model) {
        UploadAttachment uploadAttachments = new UploadAttachment();
        boolean isSuccessful = uploadAttachments.buildUploadAttachments(line, model);
        if (isSuccessful) {
            this.UploadAttachments.add(uploadAttachments);
        }
    }

    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        if (this.serviceCall == null) {
            this.serviceCall = new ServiceCall();
        }
        JsonMapper.of(this).deserialize(this.serviceCall, json);
        // The attachment must be present after deserialization, because its AbsoluteEntry is read
        // directly.
        this.serviceCall.AbsoluteEntry = this.serviceCall.attachment.AbsoluteEntry;
        this.serviceCall.init();
        this.save();
    }

    @Override
    public String getKeyValue() {
        return this.serviceCall.getKeyValue();
    }


    public void init(ServiceCall serviceCall) {
        this.serviceCall = serviceCall;
        Attachment model = serviceCall.attachment;
        this.UploadAttachments = new ArrayList<UploadAttachment>();
        if (model != null && ListUtils.isNotEmpty(model.Lines)) {
            // A nonzero entry number takes every line. With zero, only lines whose scIdForDivAtt
            // equals this call's serviceCallID are taken: for example, id 15 keeps lines tagged 15
            // and drops lines tagged 16.
            long absEntry = model.AbsoluteEntry;
            if (absEntry != 0) {
                for (AttachmentLine line : model.Lines) {
                    this.addUploadAttachments(line, serviceCall);
                }
            } else {
                for (AttachmentLine line : model.Lines) {
                    if (line.scIdForDivAtt.longValue() == this.serviceCall.serviceCallID.longValue()) {
                        this.addUploadAttachments(line, serviceCall);
                    }
                }
            }
        }
    }

    @Override
    public void save() {
       if(serviceCall.attachment!=null&&serviceCall.attachment.Lines!=null){
           for (AttachmentLine attachmentLine : serviceCall.attachment.Lines) {
               attachmentLine.isOfflineSubmitted="true";
               attachmentLine.save();
           }
       }
        // udfs must be non-null here; each user field and scheduling receives the call's session
        // before the call itself is saved.
        for (UserFieldsMD u : serviceCall.udfs) {
            u.__setDaoSession(serviceCall.getDaoSession());
        }
        if (ListUtils.isNotEmpty(serviceCall.schedulings)) {
            for (Scheduling scheduling : serviceCall.schedulings) {
                scheduling.__setDaoSession(serviceCall.getDaoSession());
                scheduling.init();
            }
        }
        this.serviceCall.save();
    }
}
