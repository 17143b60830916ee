package b1.mobile.android.fragment.attachment;

import android.os.Bundle;
import android.widget.BaseAdapter;

import app.service.SchedulingUtils;
import b1.mobile.android.fragment.ticket.detail.TicketDetailFragment;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.attachment.AttachmentLine;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtils;
import app.mobile.util.NetworkUtil;
import app.mobile.util.DialogFactory;
import b1.service.mobile.android.R;

import annotation.DynamicTitle;

@DynamicTitle(static_res = R.string.ATTACHMENTS)
public class ServiceAttachmentListFragment extends AttachmentListFragment {

    public static final String SERVICECALLID = "serviceCallId";
    private TicketDetailFragment parent;

    /**
     * These fields hide the base fields of the same names. The getters below are overridden so the
     * base code works on these instances and not on the base ones.
     */
    protected SimpleListItemCollection<AttachmentListItemDecorator> listItemCollection = new SimpleListItemCollection<>();
    protected GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);


    @Override
    protected void openAddAttachmentFragment(Bundle args) {
        // parent must already be set, as newInstance does.
        ServiceAddAttachmentFragment af=new ServiceAddAttachmentFragment(ServiceAttachmentListFragment.this);
        attachment.scIdForDivAtt=getArguments().getLong(SERVICECALLID);

        // Ensures the service call has an attachment object tagged with its service call ID.
        if(parent.scheduling.serviceCall.attachment==null){
            Attachment ServiceCallAttachment =new Attachment();
            ServiceCallAttachment.AbsoluteEntry=parent.scheduling.serviceCall.AbsoluteEntry;
            ServiceCallAttachment.scIdForDivAtt=parent.scheduling.serviceCallID;
            parent.scheduling.serviceCall.attachment=ServiceCallAttachment;
        }
        else {
            parent.scheduling.serviceCall.attachment.scIdForDivAtt = parent.scheduling.serviceCallID;
        }
        boolean isGetFromServer = SchedulingUtils.isInTicketList(parent.scheduling);
        // When online and not edited offline, the add screen works on this list's attachment.
        // Otherwise it works on the service call's own attachment.
        if(!parent.scheduling.serviceCall.isOfflineEdited() && NetworkUtil.isOnline())
        {
            af.setAttachment(attachment);
            attachment.setIsGetFromSQLite(isGetFromServer);
        }
        else
        {
            af.setAttachment(parent.scheduling.serviceCall.attachment);
            parent.scheduling.serviceCall.attachment.setIsGetFromSQLite(isGetFromServer);
        }
        af.setParent(parent);

        openFragment(af, args);
    }

    @Override
    public void openAddAttachmentFragment(String path) {
        Bundle args = new Bundle();
        args.putString("businessobjectcode", moduleEntry);
        args.putString("businessObjectType", moduleName);
        args.putLong("att_entry", attachment.AbsoluteEntry);
        // Unlike the base, image_path is always put, even when empty. The call goes through the
        // Bundle overload so the service call setup runs.
        args.putString("image_path",path);
        openAddAttachmentFragment(args);
    }

    public static ServiceAttachmentListFragment newInstance(Scheduling scheduling,TicketDetailFragment fragment) {
        ServiceAttachmentListFragment fragment2 = new ServiceAttachmentListFragment();
        fragment2.setParent(fragment);
        Bundle args = new Bundle();
        args.putString(MODULE_ENTRY, scheduling.serviceCall.serviceCallID.toString());
        args.putString(MODULE_NAME, "ServiceCalls");
        // Adding is allowed only while the scheduling is open.
        args.putBoolean(IS_EDITABLE, SchedulingUtils.isOpen(scheduling));
        // 0 becomes "", which onCreate reads as no attachment yet, while 57 becomes "57".
        String absoluteEntry = scheduling.serviceCall.AbsoluteEntry == 0 ? "":""+ scheduling.serviceCall.AbsoluteEntry;
        args.putString(ATTACHMENT_ENTRY, absoluteEntry);
        args.putString(BROADCAST_NAME, "service call changed");
        args.putLong(SERVICECALLID, scheduling.serviceCall.serviceCallID);
        fragment2.setArguments(args);
        return fragment2;
    }

    @Override
    protected void buildSource() {
        listItemCollection.clear();

        // Falls back to 0 when the argument is missing.
        attachment.scIdForDivAtt = getArguments().getLong(SERVICECALLID,0);

        if(attachment.Lines != null && !attachment.Lines.isEmpty())
        {
            int size=attachment.Lines.size();
            // With entry 0 the lines are not from the server, so only those tagged with this
            // service call ID are shown. For example, ID 12 shows only lines whose scIdForDivAtt
            // is 12. With a server entry, every line is shown.
            if(0==attachment.AbsoluteEntry){
                for(int i=0;i<size;i++)
                {
                    if(attachment.scIdForDivAtt.longValue()==attachment.Lines.get(i).scIdForDivAtt.longValue())
                    {
                        AttachmentListItemDecorator listItem = new AttachmentListItemDecorator(attachment.Lines.get(i));
                        listItemCollection.addItem(listItem);
                    }
                }
            }
            else {
                for (int i = 0; i < size; i++) {
                    AttachmentListItemDecorator listItem = new AttachmentListItemDecorator(attachment.Lines.get(i));
                    listItemCollection.addItem(listItem);
                }
            }
        }
    }

    @Override
    protected AttachmentLine getAttachmentLine(int position) {
        return listItemCollection.getItem(position).getData();
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    protected void getData() {
        // Listed service calls read their attachment from SQLite. The flag is set before the base
        // decides whether to load.
        if(SchedulingUtils.isInTicketList(parent.scheduling))
        {
            attachment.setIsGetFromSQLite(true);
        }

        super.getData();
    }

    @Override
    public void openFileWithNotSupportTypeMessage(){
        DialogFactory.createDialogWithSubtitle(getActivity(),
                ResourceUtils.getStringById(R.string.MESSAGE),
                String.format(
                        ResourceUtils
                                .getStringById(R.string.UNSUPPORTED_TYPE_MESSAGE)),
                "").cancelable(true).show();
    }


    public void setParent(TicketDetailFragment parent) {
        this.parent = parent;
    }
}
