/*
 * Lets the user pick a user-defined field's value from a list of ValidValuesMD entries and save it
 * to a Scheduling or to its service call. newInstance packs the selection data and the Scheduling
 * into a bundle, and initData reads the Scheduling back. setUdf must be called before the fragment
 * is used, since it supplies the field and takes the snapshot that isUnModified and onCancel rely
 * on. A tap on a ValidValuesMD copies its value and description into the field. On success the
 * written data is copied into the service call and a ticket refresh is broadcast.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.appcompat.app.AppCompatActivity;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.common.BaseBOSelectionListFragment;
import app.mobile.android.fragment.ticket.TicketNotifier;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.mobile.mbo.udf.ValidValuesMD;
import b1.service.mobile.android.R;

import annotation.DynamicTitle;
import udf.UdfHelper;
import model.BusinessObject;
import app.service.SchedulingUtils;
import app.mobile.util.StringUtils;

@DynamicTitle(dynamic = "getTitle")
public class TicketUDFSelectionListFragment<T extends BaseBusinessObject> extends BaseBOSelectionListFragment<T> implements TicketEditable {

    protected Scheduling scheduling;

    /**
     * Chooses the save target; it is false unless setUseServiceCall changes it, in which case the
     * Scheduling receives the field and saves itself.
     */
    private boolean useServiceCall;

    private UserFieldsMD udf;
    String originalValue;

    public static TicketUDFSelectionListFragment newInstance(Scheduling scheduling, String value, String title, BaseBusinessObjectList listData, IDataChangeListener listener) {
        Bundle bundle = BaseBOSelectionListFragment.setBundle(value, title, listData, listener);
        // Stored under "SCHEDULEING_KEY", the key initData reads; the bundle is handed over
        // through setMyData.
        bundle.putSerializable("SCHEDULEING_KEY", scheduling);
        TicketUDFSelectionListFragment fragment = new TicketUDFSelectionListFragment();
        fragment.setMyData(bundle);
        return fragment;
    }

    @Override
    protected void afterItemClick(BaseBusinessObject item) {
        if (item instanceof ValidValuesMD) {
            udf.value = ((ValidValuesMD) item).getValue();
            udf.valueDescription = ((ValidValuesMD) item).getDescription();
            // Invalidating the menu lets the edit action reflect the new selection.
            invalidateOptionsMenu();
        }
    }

    @Override
    public int getBackgroundResource() {
        return R.color.navigationBackground;
    }

    @Override
    public String getTitle() {
        return UdfHelper.getUdfTitle(udf);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        scheduling = (Scheduling) bundle.getSerializable("SCHEDULEING_KEY");
    }

    @Override
    public boolean isUnModified() {
        return StringUtils.equalsSafe(originalValue, udf.value);
    }

    @Override
    public void onCancel() {
        udf.value = originalValue;
        backPressed();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        TicketEditMenu.addEditMenuItem(menu, (AppCompatActivity) getActivity(), this);
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo) {
        super.onDataAccessSuccess(bo);
        if (bo instanceof DataWriteResult) {
            scheduling.serviceCall.copyFrom(((DataWriteResult) bo).mbo);
            TicketNotifier.broadcastAndRefresh(getActivity());
        }
    }

    @Override
    public void onDone() {
        save();
    }

    public boolean getUseServiceCall() {
        return useServiceCall;
    }

    protected void save() {
        // Only the Scheduling branch also calls saveScheduling; in both branches the service call
        // is saved afterwards.
        if (getUseServiceCall())
            UdfHelper.applyUdf(scheduling.serviceCall, udf);
        else {
            UdfHelper.applyUdf(scheduling, udf);
            scheduling.saveScheduling();
        }
        SchedulingUtils.saveServiceCall(scheduling.serviceCall, this, getActivity());
    }

    public void setUseServiceCall(boolean useServiceCall) {
        this.useServiceCall = useServiceCall;
    }

    public void setUdf(UserFieldsMD udf) {
        this.udf = udf;
        // Snapshot is taken here when the field is supplied, not when the fragment is created.
        originalValue = udf.value;
    }
}
