/*
 * Adds attachments to a service call from a ticket detail screen and returns the user there
 * afterwards. The parent ticket must be set through setParent before a line is added, a change is
 * notified or a camera upload succeeds, since each of these calls it. The isFromTakePhoto argument
 * tells a capture started from the ticket apart from an add opened from the attachment list.
 */
package b1.mobile.android.fragment.attachment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.ticket.detail.TicketDetailFragment;
import b1.service.mobile.android.R;

import model.BusinessObject;

public class ServiceAddAttachmentFragment extends AddAttachmentFragment {
    private TicketDetailFragment parentTicket;
    protected boolean fromTakePhoto = false;

    public ServiceAddAttachmentFragment(IDataChangeListener dataChangeHandler) {

        super(dataChangeHandler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing argument reads as false.
        fromTakePhoto = getArguments().getBoolean("isFromTakePhoto");
    }

    @Override
    public void onDataAccessSuccess(BusinessObject data) {
        super.onDataAccessSuccess(data);

        if (fromTakePhoto) {
            // take photo from ticket detail
            // when add attachment successfully, refresh the attachment list on ticket detail
            parentTicket.openAttachmentListFragment();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.add_service_attachment, null);
    }

    public void setParent(TicketDetailFragment ticketDetailFragment) {
        this.parentTicket = ticketDetailFragment;
    }

    /**
     * Lets the ticket detail record a line added while offline.
     */
    @Override
    public void onLineAdded() {
        parentTicket.attachmentOfflineAdd();
    }

    /**
     * Saves the attachment, then pops this screen; when the add was opened from the attachment
     * list a second entry is popped too, before the list is reopened on the ticket.
     */
    @Override
    public void notifyChanged() {
        // pop current fragment
        attachment.save();
        getFragmentManager().popBackStack();
        if (!fromTakePhoto) {
            getFragmentManager().popBackStack();
        }

        super.notifyChanged();

        // show attachment list fragment after back to detail
        parentTicket.openAttachmentListFragment();
    }

}
