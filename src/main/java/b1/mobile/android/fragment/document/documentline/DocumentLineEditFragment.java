/*
 * Edits one sales document line in place and previews it again after each change. The constructor
 * keeps a clone of the line, so that going back copies the clone over the line and drops the
 * edits, while the Done menu item passes the edited line to the listener and pops the back stack.
 * onCreate and buildData fill one grouped list from the line through createDetail, and the
 * overridden createDetailCell picks an editable or read-only row for each known cell from the
 * company's price settings and the line's price mode. A row click stores that row's title in
 * cellTitle, and onDataChanged uses it to set the matching update flag. onDataChanged then sends a
 * stripped clone through the parent document's previewer, and onDataAccessSuccess merges the first
 * previewed line back and rebuilds the list.
 */
package b1.mobile.android.fragment.document.documentline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.BaseEditFragment;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.common.BaseBOSelectionListFragment;
import b1.mobile.android.fragment.miscellaneous.UDFAddFragment;
import b1.mobile.android.fragment.miscellaneous.UDFEditBaseFragment;
import b1.mobile.android.fragment.miscellaneous.UDFUpdateFragment;
import b1.mobile.android.widget.EditableGroupListAdapter;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItem;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.inventory.Warehouse;
import b1.mobile.mbo.inventory.WarehouseList;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.DocumentPreviewer;
import b1.mobile.mbo.salesdocument.SalesTaxCode;
import b1.mobile.mbo.salesdocument.SalesTaxCodeList;
import b1.mobile.mbo.salesdocument.VatGroup;
import b1.mobile.mbo.salesdocument.VatGroupList;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import app.mobile.util.ButtonStyles;
import app.mobile.util.FormatUtils;
import app.mobile.util.RegionUtils;
import app.mobile.util.ToastUtil;

import java.util.List;

import annotation.DynamicTitle;
import model.BusinessObject;
import b1.service.mobile.android.R;

/**
 * The fragment which is used to show document line details.
 */
@DynamicTitle(dynamic = "getTitle")
public class DocumentLineEditFragment extends BaseEditFragment {
    /**
     * Rows shown on screen; onCreate, buildData, the adapter and onListItemClick all work on this
     * same collection, so list positions match its items.
     */
    GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
    /**
     * The adapter wraps the same collection, so notifyDataSetChanged after an edit shows the
     * line's new values without a rebuild.
     */
    EditableGroupListAdapter listAdapter = new EditableGroupListAdapter(listItemCollection);
    /**
     * The caller's own line object: editors, selections and preview results change it in place, so
     * the caller sees the changes.
     */
    private DocumentLine documentLine = null; // document line
    /**
     * Snapshot taken before any edit; onBackPressed copies it back into documentLine to undo
     * everything done on this screen.
     */
    private DocumentLine originalDocumentLine = null;
    /**
     * May be null; it is called only from the Done menu item.
     */
    private IDataChangeListener listener; // listener
    /**
     * Rebuilt each time the WAREHOUSE cell is created, with this fragment as the receiver of the
     * choice.
     */
    private BaseBOSelectionListFragment<Warehouse> warehouseList; // used to
    // store
    // warehouse
    // cfl list
    private BaseSalesDocument parentDocument = null;
    /**
     * Title of the last clicked field row, or null before any such click; onDataChanged compares
     * it with localized strings to decide which update flag to set.
     */
    private String cellTitle;

    /**
     * Constructor.
     */
    public DocumentLineEditFragment(IDataChangeListener listener, DocumentLine documentLine,
            BaseSalesDocument parentDocument) {
        listItemCollection.setNeedLastDivider(true);
        this.listener = listener;
        this.documentLine = documentLine;
        // The clone must be taken here, before anything can edit documentLine, or the
        // back-navigation restore would copy the edits back.
        this.originalDocumentLine = documentLine.clone();
        this.parentDocument = parentDocument;
    }

