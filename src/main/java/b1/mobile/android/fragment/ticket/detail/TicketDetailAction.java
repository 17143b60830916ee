/*
 * Draws the action bar row of a ticket's detail screen, with phone, check-in or check-out, photo
 * and history buttons. The owning screen injects click listeners through the setters, and
 * prepareView attaches only the ones that were set. The scheduling's closed, checked-in and
 * checked-out states then pick each label, icon colour and clickability. The photo and check areas
 * are made unclickable in the states that disable them.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

public class TicketDetailAction extends GroupListItem<Scheduling>
{

    private static final int LAYOUT = R.layout.ticket_detail_action;

    /**
     * Each listener is optional, and a null listener leaves its area without a click handler.
     */
    private View.OnClickListener phoneListener;
    private View.OnClickListener checkInListener;
    private View.OnClickListener historyListener;

    private View.OnClickListener takePhotoListener;

    TicketDetailAction(Scheduling scheduling)
    {
        super(scheduling, LAYOUT);
    }

    /**
     * Returns the icon string id for the next action: checkout when already checked in, otherwise
     * checkin.
     */
    private int getCheckinOrCheckoutString(Scheduling myScheduling)
    {
        return myScheduling.isCheckedIn() ? R.string.checkout : R.string.checkin;
    }

    public void setCheckInListener(View.OnClickListener checkInListener)
    {
        this.checkInListener = checkInListener;
    }

    public void setHistoryListener(View.OnClickListener historyListener)
    {
        this.historyListener = historyListener;
    }

    public void setPhoneListener(View.OnClickListener phoneListener)
    {
        this.phoneListener = phoneListener;
    }

    public void setTakePhotoListener(View.OnClickListener takePhotoListener)
    {
        this.takePhotoListener = takePhotoListener;
    }

    /**
     * Only the colour changes: an empty or null telephone gets the disabled colour. The layout's
     * clickability is not touched here.
     */
    public void checkPhoneStatus(Scheduling scheduling, TextView phoneCall)
    {
        boolean clickable = StringUtils.isNullOrEmpty(scheduling.serviceCall.telephone);
        phoneCall.setTextColor(ResourceUtils.getColor(clickable ? R.color.disable_icon_color
                : R.color.icon_color));
    }

    /**
     * Closed schedulings get a dimmed, unclickable photo area, and all others get an enabled,
     * clickable one.
     */
    public void checkPhotoStatus(Scheduling scheduling, TextView photo, View layout)
    {
        boolean clickable;
        if (scheduling.isClosed())
        {
            photo.setTextColor(ResourceUtils.getColor(R.color.disable_icon_color));
            clickable = false;
        }
        else
        {
            photo.setTextColor(ResourceUtils.getColor(R.color.icon_color));
            clickable = true;
        }
        layout.setClickable(clickable);
    }

    @Override
    public void prepareView(View view)
    {
        super.prepareView(view);
        final Scheduling myScheduling = getData();
        final TextView checkicon = (TextView) view.findViewById(R.id.check_icon);
        final TextView checktext = (TextView) view.findViewById(R.id.check_text);
        final TextView photo = (TextView) view.findViewById(R.id.photo);
        final TextView photoText = (TextView) view.findViewById(R.id.photo_text);
        final TextView phoneCall = (TextView) view.findViewById(R.id.phoneCall);

        View checkClickLayout = view.findViewById(R.id.checkLayout);
        View photoClickLayout = view.findViewById(R.id.photoLayout);
        View phoneLayout = view.findViewById(R.id.phone_layout);
        View historyLayout = view.findViewById(R.id.service_history_layout);

        if (phoneListener != null)
        {
            phoneLayout.setOnClickListener(phoneListener);
        }

        if (checkInListener != null)
            checkClickLayout.setOnClickListener(checkInListener);

        if (historyListener != null)
        {
            historyLayout.setOnClickListener(historyListener);
        }

        if (takePhotoListener != null)
        {
            photoClickLayout.setOnClickListener(takePhotoListener);
        }

        // Label text follows the check-in state, and the label is dimmed when the scheduling is
        // closed or already checked out.
        int stringId = myScheduling.isCheckedIn() ? R.string.CHECK_OUT : R.string.CHECK_IN;
        checktext.setText(stringId);
        checktext.setTextColor((myScheduling.isClosed() || myScheduling.isCheckedOut()) ? view
                .getResources().getColor(R.color.ticket_detail_action_disabled) : view
                .getResources().getColor(R.color.Attention_text_color));
        boolean closed = myScheduling.isClosed();
        Resources resources = view.getResources();
        // Photo label dimming follows the same closed test as checkPhotoStatus uses for the icon.
        photoText.setTextColor(closed ? resources.getColor(
                R.color.ticket_detail_action_disabled) : resources.getColor(
                R.color.Attention_text_color));
        checkPhotoStatus(myScheduling, photo, photoClickLayout);
        setCheckInOrCheckoutImage(myScheduling, checkicon, checkClickLayout);
        checkPhoneStatus(myScheduling, phoneCall);
    }

    /**
     * Example of the three cases: closed gives the next-action icon and no click; open and checked
     * out gives the checkout icon and no click; open and not checked out gives the next-action
     * icon and a clickable area.
     */
    public void setCheckInOrCheckoutImage(Scheduling myScheduling, TextView checkicon, View layout)
    {
        boolean clickable = true;
        if (myScheduling.isClosed())
        {
            checkicon.setText(getCheckinOrCheckoutString(myScheduling));
            clickable = false;
        }
        else
        {
            if (myScheduling.isCheckedOut())
            {
                checkicon.setText(ResourceUtils.getStringById(R.string.checkout));
                clickable = false;
            }
            else
            {
                checkicon.setText(getCheckinOrCheckoutString(myScheduling));
            }
        }
        int colorId = clickable ? R.color.icon_color : R.color.disable_icon_color;
        checkicon.setTextColor(ResourceUtils.getColor(colorId));
        layout.setClickable(clickable);
    }
}
