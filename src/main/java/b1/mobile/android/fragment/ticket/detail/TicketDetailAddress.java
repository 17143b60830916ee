/*
 * Shows one address row for a scheduling, with its check display as the title and its address text
 * as the value. A click handler is attached only when one has been set, and the view is then
 * tagged with the localized ADDRESS label.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

public class TicketDetailAddress extends GroupListItem<Scheduling>
{

    private static final int LAYOUT = R.layout.ticket_detail_address;
    private View.OnClickListener onClickListener;

    TicketDetailAddress(Scheduling scheduling)
    {
        super(scheduling, LAYOUT);
    }

    public void setOnClickListener(View.OnClickListener onClickListener)
    {
        this.onClickListener = onClickListener;
    }

    @Override
    public void prepareView(View view)
    {
        super.prepareView(view);

        TextView t = (TextView) view.findViewById(R.id.title);
        t.setText(this.getData().getCheckDisplay());

        TextView txtValue = (TextView) view.findViewById(R.id.value);
        txtValue
                .setText(null == getData().addressText ? "" : getData().addressText);
        if (null != onClickListener)
        {
            view.setOnClickListener(onClickListener);
            // The tag lets a shared click listener tell this row apart from others.
            view.setTag(ResourceUtils.getStringById(R.string.ADDRESS));
        }
    }
}
