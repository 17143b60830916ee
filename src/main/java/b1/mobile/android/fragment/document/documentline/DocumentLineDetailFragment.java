/*
 * Shows the detail of one document line passed in the fragment arguments, as a grouped list
 * described by a raw layout resource. createDetail fills listItems, and the overridden
 * createDetailCell and createUDFCell decide per cell whether and how a field appears. Price rows
 * depend on the company's separate-price-mode and row-discount settings and on the line's
 * priceMode. Tax rows depend on the region. getData does nothing, so the list is built from the
 * argument in onCreate and rebuilt after a successful data access. A local broadcast receiver can
 * reset the loaded state and is unregistered in onDestroy.
 */
package b1.mobile.android.fragment.document.documentline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.salesdocument.DocumentLine;
import app.mobile.util.ButtonUtils;
import app.mobile.util.RegionUtils;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;
import model.BusinessObject;

public class DocumentLineDetailFragment extends BaseDetailFragment {

    /**
     * Null until onCreate reads the "DOCUMENTLINE" argument. Every cell builder below dereferences
     * it.
     */
    DocumentLine documentLine = null;
    GroupListItemCollection listItems = new GroupListItemCollection();
    /**
     * The adapter wraps this same collection, so clearing and refilling listItems changes what the
     * adapter shows.
     */
    GenericListAdapter listAdapter = new GenericListAdapter(listItems);

