/*
 * Lists barcode matches for single selection and, after a confirmation dialog, reports the chosen
 * object to the listener that opened it. newInstance2 packs the title, list, listener and a
 * SingleChoiceHelper into the arguments bundle; initData unpacks the listener and list, createView
 * shows the searched code, and the first row is selected once data arrives. The Done action in the
 * toolbar confirms and sends the helper's selected object back before closing this screen.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import b1.mobile.android.ApiConstants;
import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.common.BaseBOSelectionListFragment;
import b1.mobile.android.widget.IOSDialog;
import b1.mobile.android.widget.commonlistwidget.SeletionListItem;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.service.BaseBarCode;
import b1.mobile.mbo.service.BaseBarCodeList;
import app.mobile.util.DialogFactory;
import app.mobile.util.ResourceUtils;
import app.mobile.util.SingleChoiceHelper;
import b1.service.mobile.android.R;

import model.BusinessObject;

import annotation.DynamicTitle;

@DynamicTitle(static_res = R.string.SELECT_ITEM_TITLE)
public class SelectItemFragment<T extends BaseBarCode> extends BaseBOSelectionListFragment
{
    private IDataChangeListener dataChangeListener;
    private BaseBarCodeList barCodeList;

    /**
     * The helper compares rows by key value and draws each with the selection-item layout. The
     * bundle is both set as arguments and passed to setMyData.
     */
    public static SelectItemFragment newInstance2(String title, String listKey,
                                                  BaseBarCodeList baseBOList, IDataChangeListener listener)
    {
        Bundle bundle = BaseBOSelectionListFragment.setBundle(title, listKey, baseBOList,
                listener, new SingleChoiceHelper(listener, listKey)
                {
                    @Override
                    protected SeletionListItem createDecorator(BaseBusinessObject bo)
                    {
                        return new SeletionListItem(bo, R.layout.view_selection_item);
                    }

                    @Override
                    protected String getComparedKey(BaseBusinessObject bo)
                    {
                        return bo.getKeyValue();
                    }
                });
        SelectItemFragment selectItemFragment = new SelectItemFragment();
        selectItemFragment.setArguments(bundle);
        selectItemFragment.setMyData(bundle);
        return selectItemFragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_select_item, null);

        TextView code = view.findViewById(R.id.code);
        // Shows the filter text that produced this list, or an empty string when it is null, plus
        // the list's class type.
        String filterCause = barCodeList.filterCause;
        code.setText(filterCause == null ? "" : filterCause);
        ((TextView) view.findViewById(R.id.code_type)).setText(barCodeList.getClsType());
        // Starting at 0 means onDataAccessSuccess selects the first row; -1 would skip that
        // preselection.
        mCurrentSelectedPosition = 0;
        return view;
    }

    @Override
    public void initData(Bundle bundle)
    {
        super.initData(bundle);
        // The listener is read under ApiConstants.LISTENER_KEY and the list under "LIST_KEY".
        dataChangeListener = (IDataChangeListener) bundle.getSerializable(ApiConstants.LISTENER_KEY);
        barCodeList = (BaseBarCodeList) bundle.getSerializable("LIST_KEY");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clears inherited items and adds one always-shown item whose custom TextView reads Done;
        // the click is handled on that view, not through the menu item.
        menu.clear();
        MenuItem save = menu.add(1, 1, 1, R.string.COMMON_SAVE);
        save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        TextView saveBtn = new TextView(getActivity());
        saveBtn.setText(R.string.COMMON_DONE);
        saveBtn.setTextColor(getResources().getColor(R.color.white_snow));
        saveBtn.setPadding(5, 5, 40, 5);
        save.setActionView(saveBtn);
        saveBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String message = String.format(ResourceUtils.getStringById(R.string.SERVICE_EDIT_DONE_MESSAGE), ResourceUtils.getStringById(R.string.ITEM));
                IOSDialog commonDialog = DialogFactory.createDialog(getActivity(), ResourceUtils.getStringById(R.string.MESSAGE), message)
                        .setNegativeHidden(true);
                commonDialog.setNegativeButton(ResourceUtils.getStringById(R.string.COMMON_NO), IOSDialog.EMPTY_CLICK_ACTION);
                commonDialog.setPositiveButton(ResourceUtils.getStringById(R.string.COMMON_YES),
                        new IOSDialog.OnClickAction()
                        {
                            @Override
                            public void onClick()
                            {
                                // Sends the helper's current selection with this dialog action as
                                // the index, then pops the screen.
                                dataChangeListener.onDataChanged(singleChoiceHelper.getSelectedObject(), this);
                                backPressed();
                            }
                        });
                commonDialog.show();
            }
        });
    }

    @Override
    public void onDataAccessSuccess(BusinessObject businessObject)
    {
        super.onDataAccessSuccess(businessObject);
        if (mCurrentSelectedPosition != -1)
        {
            // Re-applies the stored position to the helper after the superclass has loaded the
            // rows.
            singleChoiceHelper.onListItemClicked(mCurrentSelectedPosition);
        }
    }

    @Override
    public void onListItemClick(ListView object, View view, int position, long event)
    {
        // Updates the single selection and redraws the rows to show it.
        singleChoiceHelper.onListItemClicked(position);
        getCustomizedListAdapter().notifyDataSetChanged();
    }

    @Override
    protected void setListDivider(ListView listView)
    {
        listView.setDivider(ResourceUtils.getDrawable(R.drawable.left_padding_listview_divider));
        // Divider height is 2 pixels.
        listView.setDividerHeight(2);
    }
}