    /**
     * Build screen data.
     */
    private void buildData() {
        // Clearing first keeps a rebuild from appending a second copy of every row.
        listItemCollection.clear();
        listItemCollection.setNeedFirstDivider(false);
        createDetail(listItemCollection, 0, documentLine);

        // //////////////////////////////////////////////////////////////////////////////////////
        // Here should set list adapter again!!!!!!!!!!!!!!!!!!!!!!!!!!
        // //////////////////////////////////////////////////////////////////////////////////////
        this.getListView().setAdapter(listAdapter);
    }

    @Override
    protected void createDetailCell(FragmentCell cell, BusinessObject bo, GroupListItemCollection.GroupBuilder builder) {
        // The base implementation runs first; below, rows are added only for the Edit_Act_CFL and
        // Edit_Act_Spec action types with a matching title, and any other title adds nothing here.
        super.createDetailCell(cell, bo, builder);
        TitleValueListItem listItem = null;
        String title = FormatUtils.getStringByName(cell.getTitle());
        if (cell.getActionType().equals(FragmentCell.ActionType.Edit_Act_CFL)) {
            if (cell.getTitle().equals("WAREHOUSE")) {
                // The selection list opens with the current warehouse code preselected, and the
                // chosen Warehouse comes back through onDataChanged.
                warehouseList = BaseBOSelectionListFragment.newInstance(title, documentLine.getWarehouseCode(),
                        WarehouseList.getInstance(), this);
                listItem = ListItemFactory.createFragmentItem(title, documentLine,
                        "warehouseDisplay", warehouseList);
                builder.add(listItem);
            } else if (cell.getTitle().equals("QUANTITY")) {
                // Quantity is edited through a linked field with this fragment as the callback, so
                // every change ends in onDataChanged's quantity check.
                listItem = ListItemFactory.createLinkedFieldItem(FormatUtils.getStringById(R.string.QUANTITY),
                        documentLine, "quantity", "quantity", this);
                builder.add(listItem);
            } else if (cell.getTitle().equals("UNIT_PRICE")) {
                // With separate price mode on and the line in pmdGross, unit price is shown
                // read-only; in every other case it is an editable field that shows
                // unitPriceDisplay and edits unitPrice.
                if (CompanyService.getInstance().isEnableSeparatePriceMode()
                        && this.documentLine.priceMode.equals("pmdGross")) {
                    listItem = ButtonStyles.createTitleValueItem(FormatUtils.getStringByName(cell.getTitle()),
                            this.documentLine.unitPriceDisplay);
                } else {
                    listItem = ListItemFactory.createLinkedFieldItem(title, documentLine, "unitPriceDisplay",
                            "unitPrice", this);
                }
                builder.add(listItem);
            } else if (cell.getTitle().equals("PRICE_AFTER_DISC")) {
                // Without separate price mode this row is not added at all. With it, the row is
                // read-only for pmdGross, and for pmdNet or pmdNetAndGross only when row discount
                // calculation is on; for example, pmdNet with that setting off gives an editable
                // price field.
                if (CompanyService.getInstance().isEnableSeparatePriceMode()) {
                    Boolean isUnitBaseAndNotval = this.documentLine.priceMode.equals("pmdNet") && CompanyService.getInstance().isCalculateRowDiscount() ? true:false;
                    Boolean isGrossAndNotVal = this.documentLine.priceMode.equals("pmdGross") ? true:false;
                    Boolean isBothAndNotVal = this.documentLine.priceMode.equals("pmdNetAndGross") && CompanyService.getInstance().isCalculateRowDiscount() ? true:false;

                    if (isUnitBaseAndNotval || isGrossAndNotVal || isBothAndNotVal) {
                        listItem = ButtonStyles.createTitleValueItem(FormatUtils.getStringByName(cell.getTitle()),
                                this.documentLine.priceDisplay);
                    } else {
                        listItem = ListItemFactory.createLinkedFieldItem(title, documentLine, "priceDisplay",
                                "price", this);
                    }
                    builder.add(listItem);
                }
            } else if (cell.getTitle().equals("GROSS_PRICE")) {
                // Added only in separate price mode: read-only for pmdNet and pmdNetAndGross,
                // editable for any other mode such as pmdGross.
                if (CompanyService.getInstance().isEnableSeparatePriceMode()) {
                    Boolean isUnitBaseAndNotval = this.documentLine.priceMode.equals("pmdNet") ? true:false;
                    Boolean isBothAndNotVal = this.documentLine.priceMode.equals("pmdNetAndGross") ? true:false;

                    if (isUnitBaseAndNotval || isBothAndNotVal) {
                        listItem = ButtonStyles.createTitleValueItem(FormatUtils.getStringByName(cell.getTitle()),
                                this.documentLine.grossPriceDisplay);
                    } else {
                        listItem = ListItemFactory.createLinkedFieldItem(title, documentLine, "grossPriceDisplay",
                        "grossPrice", this);
                    }
                    builder.add(listItem);
                }
            } else if (cell.getTitle().equals("GROSS_PRICE_AFTER_DISC")) {
                // Always added. It is read-only without separate price mode; with it, it is
                // read-only for pmdNet, or for pmdGross when row discount calculation is on, and
                // editable otherwise, for example in pmdNetAndGross.
                if (CompanyService.getInstance().isEnableSeparatePriceMode()) {
                    Boolean isUnitBaseAndNotval = this.documentLine.priceMode.equals("pmdNet") ? true:false;
                    Boolean isGrossAndNotVal = this.documentLine.priceMode.equals("pmdGross") && CompanyService.getInstance().isCalculateRowDiscount() ? true:false;

                    /** for both mode need show price after discount */
                    if (isUnitBaseAndNotval || isGrossAndNotVal) {
                        listItem = ButtonStyles.createTitleValueItem(FormatUtils.getStringByName(cell.getTitle()),
                                this.documentLine.priceAfterVATDisplay);
                    } else {
                        listItem = ListItemFactory.createLinkedFieldItem(title, documentLine, "priceAfterVATDisplay",
                        "priceAfterVAT", this);
                    }
                }else{
                    listItem = ButtonStyles.createTitleValueItem(FormatUtils.getStringByName(cell.getTitle()),
                            this.documentLine.priceAfterVATDisplay);
                }
                builder.add(listItem);
            }  else if (cell.getTitle().equals("DISCOUNT_PERCENT")) {
                // Discount percent is always editable, whatever the price mode.
                listItem = ListItemFactory.createLinkedFieldItem(title, documentLine, "discountPercent",
                        "discountPercent", this);
                builder.add(listItem);
            } else if(cell.getTitle().equals("TAX_CODE")){
                // The tax row depends on the region: the L region picks a VatGroup bound to
                // vatGroup, the C region picks a SalesTaxCode bound to taxCode, and any other
                // region gets no tax row.
                if(RegionUtils.isLRegion()) {
                    BaseBOSelectionListFragment<VatGroup> vatGroupSelectList;
                    vatGroupSelectList = BaseBOSelectionListFragment.newInstance(title,
                            documentLine.getVatGroup(), VatGroupList.getInstance(), this);
                    listItem = ListItemFactory.createFragmentItem(title, documentLine,
                            "vatGroup", vatGroupSelectList);
                    builder.add(listItem);
                } else if(RegionUtils.isCRegion()){
                    BaseBOSelectionListFragment<SalesTaxCode> salesTaxCodeList;
                    salesTaxCodeList = BaseBOSelectionListFragment.newInstance(title,
                            documentLine.getTaxCode(), SalesTaxCodeList.getInstance(), this);

                    listItem = ListItemFactory.createFragmentItem(title, documentLine,
                            "taxCode", salesTaxCodeList);
                    builder.add(listItem);
                }
            }
        }
        if (cell.getActionType().equals(FragmentCell.ActionType.Edit_Act_Spec)) {
            // The Alternative switch is offered only when the parent document is a SalesQuotation.
            if (parentDocument instanceof SalesQuotation) {
                if (cell.getTitle().equals("ALTERNATIVE")) {
                    builder.add(ListItemFactory.createSwitchItem(title, documentLine, "Alternative"));
                }
            }
        }
    }

