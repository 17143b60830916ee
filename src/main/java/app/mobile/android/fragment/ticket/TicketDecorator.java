/*
 * Binds one scheduled ticket to a row of the ticket list, which is indexed by a date group. The
 * constructor stores the group key and builds the index strategy from it, while prepareView fills
 * the row from the Scheduling data. The group's date also decides whether the row shows a separate
 * start-date label. The end flag and the phone listener are only read in prepareView, so setting
 * them changes a row the next time it is prepared.
 */
package app.mobile.android.fragment.ticket;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.service.SchedulingUtils;
import app.mobile.util.DateUtils;
import app.mobile.util.FormatUtils;
import app.mobile.util.StringUtils;
import b1.mobile.android.widget.indexedlist.IndexedListItem;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.TicketDateGroup;
import b1.mobile.mbo.service.TicketDateKeyExtractor;
import b1.service.mobile.android.R;

public class TicketDecorator extends IndexedListItem<Scheduling> {

    public static final int LAYOUT = R.layout.ticket_list_item;

    /**
     * The date group this row is listed under: returned as the index key, and compared with the
     * ticket's start date in prepareView.
     */
    protected TicketDateGroup mIndexKey;

    private boolean endFlag;
    private View.OnClickListener   phoneListener;

    @Override
    public TicketDateGroup getIndexKey() {
        return mIndexKey;
    }

    public TicketDecorator(boolean endFlag, TicketDateGroup indexKey, Scheduling data) {
        super(data, LAYOUT, true);
        mIndexKey = indexKey;
        this.endFlag = endFlag;
        // The key extractor is built from the same group passed in, so the strategy and
        // getIndexKey agree on the group.
        this.setIndexStrategy(new TicketDateKeyExtractor(mIndexKey));
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        Scheduling data = getData();
        TextView textViewName = (TextView) view.findViewById(R.id.txtNo);
        textViewName.setText(data.serviceCall.docNum.toString());

        // priority
        TextView textViewPriority = (TextView) view.findViewById(R.id.txtPriority);
        SchedulingUtils.setPriorityText(data.serviceCall.priority, textViewPriority);

        // status
        Boolean isClosed = data.isClosed.equals("tNO"); // "tNO" marks an open ticket
        ImageView imageViewStatus = (ImageView) (view.findViewById(R.id.status));
        // The flag above is true only for the exact value "tNO", which picks the open icon; every
        // other value picks the closed icon.
        imageViewStatus.setImageResource(isClosed ? R.drawable.ticket_open : R.drawable.ticket_closed);

        //start time
        TextView textViewStartTime = (TextView) view.findViewById(R.id.startTime);
        textViewStartTime.setText(SchedulingUtils.getStartTimeDisplay(data));

        //AM/PM
        TextView textViewAM = (TextView) view.findViewById(R.id.am);
        textViewAM.setText(SchedulingUtils.getStartTimeShort(data));

        //endTime
        TextView textViewEndTime = (TextView) view.findViewById(R.id.endTime);
        // The start date, reformatted from ISO to month-day, is shown only when the start comes
        // before the end and the parsed start date compares unequal to the group's date. For
        // example, a ticket that started on an earlier day but is listed under a later group gets
        // a date label, while a same-day ticket hides the view with GONE.
        if(SchedulingUtils.isStartBeforeEnd(data) &&
            DateUtils.compareDatesWithOption(DateUtils.parseDate(DateUtils.isoDateFormat, data.startDate), mIndexKey.getDate(), true) != 0) {
            textViewEndTime.setText(
                    DateUtils.reformatDate(data.startDate, DateUtils.isoDateFormat, DateUtils.monthDayFormat));
            textViewEndTime.setVisibility(View.VISIBLE);
        } else {
            textViewEndTime.setVisibility(View.GONE);
        }

        //subject
        TextView txtSubject = (TextView)(view.findViewById(R.id.txtSubject));
        txtSubject.setText(data.serviceCall.subject);

        // Being in the edited-ticket list drives both the upload-failure icon and the edited label
        // below.
        boolean isEdited = SchedulingUtils.isInTicketList(data);

        //upload status flag
        boolean failToBeUploaded = data.serviceCall.failToBeUploaded && isEdited;
        // The failure icon needs both the upload-failure flag and the edited state, so a failed
        // flag alone shows nothing.
        ImageView imgUploadStatusFlag = (ImageView) (view.findViewById(R.id.serviceCallUploadStatus));
        imgUploadStatusFlag.setVisibility(failToBeUploaded ? View.VISIBLE: View.GONE);

        TextView textViewAddress = (TextView) view.findViewById(R.id.txtAddress);
        textViewAddress.setText(SchedulingUtils.getAddressDisplay(data));

        View ticketlistDivider = view.findViewById(R.id.ticketlist_divider);
        // INVISIBLE rather than GONE keeps the divider's space, so the last row keeps the same
        // height as the others.
        if (endFlag) {
            ticketlistDivider.setVisibility(View.INVISIBLE);
        } else {
            ticketlistDivider.setVisibility(View.VISIBLE);
        }

        TextView textViewPhone = (TextView) view.findViewById(R.id.btnCall);
        // The first time a view is prepared, its original text colors are stored in a tag. If the
        // same view is later prepared for another ticket, the colors can be restored after an
        // earlier pass greyed the text; without the tag, the grey would stick.
        if (textViewPhone.getTag(R.id.btnCall) == null) {
            textViewPhone.setTag(R.id.btnCall, textViewPhone.getTextColors());
        }
        // A ticket without a phone number gets greyed text, and its click listener is removed so
        // tapping does nothing.
        if (StringUtils.isNullOrEmpty(data.serviceCall.telephone)) {
            textViewPhone.setTextColor(FormatUtils.getColor(R.color.fiori_divider));
            textViewPhone.setOnClickListener(null);
        } else {
            textViewPhone.setTextColor((ColorStateList) textViewPhone.getTag(R.id.btnCall));
            if (phoneListener != null) {
                textViewPhone.setOnClickListener(phoneListener);
            } else {
                System.out.println("nolistener");
            }
        }

        // edited label
        TextView editView = (TextView)(view.findViewById(R.id.edited));
        // INVISIBLE keeps the label's space, so row layout does not shift between edited and
        // unedited tickets.
        if (isEdited) {
            editView.setText(FormatUtils.getStringById(R.string.EDITED));
            editView.setVisibility(View.VISIBLE);
        } else {
            editView.setVisibility(View.INVISIBLE);
        }
    }

    public void setEndFlag(boolean endFlag) {
        this.endFlag = endFlag;
    }

    /**
     * The listener is only attached in prepareView, so it must be set before the row's view is
     * prepared.
     */
    public void setPhoneListener(View.OnClickListener listener) {
        phoneListener = listener;
    }

}
