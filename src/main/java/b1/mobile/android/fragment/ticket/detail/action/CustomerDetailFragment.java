/*
 * Lists a service call's customer contact details: phone numbers, e-mail and bill-to and ship-to
 * addresses. The layout comes from the servicecustomer raw detail definition; createDetail walks
 * it and calls createDetailCell for each cell. That method builds phone, e-mail and address rows
 * from the ServiceCall and leaves other cells to the base class. Nothing is fetched: the
 * ServiceCall arrives in the "serviceCall" argument, onCreate builds the list at once, and getData
 * only marks it loaded. Tapping an address row that has text first asks permission to use the map,
 * and only a positive answer navigates to that row's AddressMapFragment.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.FragmentDetail;
import b1.mobile.android.fragment.FragmentDetailCache;
import b1.mobile.android.fragment.businesspartner.AddressMapFragment;
import b1.mobile.android.fragment.googlemap.GoogleMapFragment;
import b1.mobile.android.widget.FragmentLauncher;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.ButtonUtils;
import app.mobile.util.FileIntentUtil;
import app.mobile.util.FormatUtils;
import b1.service.mobile.android.R;

import annotation.DynamicTitle;
import model.BusinessObject;

@DynamicTitle(static_res = R.string.CUSTOMER)
public class CustomerDetailFragment extends BaseDetailFragment {

    /**
     * Set in onCreate from the arguments; every cell builder reads it, so the list must not be
     * built before then.
     */
    ServiceCall serviceCall = null;

    GroupListItemCollection listItems = new GroupListItemCollection();
    GenericListAdapter adapter = new GenericListAdapter(listItems);
    /**
     * These must match the titles addAddressItem gives its rows, since onListItemClick finds
     * address rows by comparing titles.
     */
    private final String billToLabel = FormatUtils.getStringById(R.string.BILL_TO);
    private final String shipToLabel = FormatUtils.getStringById(R.string.SHIP_TO);
    private final String allowMapAccessMessage = FormatUtils.getStringById(R.string.ALLOW_MAP_ACCESS_MSG);

    //region build data
    private void buildData() {
        createDetail(listItems, 0, serviceCall);
    }

    private void rebuildData() {

        listItems.clear();
        // No divider above the first group, one after the last.
        listItems.setNeedFirstDivider(false);
        listItems.setNeedLastDivider(true);
        buildData();

        setListAdapter(adapter);
    }

    private void addAddressItem(String address, boolean isBillTo, GroupListItemCollection.GroupBuilder groupBuilder) {

        Integer label = isBillTo
                ? R.string.BILL_TO
                : R.string.SHIP_TO;

        String title = FormatUtils.getStringById(label);

        TitleValueListItem titleValueListItem;

        // A row with an address opens AddressMapFragment with its title, address and bill-to flag;
        // a null address gives a plain button row with no map target.
        if (address != null) {
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("address", address);
            args.putBoolean("IS_BILL_TO", isBillTo);
            titleValueListItem = ListItemFactory.createTitleValueFragmentItemWithColors(title, address, AddressMapFragment.class, args, MobileApp.getInstance().getColorScheme().getTitleColor(), 0);
        }
        else {
            titleValueListItem = ButtonUtils.createTitleValueButton(title, address);
        }

        groupBuilder.addItem(titleValueListItem);
    }

    //endregion

    private void navigateToItem(final IGenericListItem item, DialogInterface dialog, int which) {
        // The dialog and button index are ignored; only the item matters.
        navigateTo(item);
    }

    private static void doNothing(DialogInterface dialogInterface, int i) {
        // do nothing when user cancels Map Access
    }

    //region Constructor
    public static CustomerDetailFragment newInstance(ServiceCall serviceCall) {
        CustomerDetailFragment fragment = new CustomerDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("serviceCall", serviceCall);
        fragment.setArguments(bundle);
        return fragment;
    }
    //endregion

    @Override
    protected void createDetailCell(FragmentCell fragmentCell,
                                    BusinessObject baseData,
                                    GroupListItemCollection.GroupBuilder builder) {
        String item;
        // Cell titles are matched as raw keys; for the phone rows the same key is resolved to
        // display text with getStringByName.
        if (fragmentCell.getTitle().equals("MOBILE_PHONE")) {
            item = FormatUtils.getStringByName(fragmentCell.getTitle());
            TitleValueListItem titleValueListItem = ButtonUtils.createPhoneButton(item, serviceCall.bpCellular, getActivity());
            builder.addItem(titleValueListItem);
        }
        else if (fragmentCell.getTitle().equals("TELEPHONE_1")) {
            item = FormatUtils.getStringByName(fragmentCell.getTitle());
            TitleValueListItem titleValueListItem = ButtonUtils.createPhoneButton(item, serviceCall.bpPhone1, getActivity());
            builder.addItem(titleValueListItem);
        }
        else if (fragmentCell.getTitle().equals("TELEPHONE_2")) {
            item = FormatUtils.getStringByName(fragmentCell.getTitle());
            TitleValueListItem titleValueListItem = ButtonUtils.createPhoneButton(item, serviceCall.bpPhone2, getActivity());
            builder.addItem(titleValueListItem);
        }
        else if (fragmentCell.getTitle().equals("BILL_TO")) {
            addAddressItem(serviceCall.bpBillToAddress, true, builder);
        }
        else if (fragmentCell.getTitle().equals("SHIP_TO")) {
            addAddressItem(serviceCall.bpShipToAddress, false, builder);
        }
        else if (fragmentCell.getTitle().equals("EMAIL")) {

            TitleValueListItem titleValueListItem = MobileApp.getCommonListWidget().createEmailItem(
                FormatUtils.getStringById(R.string.EMAIL),
                serviceCall.bpEMail);
            titleValueListItem.setTitleColor(MobileApp.getInstance().getColorScheme().getTitleColor());
            titleValueListItem.setValueColor(MobileApp.getInstance().getColorScheme().getValueColor());
            Intent emailIntent = FileIntentUtil.createEmailIntent(serviceCall.bpEMail);
            // When createEmailIntent returns null, the row is still added, but without a tap
            // target.
            if (emailIntent != null) {
                titleValueListItem.setFragmentCreator(new FragmentLauncher(emailIntent));
            }
            builder.addItem(titleValueListItem);
        }
        else {

            // Any cell title not handled above gets the base class's default row.
            super.createDetailCell(fragmentCell, baseData, builder);
        }
    }

    //region Getter

    @Override
    protected BusinessObject getBusinessObject() {
        return serviceCall;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    @Override
    protected FragmentDetail getFragmentDetail() {
        return FragmentDetailCache.getInstance().getDetailByRaw(R.raw.servicecustomer);
    }

    @Override
    protected void getData() {
        // The data is already complete in the arguments, so loading is just a flag.
        isLoaded = true;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItems;
    }
    //endregion

    //region Fragment Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        serviceCall = (ServiceCall) args.getSerializable("serviceCall");
        // Building here, before any view exists, fills the adapter that the list will later show.
        rebuildData();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        final IGenericListItem item = getListItemCollection().getItem(position);

        if (item instanceof TitleValueListItem) {
            final String title = ((TitleValueListItem) item).getTitle();
            // Empty addresses give no dialog: for example, a bill-to row whose address is "" fails
            // this check, and nothing further happens here.
            final boolean areBillToAndNotEmpty = billToLabel.equals(title) && !TextUtils.isEmpty(serviceCall.bpBillToAddress);
            final boolean areShipToAndNotEmpty = shipToLabel.equals(title) && !TextUtils.isEmpty(serviceCall.bpShipToAddress);
            if (areBillToAndNotEmpty
                || areShipToAndNotEmpty) {
                GoogleMapFragment.showConfirmDialog((BaseActivity) getActivity(), allowMapAccessMessage,
                    (dialog, which) -> navigateToItem(item, dialog, which),
                    (dialog, which) -> doNothing(dialog, which));
            }
        }
        else {
            // Rows that are not TitleValueListItems navigate directly; other TitleValueListItems
            // get no action here beyond the superclass handling.
            navigateTo(item);
        }
    }

    //endregion
}
