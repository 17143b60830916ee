/*
 * Shows one titled value row with a scan tap area whose listener and tag are set when the row is
 * drawn. The scheduling's offline-edited flag decides whether the area accepts taps. When edited
 * offline, the area is made unclickable and its editable marker drops to half opacity; otherwise
 * both are fully restored, so recycled views never keep a stale state.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.Scheduling;
import b1.service.mobile.android.R;

public class TicketDetailScanItem extends GroupListItem<Scheduling>
{

    private static final int LAYOUT = R.layout.ticket_detail_scan_item;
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

    TicketDetailScanItem(Scheduling scheduling)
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

        TextView textTitle = (TextView) view.findViewById(R.id.txtTitle);
        textTitle.setText(this.getTitle());

        TextView textValue = (TextView) view.findViewById(R.id.txtValue);
        textValue.setText(value);

        TextView editable = (TextView) view.findViewById(R.id.editable);
        LinearLayout scanLayout = (LinearLayout) view.findViewById(R.id.scanclick);
        scanLayout.setOnClickListener(getListener());
        // Tagging with the title lets one listener serve several scan rows.
        scanLayout.setTag(getTitle());

        if (getData().isOfflineEdited())
        {
            // setClickable runs after setOnClickListener, which would itself mark the view
            // clickable, so this order keeps the area disabled.
            scanLayout.setClickable(false);
            editable.setAlpha((float) 0.5);
        }
        else
        {
            // Both branches set alpha and clickability, so a recycled view does not keep the
            // previous row's disabled state.
            editable.setAlpha((float) 1.0);
            scanLayout.setClickable(true);
        }
    }
}