    public DocumentLineDetailFragment() {
        // Only the last divider is set here. onCreate turns off the first one.
        listItems.setNeedLastDivider(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must exist and hold a serialized DocumentLine under this key. Otherwise this
        // line throws.
        documentLine = (DocumentLine) getArguments().getSerializable("DOCUMENTLINE");

        // build data
        listItems.clear();
        listItems.setNeedFirstDivider(false);
        createDetail(listItems, 0, documentLine);
    }

    @Override
    protected BusinessObject getBusinessObject() {
        return documentLine;
    }

    @Override
    public void onDataAccessSuccess(BusinessObject resultObject) {
        super.onDataAccessSuccess(resultObject);
        // Rebuilds from the documentLine field, not from resultObject, and then reattaches the
        // adapter.
        buildData();
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItems;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Opens whatever target the item at the clicked position carries.
        navigateTo(listItems.getItem(position));
    }

    @Override
    protected void getData() {}

    @Override
    protected int getFragmentResId() {
        // Raw resource that lists the cells to show for a document line.
        return R.raw.documentlinedetail;
    }

    /**
     * Used after a data access: it clears, rebuilds from level 0 and sets the adapter so the list
     * refreshes.
     */
    private void buildData() {
        listItems.clear();
        createDetail(listItems, 0, documentLine);
        setListAdapter(listAdapter);
    }

    @Override
    protected void createDetailCell(FragmentCell cell, BusinessObject data, GroupListItemCollection.GroupBuilder builder) {
        // The cell title is both the key that picks a branch and the resource name of the
        // displayed label.
        String title = cell.getTitle();

        if (title.equals("UNIT_PRICE")) {
            // priceMode must be non-null here, since equals is called on it. Gross mode under
            // separate pricing gets the alternate price item, and every other case gets the plain
            // one.
            if ((CompanyService.getInstance().isEnableSeparatePriceMode() && documentLine.priceMode.equals("pmdGross"))) {
                builder.addItem(ButtonUtils.createAlternatePriceItem(ResourceUtils.getStringByName(cell.getTitle()), documentLine.unitPriceDisplay));
            } else {
                builder.addItem(ButtonUtils.createPriceItem(ResourceUtils.getStringByName(cell.getTitle()), documentLine.unitPriceDisplay));
            }
            // Returns so that the base handling never also adds a row for this cell.
            return;
        } else if (title.equals("PRICE_AFTER_DISC")) {
            // do not show this field if separate price mode is not enabled
            if (!CompanyService.getInstance().isEnableSeparatePriceMode()) {
                // With separate price mode off, no row is added at all for this cell.
                return;
            }

            // priceMode: pmdNet with row discount calculation
            Boolean isPriceModeNet = documentLine.priceMode.equals("pmdNet") && CompanyService.getInstance().isCalculateRowDiscount();

            // priceMode: pmdGross
            Boolean isPriceModeGross = documentLine.priceMode.equals("pmdGross");

            // Example with separate mode on: "pmdNet" or "pmdNetAndGross" with row discount
            // calculation, or "pmdGross" alone, gives the alternate item. "pmdNet" without row
            // discount gives the plain item.
            Boolean isPriceModeNetAndGross = documentLine.priceMode.equals("pmdNetAndGross") && CompanyService.getInstance().isCalculateRowDiscount();

            if (isPriceModeNet || isPriceModeGross || isPriceModeNetAndGross) {
                builder.addItem(ButtonUtils.createAlternatePriceItem(ResourceUtils.getStringByName(cell.getTitle()), documentLine.priceDisplay));
            } else {
                builder.addItem(ButtonUtils.createPriceItem(ResourceUtils.getStringByName(cell.getTitle()), documentLine.priceDisplay));
            }
        } else if (title.equals("GROSS_PRICE")) {
            // do not show this field if separate price mode is not enabled
            if (!CompanyService.getInstance().isEnableSeparatePriceMode()) {
                // Like the net price after discount, the gross price is hidden entirely without
                // separate price mode.
                return;
            }
            // priceMode: pmdNet
            Boolean isPriceModeNet = documentLine.priceMode.equals("pmdNet");

            // priceMode: pmdNetAndGross
            Boolean isPriceModeNetAndGross = documentLine.priceMode.equals("pmdNetAndGross");

            // The alternate item is used for net or net-and-gross modes. "pmdGross" or any other
            // value gets the plain item.
            if (isPriceModeNet || isPriceModeNetAndGross) {
                builder.addItem(ButtonUtils.createAlternatePriceItem(ResourceUtils.getStringByName(cell.getTitle()), documentLine.grossPriceDisplay));
            } else {
                builder.addItem(ButtonUtils.createPriceItem(ResourceUtils.getStringByName(cell.getTitle()), documentLine.grossPriceDisplay));
            }

        } else if (title.equals("GROSS_PRICE_AFTER_DISC")) {
            // without separate price mode, show the plain price item
            if (!CompanyService.getInstance().isEnableSeparatePriceMode()) {
                // Unlike the two cells above, this one is still shown without separate price mode,
                // as a plain price item.
                builder.addItem(ButtonUtils.createPriceItem(ResourceUtils.getStringByName(cell.getTitle()), documentLine.priceAfterVATDisplay));
                return;
            }

            // priceMode: pmdNet
            Boolean isPriceModeNet = documentLine.priceMode.equals("pmdNet");

            // priceMode: pmdGross with row discount calculation
            Boolean isPriceModeGross = documentLine.priceMode.equals("pmdGross") && CompanyService.getInstance().isCalculateRowDiscount();

            // "pmdNet" always gives the alternate item. "pmdGross" gives it only when row
            // discounts are calculated.
            if (isPriceModeNet || isPriceModeGross) {
                builder.addItem(ButtonUtils.createAlternatePriceItem(ResourceUtils.getStringByName(cell.getTitle()), documentLine.priceAfterVATDisplay));
            } else {
                builder.addItem(ButtonUtils.createPriceItem(ResourceUtils.getStringByName(cell.getTitle()), documentLine.priceAfterVATDisplay));
            }
        } else if (title.equals("DISTRIBUTION_RULE")) {
            // Shows the costing-code display string under the distribution rule label.
            TitleValueListItem item = MobileApp.getCommonListWidget().createTitleValueItem(ResourceUtils.getStringByName(cell.getTitle()), documentLine.getCostingCodeDisplay());
            builder.addItem(item);
        } else if (title.equals("TAX_CODE")) { // tax field depends on the region
            // The value comes from the VAT group in one region and from the tax code in the other.
            // Neither region adds no row.
            if (RegionUtils.isLRegion()) {
                TitleValueListItem item = MobileApp.getCommonListWidget().createTitleValueItem(ResourceUtils.getStringByName(cell.getTitle()), documentLine.getVatGroup());
                builder.addItem(item);
            } else if (RegionUtils.isCRegion()) {
                TitleValueListItem item = MobileApp.getCommonListWidget().createTitleValueItem(ResourceUtils.getStringByName(cell.getTitle()), documentLine.getTaxCode());
                builder.addItem(item);
            }
        } else {
            // Any other title falls back to the base cell handling.
            super.createDetailCell(cell, data, builder);
        }
    }

    @Override
    protected void createUDFCell(Object udfObject, BusinessObject data, GroupListItemCollection.GroupBuilder builder) {
        // only show UDF fields when enabled
        if (MobileApp.getApplication().isUdfEnabled()) {
            // With UDFs disabled, user-defined fields add no rows.
            super.createUDFCell(udfObject, data, builder);
        }
    }

    @Override
    public void onDestroy() {
        // unregister broadcast receiver
        LocalBroadcastManager.getInstance(MobileApp.getApplication()).unregisterReceiver(resetReceiver);
        super.onDestroy();
    }

    /**
     * On any broadcast it is registered for, the receiver calls resetLoaded so the line is treated
     * as not loaded.
     */
    private BroadcastReceiver resetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // reset document line
            resetLoaded();
        }
    };
}