    @Override
    protected void createUDFCell(BusinessObject bo, GroupListItemCollection.GroupBuilder builder) {
        // User-defined field rows are built only when user fields are enabled in the app.
        if (MobileApp.getApplication().isUserFieldsEnabled()) {
            super.createUDFCell(bo, builder);
        }
    }

    @Override
    protected BusinessObject getBusinessObject() {
        return documentLine;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    /**
     * Nothing to load; the line is already in memory, and only preview results arrive later
     * through onDataAccessSuccess.
     */
    @Override
    protected void getData() {
        // Return document line itself directly
    }

    @Override
    protected int getFragmentResId() {
        return R.raw.documentlineedit;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    /**
     * @return screen title.
     */
    public String getTitle() {
        return FormatUtils.getStringById(R.string.ITEM);
    }

    protected UDFEditBaseFragment getUDFFragment() {
        UDFEditBaseFragment udfFragment;
        // With no user field metadata on the line, the add fragment is used; otherwise the update
        // fragment.
        if(documentLine.getUserFieldsMD() == null){
            udfFragment = new UDFAddFragment(documentLine);
        } else {
            udfFragment = new UDFUpdateFragment(documentLine);
        }

        return udfFragment;
    }

    @Override
    public boolean onBackPressed() {
        super.onBackPressed();

        // Runs after the base handling, so the line goes back to its state when the screen opened;
        // true is returned in every case.
        documentLine.copyFromLine(originalDocumentLine);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same build steps as buildData, but without setting the adapter on the list view.
        listItemCollection.clear();
        listItemCollection.setNeedFirstDivider(false);
        createDetail(listItemCollection, 0, documentLine);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem item0 = menu.add(0, 0, 0, R.string.COMMON_DONE);
        // The Done action always stays in the action bar.
        item0.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item0.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The listener gets the edited line, with this fragment as the tag. Unlike going
                // back, no restore happens, so the edits stay on the line.
                if (listener != null) {
                    listener.onDataChanged(documentLine, DocumentLineEditFragment.this);
                }
                getActivity().getSupportFragmentManager().popBackStack();
                return false;
            }
        });
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo) {
        super.onDataAccessSuccess(bo);
        // Only a DocumentPreviewer result is merged, and only its first line; a null or empty line
        // list leaves documentLine unchanged. The list is rebuilt for every result.
        if(bo instanceof DocumentPreviewer){
            List<DocumentLine> documentLineList = ((DocumentPreviewer)bo).getDocumentLineList();
            if(documentLineList!=null&&documentLineList.size()>0){
                DocumentLine dl = documentLineList.get(0);
                documentLine.setPreviewLine(dl);
            }
        }
        buildData();
    }

    @Override
    public void onDataChanged(Object object, Object tag) {
        // The order is: apply the selection or set the field's update flag, refresh the rows, then
        // check the quantity and run the preview.
        if (object instanceof Warehouse) {
            documentLine.setWarehouseCode(((Warehouse) object).code);
            documentLine.setWarehouseName(((Warehouse) object).name);
            String warehouseCode = documentLine.getWarehouseCode();
            String warehouseName = documentLine.getWarehouseName();
            // For example, code "01" and name "Main" give "01 - Main".
            documentLine.warehouseDisplay = warehouseCode + " - " + warehouseName;
        } else if (object instanceof SalesTaxCode) {
            documentLine.isTaxCodeUpdated = true;
            documentLine.setTaxCode(((SalesTaxCode) object).code);
        } else if (object instanceof VatGroup) {
            documentLine.isVatGroupUpdated= true;
            // A VAT group code is written into both taxCode and vatGroup.
            documentLine.setTaxCode(((VatGroup) object).code);
            documentLine.setVatGroup(((VatGroup) object).code);
        } else if(object instanceof DocumentLine){

            // A field edit comes back as the DocumentLine itself, so the last clicked row's title
            // tells which field changed. The flag set here is carried into the clone that
            // resetDocumentByUpdateStatus handles below.
            if (cellTitle != null && cellTitle.equals(FormatUtils.getStringById(R.string.DISCOUNT_PERCENT))) {
                documentLine.isDiscountUpdated = true;
            } else if (cellTitle != null && cellTitle.equals(FormatUtils.getStringById(R.string.UNIT_PRICE))) {
                documentLine.isUnitPriceUpdated = true;
             } else if (cellTitle != null && cellTitle.equals(FormatUtils.getStringById(R.string.PRICE_AFTER_DISC))) {
                documentLine.isPriceUpdated = true;
             } else if (cellTitle != null && cellTitle.equals(FormatUtils.getStringById(R.string.GROSS_PRICE))) {
                // For GROSS_PRICE, separate price mode sets the gross price flag; otherwise the
                // price-after-VAT flag is set.
                if (CompanyService.getInstance().isEnableSeparatePriceMode()) {
                    documentLine.isGrossPriceUpdated = true;
                } else {
                    documentLine.isPriceAfterVATUpdated = true;
                }
            } else if (cellTitle != null && cellTitle.equals(FormatUtils.getStringById(R.string.GROSS_PRICE_AFTER_DISC))) {
                documentLine.isPriceAfterVATUpdated = true;
            }
        }

        // The rows refresh right away with the typed values, before the preview returns
        // recalculated ones.
        listAdapter.notifyDataSetChanged();

        Double quantity;
        try {
            // Text that does not parse counts as 0, so for example "" or "abc" becomes 0 and "-2"
            // becomes -2. Any of these clears the quantity, shows a toast and skips the preview.
            quantity = Double.parseDouble(documentLine.getQuantity());
        } catch (NumberFormatException e) {
            quantity = 0.0;
        }
        if(quantity<=0){
            documentLine.setQuantity("");
            ToastUtil.showToast(getActivity(),R.string.QUANTITY_NOT_EMPTY);
        }else{
            // Preview the edited line to refresh its calculated values.
            DocumentPreviewer previewer = parentDocument.getPreviewer();
            // The shared previewer list is emptied so that only this one line is sent.
            previewer.getDocumentLineList().clear();
            // A clone is stripped, so the values shown on documentLine stay as they are until the
            // preview result is merged.
            DocumentLine newDocumentLine = documentLine.clone();
            newDocumentLine.resetDocumentByUpdateStatus();
            // The totals are nulled so that the preview works them out again from the edited
            // inputs.
            newDocumentLine.setLineTotalVL(null);
            newDocumentLine.setLineTotal(null);
            newDocumentLine.setRowTotalFC(null);
            newDocumentLine.setRowTotalSC(null);
            newDocumentLine.setGrossTotal(null);
            newDocumentLine.setGrossTotalFC(null);
            newDocumentLine.setGrossTotalSC(null);
            // In separate price mode, priceAfterVAT is kept only when the parent's price mode is
            // pmdNetAndGross or null. Without separate price mode, price, grossPrice and
            // priceAfterVAT are all cleared.
            if(CompanyService.getInstance().isEnableSeparatePriceMode()) {
                if(parentDocument.getPriceMode()!=null&&!parentDocument.getPriceMode().equals("pmdNetAndGross")) {
                    newDocumentLine.setPriceAfterVAT(null);
                }
            } else {
               newDocumentLine.setPrice(null);
               newDocumentLine.setGrossPrice(null);
               newDocumentLine.setPriceAfterVAT(null);
            }
            previewer.getDocumentLineList().add(newDocumentLine);
            // The result goes to this fragment's data access listener, and onDataAccessSuccess
            // merges it into the line.
            previewer.get(this.getDataAccessListener());
        }
    }

    @Override
    public void onDestroy() {
        // Unregister the broadcast receiver
        LocalBroadcastManager.getInstance(MobileApp.getApplication()).unregisterReceiver(mBroadcastReceiver);
        // The receiver is unregistered before base teardown so it no longer calls resetLoaded on
        // this fragment.
        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        IGenericListItem listItem = getListItemCollection().getItem(position);
        // Only field rows update cellTitle; clicking any other row keeps the title from the
        // previous field click.
        if(listItem instanceof MBOFieldListItem){
            String title = ((MBOFieldListItem) listItem).getTitle();
            cellTitle = title;
        }
        // Navigate to next level
        navigateTo(listItemCollection.getItem(position));
    }

    /**
     * Any broadcast delivered to this receiver calls resetLoaded.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            resetLoaded();
        }
    };
}
