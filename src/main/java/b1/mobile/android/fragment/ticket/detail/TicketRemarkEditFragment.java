/*
 * Edits the remark of a Scheduling on a screen laid out from the raw resource
 * schedulingremarkedit. The edit-box cell becomes a multi-line edit item, and all other cell types
 * go to TicketBaseEditFragment. The remark is snapshotted in onCreate, after the superclass has
 * set scheduling. onCancel restores that snapshot, and onDone retakes it after saving, so
 * unsaved-change checks count from the last save.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.os.Bundle;

import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.KVO;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.commonlistwidget.TitleValueEditListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import annotation.DynamicTitle;
import model.BusinessObject;

@DynamicTitle(static_res = R.string.REMARKS)
public class TicketRemarkEditFragment extends TicketBaseEditFragment {

    private String originalRemark;

    public static TicketRemarkEditFragment newInstance(Scheduling scheduling) {
        Bundle args = new Bundle();
        args.putSerializable("Scheduling", scheduling);
        TicketRemarkEditFragment fragment = new TicketRemarkEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createDetailCell(FragmentCell cell, BusinessObject bo, GroupListItemCollection.GroupBuilder groupBuilder) {
        // Takes the cell's value from its KVO entry keyed "value"; if there are several such
        // entries the last one wins, and if there are none the value stays empty.
        String value = "";
        for (KVO kvo : cell.getKVOList()) {
            if (kvo.getKey().equals("value")) {
                value = kvo.getValue();
            }
        }
        if (cell.getCellType().equals(FragmentCell.CellType.Edit_Box)) {
            // Binds the business object and extracted value to the item, with this fragment passed
            // as both listener arguments. The hint is PLACEHOLDER_ENTER formatted with the REMARKS
            // text.
            TitleValueEditListItem item = ListItemFactory.createMultiEditItem(bo, value, this, this);
            item.setTitleColor(MobileApp.getInstance().getColorScheme().getTitleColor());
            item.setHint(String.format(ResourceUtils.getStringById(R.string.PLACEHOLDER_ENTER), ResourceUtils.getStringById(R.string.REMARKS)));
            groupBuilder.addItem(item);
        } else {
            super.createDetailCell(cell, bo, groupBuilder);
        }
    }

    @Override
    protected int getFragmentResId() {
        return R.raw.schedulingremarkedit;
    }

    @Override
    public boolean isUnModified() {
        // Uses String.equals against the snapshot taken in onCreate or after the last onDone.
        return originalRemark.equals(scheduling.remark);
    }

    @Override
    public void onCancel() {
        scheduling.remark = originalRemark;
        super.onCancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        originalRemark = scheduling.remark;
    }

    @Override
    public void onDone() {
        // The superclass save runs first, and the snapshot is retaken only afterwards.
        super.onDone();
        originalRemark = scheduling.remark;
    }

}
