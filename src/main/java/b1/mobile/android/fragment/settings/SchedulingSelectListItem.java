/*
 * Renders one offline-edited scheduling as a selectable row showing the service call number,
 * subject, start time and address, plus an upload-failure icon. A tap on the row's detail area
 * packs the call ID and line number into a Bundle. That Bundle goes to the listener set through
 * setOnClickListener, which the list fragment sets to itself.
 */
package b1.mobile.android.fragment.settings;

import app.service.SchedulingUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtils;
import app.mobile.util.DateUtils;
import b1.service.mobile.android.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * list item to present scheduling MBO
 */
public class SchedulingSelectListItem extends InteractiveListItem<Scheduling> {
    public static final int LAYOUT = R.layout.view_offline_edited_list_item;

    public interface ItemClickListener {
        public abstract void onDetailClick(View v, Bundle bundle);
    }

    /**
     * onclick listener
     */
    private ItemClickListener onClickListener;

    public SchedulingSelectListItem(Scheduling schedulingMBO) {
        super(schedulingMBO, LAYOUT);
    }

    /**
     * Background drawable levels for the row: 7 when checked, 9 when unchecked, 10 when the row
     * cannot be checked.
     */
    @Override
    public int getCheckedViewLevel() {
        return 7;
    }

    @Override
    public int getUnCheckedView() {
        return 9;
    }

    @Override
    public void preUnCheckableView(View v) {
        super.preUnCheckableView(v);
        setViewBackgroundLevel(v,10);
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        final Scheduling scheduling = getData();
        ((TextView) view.findViewById(R.id.serviceCallID)).setText(String.format("%s", scheduling.serviceCall.docNum));
        ((TextView) view.findViewById(R.id.subject)).setText(String.format("%s", scheduling.serviceCall.subject));

        TextView timeText = (TextView) view.findViewById(R.id.time);
        // 24-hour time, then day, abbreviated month and year, with English month names whatever
        // the device locale, and a leading space after the label.
        SimpleDateFormat timeFormat = new SimpleDateFormat(" HH:mm, d MMM yyyy", Locale.US);
        String time = DateUtils.formatWith(timeFormat, scheduling.dtStartDate);
        timeText.setText(String.format("%s: %s", ResourceUtils.getStringById(R.string.START_DATE), time));
        ImageView statusImage = (ImageView) view.findViewById(R.id.serviceCallUploadStatus);
        // Invisible rather than gone, so the row layout keeps the icon's space.
        statusImage.setVisibility(scheduling.serviceCall.failToBeUploaded ? View.VISIBLE : View.INVISIBLE);

        ((TextView) view.findViewById(R.id.address)).setText(SchedulingUtils.getAddressDisplay(scheduling));

        View detailView = view.findViewById(R.id.schedulingdetail);
        // Layouts without a detail area get no click handler.
        if(detailView!=null){
            detailView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("ServiceCallID",scheduling.serviceCall.serviceCallID);
                    bundle.putLong("LineNum",scheduling.lineNum);
                    // The listener must already be set through setOnClickListener, since it is
                    // called without a null check.
                    onClickListener.onDetailClick(v,bundle);
                }
            });
        }
    }

    public void setOnClickListener(ItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
