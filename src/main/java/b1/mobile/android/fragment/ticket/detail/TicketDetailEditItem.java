/*
 * Shows one titled value row with an edit tap area; the caller sets the title, value and listener
 * before the row is drawn. Carriage returns in the value are turned into newlines for display, and
 * the edit area is tagged with the title so one shared listener can tell rows apart.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.Scheduling;
import b1.service.mobile.android.R;

public class TicketDetailEditItem extends GroupListItem<Scheduling>
{

    private static final int LAYOUT = R.layout.ticket_detail_edit_item;
    private String title = null;
    private String value = null;

    public View.OnClickListener getListener()
    {
        return listener;
    }

    public void setListener(View.OnClickListener listener)
    {
        this.listener = listener;
    }

    private View.OnClickListener listener;

    TicketDetailEditItem(Scheduling scheduling)
    {
        super(scheduling, LAYOUT);
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    @Override
    public void prepareView(View view)
    {
        super.prepareView(view);

        TextView t = (TextView) view.findViewById(R.id.txtTitle);
        t.setText(this.getTitle());

        TextView v = (TextView) view.findViewById(R.id.txtValue);

        if (null != value)
        {
            // Writes back to the field, so getValue returns the converted text after the first
            // draw; for example "a\r\nb" becomes "a\n\nb".
            value = value.replace("\r", "\n");
        }

        v.setText(this.value);

        LinearLayout editLayout = (LinearLayout) view.findViewById(R.id.editclick);
        // Passing a null listener removes the click handler from the edit area.
        editLayout.setOnClickListener(getListener());
        editLayout.setTag(getTitle());
    }
}
