/*
 * Builds and drives the create-or-edit screen for a sales document such as an order, quotation or
 * draft. createDetail turns layout cells into list rows through createDetailCell, and each picker
 * or dialog reports the user's choice back through onDataChanged. That method writes the choice
 * into salesDocument, rebuilds the rows and refreshes the menu. Saving runs in this order: the
 * menu click, then preSaveDocument, then an optional approver lookup answered in
 * onDataAccessSuccess, then saveDocument, and finally a DataWriteResult that broadcasts, notifies
 * the caller and pops the fragment. salesDocument, isEdit and documentNeedApproval are shared
 * across these asynchronous steps.
 */
package b1.mobile.android.fragment.document;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.MobileApp;
import b1.mobile.android.VersionController;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.BaseEditFragment;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.businesspartner.BPListViewPagerFragmentChoiceMode;
import b1.mobile.android.fragment.common.BaseBOSelectionListFragment;
import b1.mobile.android.widget.EditableGroupListAdapter;
import b1.mobile.android.widget.FragmentLauncher;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItem;
import b1.mobile.android.widget.commonlistwidget.MBOTitileValueItem;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.commonlistwidget.commoneditor.ApprovalEditDialog;
import b1.mobile.android.widget.commonlistwidget.commoneditor.EditDialogFactory;
import b1.mobile.android.widget.commonlistwidget.commoneditor.EditorOptions;
import b1.mobile.android.widget.commonlistwidget.commoneditor.TextEditDialog;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.dao.DataAccessProxyFactory;
import b1.mobile.dao.DataAddObject;
import b1.mobile.dao.DataUpdateObject;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.Address;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.businesspartner.PaymentMethod;
import b1.mobile.mbo.businesspartner.PaymentTermsType;
import b1.mobile.mbo.businesspartner.PaymentTermsTypes;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.common.SalesEmployee;
import b1.mobile.mbo.common.SalesEmployeeList;
import b1.mobile.mbo.fake.AddressList;
import b1.mobile.mbo.fake.ContactList;
import b1.mobile.mbo.fake.KeyDescriptorWrap;
import b1.mobile.mbo.fake.KeyDescriptorWrapList;
import b1.mobile.mbo.fake.PaymentMethodList;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.inventory.ShippingType;
import b1.mobile.mbo.inventory.ShippingTypeList;
import b1.mobile.mbo.salesdocument.ApprovalDocument;
import b1.mobile.mbo.approval.ApprovalRequest;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.BusinessPlace;
import b1.mobile.mbo.salesdocument.BusinessPlaceList;
import b1.mobile.mbo.salesdocument.Currency;
import b1.mobile.mbo.salesdocument.CurrencyList;
import b1.mobile.mbo.salesdocument.DocumentApprover;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.DocumentPreviewer;
import b1.mobile.mbo.salesdocument.DocumentSeriesList;
import b1.mobile.mbo.salesdocument.Project;
import b1.mobile.mbo.salesdocument.ProjectList;
import b1.mobile.mbo.salesdocument.Series;
import b1.mobile.mbo.salesdocument.SeriesListCache;
import b1.mobile.mbo.salesdocument.draft.Draft;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import app.mobile.util.ButtonUtils;
import app.mobile.util.ItemCollection;
import app.mobile.util.NetworkUtil;
import app.mobile.util.RegionUtils;
import app.mobile.util.ReflectionUtils;
import app.mobile.util.ResourceUtils;
import app.mobile.util.SingleChoiceHelper;
import app.mobile.util.StringUtils;
import app.mobile.util.ToastUtil;
import app.mobile.util.AppLogger;
import dataaccess.DataAccess;
import documents.DocumentFactory;
import model.BusinessObject;
import b1.service.mobile.android.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the empty document used when none is passed in, and decide through
 * businessPlaceDisplayed whether the business place row exists, which also shifts the discount and
 * total row positions.
 */
public abstract class BaseDocumentEditFragment extends BaseEditFragment{
    /**
     * Bundle key for an optional business partner; when initData finds one, the document is
     * prefilled from it through setDocumentWithBP.
     */
    public static final String DOCUMENT_BP = "DOCUMENT_BP";

    /**
     * Bundle key written by setBundle(BaseSalesDocument) and read by initData; if it is absent,
     * initData falls back to createSalesDocument.
     */
    protected static final String DOCUMENT_KEY = "DOCUMENT_KEY";
    /**
     * Bundle key for the listener that onDataAccessSuccess notifies after a successful write.
     */
    protected static final String DOCUMENT_OPTION_CALLBACK = "DOCUMENT_OPTION_CALLBACK";
    /**
     * False means a new document. It selects the add or update data access proxy and the menu
     * title, and only when true can rows become read-only through DocumentFactory.isFieldReadOnly.
     */
    protected boolean isEdit = false;
    /**
     * Set by the constructor or by initData; every method after onCreate assumes it is non-null.
     */
    protected BaseSalesDocument salesDocument = null;
    /**
     * Holds the card code that getData fetches; selectNewBP replaces it with a fresh object
     * carrying only the new code.
     */
    protected BusinessPartner businessPartner = new BusinessPartner();

    protected MenuItem menuItem = null;

    /**
     * Optional caller listener read from the bundle; it may be null, and it is checked before use.
     */
    private IDataChangeListener callBack;

    /**
     * Single row collection shared with listAdapter; buildDataSource refills it in place, so the
     * adapter must be notified afterwards.
     */
    protected GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
    protected EditableGroupListAdapter listAdapter = new EditableGroupListAdapter(listItemCollection);

    /**
     * Set true when the approver returns applicable approval requests, so that saveDocument sends
     * an ApprovalDocument instead of the document itself. It is reset on a failed write, after the
     * draft-created toast, and whenever no approval is needed.
     */
    protected boolean documentNeedApproval = false;

    /**
     * Computed in setDocumentWithBP; when false, the currency row gets no picker launcher.
     */
    private boolean bAllCurrenciesEnabled;

    /**
     * Position of the last tapped row, or -1 for none; a text dialog callback resets it to -1.
     */
    private int clickedPosition = -1;
    /**
     * Row index of the discount row when no business place row is shown; getDiscountPosition adds
     * 2, giving 27, when it is shown.
     */
    private static final int DISCOUNT_POSITION = 25;

    /**
     * Only the value "DOCUMENT_ADD_SOURCE_DUPLICATE" changes behaviour, triggering the price-mode
     * correction and warning in onCreate.
     */
    public String documentAddSourceType = "DOCUMENT_ADD_SOURCE_CREATE";

    /**
     * Kept so that onDataChanged can tell, by comparing the source argument, whether a picked
     * Address came from the ship-to picker or the bill-to picker.
     */
    private BaseBOSelectionListFragment<Address> shipToList;

    private BaseBOSelectionListFragment<Address> billToList;

    /**
     * Assigned only when the currency row is editable; setCurrencyListItemFragment dereferences
     * it, so it must run after that assignment.
     */
    private MBOFieldListItem currencyListItem;


    /**
     * Items row; setDocumentLineItemFragment swaps its launcher, so it must be created through
     * addItem before that method runs.
     */
    protected MBOFieldListItem documentLineListItem;

    /**
     * Free-text ship-to editor; onDataChanged compares its source against this instance to decide
     * whether to rebuild the list.
     */
    private TextEditDialog shipToEditDialog;

    private TextEditDialog billToEditDialog;

    /**
     * Row index of the document total row without a business place row, becoming 33 when one is
     * shown.
     */
    private static final int TOTAL_POSITION = 31;

    /**
     * Produces an empty bundle, so initData finds no document and builds a new one through
     * createSalesDocument.
     */
    public static Bundle setBundle(){
        Bundle bundle = new Bundle();

        return bundle;
    }

    /**
     * Stores the document as a Serializable under DOCUMENT_KEY, where initData will read it.
     */
    public static Bundle setBundle(BaseSalesDocument salesDocument){
        Bundle bundle = new Bundle();
        bundle.putSerializable(DOCUMENT_KEY, salesDocument);
        return bundle;
    }

    /**
     * The two price-mode choices, as key and label pairs, offered by the PRICE_MODE picker.
     */
    private ItemCollection documentPriceModes = new ItemCollection();

    public BaseDocumentEditFragment() {
        documentPriceModes.add("pmdNet", ResourceUtils.getStringById(R.string.NET));
        documentPriceModes.add("pmdGross", ResourceUtils.getStringById(R.string.GROSS));

    }

    /**
     * The document set here stays only until onCreate calls initData with a non-null bundle, which
     * reassigns salesDocument from DOCUMENT_KEY or from createSalesDocument.
     */
    public BaseDocumentEditFragment(BaseSalesDocument salesDocument) {
        super();

        documentPriceModes.add("pmdNet", ResourceUtils.getStringById(R.string.NET));
        documentPriceModes.add("pmdGross", ResourceUtils.getStringById(R.string.GROSS));

        this.salesDocument = salesDocument;
    }

    /**
     * Rebuilds every row from scratch, starting at index 0, with a divider after the last group
     * only; it is called after each data change, so row state lives in salesDocument and not in
     * the rows.
     */
    private void buildDataSource(){
        listItemCollection.clear();
        listItemCollection.setNeedFirstDivider(false);
        listItemCollection.setNeedLastDivider(true);
        createDetail(listItemCollection, 0, salesDocument);
    }

    /**
     * A preview needs a chosen business partner and at least one line; the same test as
     * isValidSave, used here to gate the discount and total rows.
     */
    private boolean checkDocumentPreviewable(){
        return  !StringUtils.isNullOrEmpty(salesDocument.getCardCode()) &&
                salesDocument.getDocumentLineList() != null && salesDocument.getDocumentLineList().size() > 0;
    }

    /**
     * Maps the partner's price mode to a document price mode: "pmNet" becomes "pmdNet", any other
     * non-empty value becomes "pmdGross", and a missing partner or an empty mode gives "".
     */
    private String convertPriceModeFromBpToDocument()
    {
        if (salesDocument.getBusinessPartner() == null || TextUtils.isEmpty(salesDocument.getBusinessPartner().priceMode))
        {
            return "";
        }
        else
        {
            if (salesDocument.getBusinessPartner().priceMode.equals("pmNet"))
            {
                return "pmdNet";
            }
            else
            {
                return "pmdGross";
            }
        }
    }

    protected abstract boolean businessPlaceDisplayed();

    /**
     * Uses getField, so only public fields, inherited ones included, are found; on any exception
     * it logs the message and returns null, and that null is handed on to the text dialog factory.
     */
    private Field getAccessibleField(BusinessObject bo, String name)
    {
        Field field = null;
        try
        {
            field = bo.getClass().getField(name);
            ReflectionUtils.setFieldAccessible(field, true);
        }
        catch (Exception exception)
        {
            AppLogger.info(exception.getMessage());
        }
        return field;
    }

    /**
     * Builds a chooser that marks the current address by matching address names, and shows each
     * address with its name as the title and its toString text as the value.
     */
    private SingleChoiceHelper getAddressChiceHelper(String fieldName)
    {
        return new SingleChoiceHelper(this, fieldName) {

            @Override
            protected MBOTitileValueItem createDecorator(BaseBusinessObject value) {
                Address address = (Address) value;

                // Row shows the address name as its title and the full formatted address as its
                // value.
                return new MBOTitileValueItem<>(value, address.getAddressName(), address.toString());
            }

            @Override
            protected String getComparedKey(BaseBusinessObject value) {
                return ((Address) value).getAddressName();
            }
        };
    }

    private int getDiscountPosition()
    {
        // Example: with the business place row shown, the discount row sits at 25 + 2 = 27.
        return businessPlaceDisplayed() ? DISCOUNT_POSITION + 2 : DISCOUNT_POSITION;
    }

    private int getFailAccessStringRes() {
        return R.string.ALERT_UPDATE_FAILED;
    }

    private int getTotalPosition()
    {
        return businessPlaceDisplayed() ? TOTAL_POSITION + 2 : TOTAL_POSITION;
    }

    /**
     * Only the card code is copied at first; the full partner record arrives asynchronously
     * through onDataAccessSuccess, which calls setDocumentWithBP.
     */
    private void selectNewBP(BusinessPartner value)
    {
        businessPartner = new BusinessPartner();
        businessPartner.cardCode = value.cardCode;

        salesDocument.setCardCode(businessPartner.cardCode);
        salesDocument.setCardName(businessPartner.cardName);

        businessPartner.get(getDataAccessListener());
    }

    /**
     * With all currencies enabled the row opens a currency picker preselected on the document
     * currency; otherwise its launcher is set to null.
     */
    private void setCurrencyListItemFragment()
    {
        if(bAllCurrenciesEnabled) {
            BaseBOSelectionListFragment currencyListFragment = BaseBOSelectionListFragment.newInstance(ResourceUtils.getStringById(R.string.CURRENCY), salesDocument.getDocCurrency(), CurrencyList.getInstance(), this);
            currencyListItem.setFragmentCreator(new FragmentLauncher(currencyListFragment));
        }
        else{
            currencyListItem.setFragmentCreator(null);
        }
    }

    /**
     * Creates the items row with the item list fragment, then lets setDocumentLineItemFragment
     * replace that launcher with the cart once a card code exists.
     */
    public void addItem(String title, GroupListItemCollection.ListItemCollector collector)
    {
        documentLineListItem = ListItemFactory.createSelectionItem(title, salesDocument,
                "documentLinesDisplay", MobileApp.getDocumentFragment().createItemListFragment(this, null));

        setDocumentLineItemFragment();

        collector.add(documentLineListItem.setRequired(true));
    }

    /**
     * Most branches set result and fall through to the single collector.add at the end. Branches
     * that add their own row or delegate to the superclass return early, and an unrecognised
     * picker title adds nothing.
     */
    @Override
    protected void createDetailCell(FragmentCell cell,BusinessObject bo,
                                    GroupListItemCollection.ListItemCollector collector)
    {
        TitleValueListItem result = null;

        String title = ResourceUtils.getStringByName(cell.getTitle());
        // May be null before a partner is loaded; the contact, address and payment method branches
        // then offer empty lists.
        BusinessPartner bp = salesDocument.getBusinessPartner();

        if (cell.getActionType().equals(FragmentCell.ActionType.Edit_Act_CFL))
        {
            BaseBOSelectionListFragment fragment;

            if (cell.getTitle().equals("BUSINESS_PARTNER"))
            {
                // A new document lets the partner be picked; an existing one shows the name as a
                // read-only coloured row, so the partner can never change on edit.
                if(isEdit == false) {
                    Fragment bpListFragment = new BPListViewPagerFragmentChoiceMode(this, salesDocument.getCardCode());

                    result = ListItemFactory.createSelectionItem(title, salesDocument, "bpNameDisplay", bpListFragment).setRequired(true);
                }
                else{
                    result = ListItemFactory.createColoredTitleValueItem(title, salesDocument.bpNameDisplay, MobileApp.getInstance().getColorScheme().getReadOnlyTitleColor(), MobileApp.getInstance().getColorScheme().getReadOnlyValueColor());
                }
            }
            else if (cell.getTitle().equals("PRICE_MODE"))
            {
                // With separate price modes disabled, the row is omitted entirely.
                if (!CompanyService.getInstance().isEnableSeparatePriceMode()) return;

                if (!isEdit) {

                    KeyDescriptorWrapList wrapList = new KeyDescriptorWrapList();

                    wrapList.setData(documentPriceModes);
                    fragment = BaseBOSelectionListFragment.newInstance(ResourceUtils.getStringById(R.string.PRICE_MODE), salesDocument.getPriceMode(), wrapList, this);

                    result = ListItemFactory.createSelectionItem(ResourceUtils.getStringById(R.string.PRICE_MODE), this.salesDocument, "priceModeDisplay", fragment).setRequired(true);
                }
                else {
                    result = ListItemFactory.createColoredTitleValueItem(title, salesDocument.priceModeDisplay, MobileApp.getInstance().getColorScheme().getReadOnlyTitleColor(), MobileApp.getInstance().getColorScheme().getReadOnlyValueColor());
                }
            }
            else if (cell.getTitle().equals("SERIES"))
            {
                // Fills the default series before building the row, so the picker starts from a
                // preselected name.
                if(TextUtils.isEmpty(salesDocument.getSeriesName()))
                {
                    SeriesListCache.getInstance().intiDefaultSeries(salesDocument);
                }
                if(isEdit == false) {
                    DocumentSeriesList seriesList = null;
                    // Orders use the order series list; every other document type, drafts
                    // included, uses the quotation list.
                    if (salesDocument instanceof SalesOrder) {
                        seriesList = SeriesListCache.getInstance().orderSeriesList;
                    } else {
                        seriesList = SeriesListCache.getInstance().quotationSeriesList;
                    }

                    // Clears the subtype filter on the shared cached list before it is shown.
                    seriesList.Params.DocumentSubType = null;
                    BaseBOSelectionListFragment seriesListFragment = BaseBOSelectionListFragment.newInstance(title, salesDocument.getSeriesName(), seriesList, this);
                    result = ListItemFactory.createSelectionItem(title, salesDocument, "seriesName", seriesListFragment);

                    result = result.setRequired(true);
                }
                else{
                    result = ListItemFactory.createColoredTitleValueItem(title, salesDocument.getSeriesName(), MobileApp.getInstance().getColorScheme().getReadOnlyTitleColor(), MobileApp.getInstance().getColorScheme().getReadOnlyValueColor());

                }
            }
            else if (cell.getTitle().equals("CONTACT_PERSON"))
            {
                ContactList contactList = new ContactList();
                if(bp != null&&bp.contacts != null){
                    contactList.setData(bp.contacts);
                }

                fragment = BaseBOSelectionListFragment.newInstance(title, salesDocument.getContactPersonCode(), contactList, this);

                // Pattern used by most rows: an existing document with a read-only field gets a
                // plain title and value row, and anything else gets an editable picker.
                if (isEdit && DocumentFactory.isFieldReadOnly(salesDocument, cell.getTitle()))
                    result = ListItemFactory.createTitleValueItem(title, salesDocument.getContactPersonName());
                else
                    result = ListItemFactory.createSelectionItem(title, salesDocument, "contactPersonName", fragment);
            }
            else if(cell.getTitle().equals("CURRENCY"))
            {
                BaseBOSelectionListFragment currencyListFragment = BaseBOSelectionListFragment.newInstance(ResourceUtils.getStringById(R.string.CURRENCY), salesDocument.getDocCurrency(), CurrencyList.getInstance(), this);

                if (isEdit && DocumentFactory.isFieldReadOnly(salesDocument, cell.getTitle()))
                    result = ListItemFactory.createTitleValueItem(title, salesDocument.getDocCurrency());
                else {
                    // Keeps the row so that setCurrencyListItemFragment can attach or clear its
                    // picker based on bAllCurrenciesEnabled.
                    currencyListItem = ListItemFactory.createSelectionItem(title, salesDocument, "docCurrency", currencyListFragment);
                    setCurrencyListItemFragment();
                    result = currencyListItem.setRequired(true);
                }

            }
            else if(cell.getTitle().equals("SALES_EMPLOYEE"))
            {
                fragment = BaseBOSelectionListFragment.newInstance(ResourceUtils.getStringById(R.string.SALES_EMPLOYEE), salesDocument.getSalesPersonCode(), SalesEmployeeList.getInstance(), this);

                if (isEdit && DocumentFactory.isFieldReadOnly(salesDocument, cell.getTitle()))
                    result = ListItemFactory.createTitleValueItem(title, salesDocument.getSalesPersonName());
                else
                    result = ListItemFactory.createSelectionItem(ResourceUtils.getStringById(R.string.SALES_EMPLOYEE), salesDocument, "salesPersonName", fragment);
            }
            else if (cell.getTitle().equals("ITEMS"))
            {
                if (isEdit && DocumentFactory.isFieldReadOnly(salesDocument, cell.getTitle()))
                    result = ListItemFactory.createTitleValueItem(title, salesDocument.documentLinesDisplay);
                else
                {
                    // addItem adds the row itself, so it returns to skip the final add.
                    addItem(title, collector);
                    return;
                }
            }
            else if (cell.getTitle().equals("DISCOUNT_PERCENT"))
            {
                if (isEdit && DocumentFactory.isFieldReadOnly(salesDocument, cell.getTitle()))
                    result = ListItemFactory.createTitleValueItem(title, salesDocument.getDiscountPercentDisPlay());
                else
                    result = ListItemFactory.createPercentItem(title, salesDocument, "discountPercent", "discountPercent", this);

            }

            else if(cell.getTitle().equals("DOCUMENT_TOTAL"))
            {
                if (isEdit && DocumentFactory.isFieldReadOnly(salesDocument, cell.getTitle()))
                    result = ListItemFactory.createTitleValueItem(title, salesDocument.docTotalDisplay);
                else
                    result = ListItemFactory.createAmountItem(title, salesDocument, "docTotalDisplay", "docTotal", this);
            }
            else if(cell.getTitle().equals("SHIP_TO"))
            {
                if (isEdit && DocumentFactory.isFieldReadOnly(salesDocument, cell.getTitle()))
                {
                    result = ListItemFactory.createTitleValueItem(title, salesDocument.getShipTo());
                } else {

                    // The address row has two actions: the decorator's launcher opens the
                    // partner's saved addresses, and tapping the text opens a multi-line free-text
                    // editor bound to the shipTo field.
                    DocumentEditAddressDecorator _shipTo = ButtonUtils.createAddressDecorator(ResourceUtils.getStringById(R.string.SHIP_TO), salesDocument.getShipTo());
                    AddressList shipToList = new AddressList();
                    if (bp != null && bp.shipTo != null)
                        shipToList.setData(bp.shipTo);

                    // The helper marks the current ship-to code in the list, and the field keeps
                    // the fragment so onDataChanged can recognise its selections.
                    this.shipToList = BaseBOSelectionListFragment.newInstance(title, salesDocument.getShipToCode(), shipToList, this, getAddressChiceHelper(salesDocument.getShipToCode()));
                    _shipTo.setFragmentCreator(new FragmentLauncher(this.shipToList));

                    EditorOptions option = new EditorOptions();
                    option.multiLine = true;
                    shipToEditDialog = EditDialogFactory.createTextDialog(title, salesDocument, getAccessibleField(salesDocument, "shipTo"), this, option);
                    _shipTo.setTextClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            openFragment(shipToEditDialog);
                        }
                    });

                    collector.add(_shipTo);
                    return;
                }
            }
            else if(cell.getTitle().equals("BILL_TO"))
            {
                if (isEdit && DocumentFactory.isFieldReadOnly(salesDocument, cell.getTitle()))
                {
                    result = ListItemFactory.createTitleValueItem(title, salesDocument.getBillTo());
                } else {

                    // Same two-action layout as ship-to, using the partner's bill-to addresses and
                    // the pay-to code.
                    DocumentEditAddressDecorator _payTo = ButtonUtils.createAddressDecorator(ResourceUtils.getStringById(R.string.BILL_TO), salesDocument.getBillTo());
                    AddressList payToList = new AddressList();
                    if (bp != null && bp.billTo != null)
                        payToList.setData(bp.billTo);

                     this.billToList = BaseBOSelectionListFragment.newInstance(title, salesDocument.getPayToCode(), payToList, this, getAddressChiceHelper(salesDocument.getPayToCode()));
                    _payTo.setFragmentCreator(new FragmentLauncher(this.billToList));

                    EditorOptions option = new EditorOptions();
                    option.multiLine = true;
                    billToEditDialog =  EditDialogFactory.createTextDialog(title, salesDocument, getAccessibleField(salesDocument, "billTo"), this, option);
                    _payTo.setTextClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {

                            openFragment(billToEditDialog);

                        }
                    });


                    collector.add(_payTo);
                    return;
                }
            }

            else if (cell.getTitle().equals("SHIPPINGTYPE"))
            {
                fragment = BaseBOSelectionListFragment.newInstance(title, salesDocument.getTransportationCode(), ShippingTypeList.getInstance(), this);

                if (isEdit && DocumentFactory.isFieldReadOnly(salesDocument, cell.getTitle()))
                    result = ListItemFactory.createTitleValueItem(title, salesDocument.shippingTypeDisplay);
                else
                    result = ListItemFactory.createSelectionItem(title, salesDocument, "shippingTypeDisplay", fragment);

            }
            else if (cell.getTitle().equals("PAYMENT_TERMS"))
            {
                if (isEdit && DocumentFactory.isFieldReadOnly(salesDocument, cell.getTitle()))
                    result = ListItemFactory.createTitleValueItem(title, salesDocument.getPaymentGroupName());
                else {
                    fragment = BaseBOSelectionListFragment.newInstance(title, salesDocument.getPaymentGroupCode(), PaymentTermsTypes.getInstance(), this);

                    result = ListItemFactory.createSelectionItem(title, salesDocument, "paymentGroupName", fragment);
                }

            }
            else if (cell.getTitle().equals("PAYMENT_METHODS"))
            {
                if (isEdit && DocumentFactory.isFieldReadOnly(salesDocument, cell.getTitle()))
                    result = ListItemFactory.createTitleValueItem(title, salesDocument.getPaymentMethod());
                else {
                    PaymentMethodList paymentMethodList = new PaymentMethodList();
                    if(bp != null && bp.paymentMethods != null){
                        paymentMethodList.setData(bp.paymentMethods);
                    }

                    fragment = BaseBOSelectionListFragment.newInstance(title, salesDocument.getPaymentMethod(), paymentMethodList, this);

                    result = ListItemFactory.createSelectionItem(title, salesDocument, "paymentMethod", fragment);
                }

            }
            else if (cell.getTitle().equals("BP_PROJECT"))
            {
                fragment = BaseBOSelectionListFragment.newInstance(title, salesDocument.getProject(), ProjectList.getInstance(), this);
                if (isEdit && DocumentFactory.isFieldReadOnly(salesDocument, cell.getTitle()))
                    result = ListItemFactory.createTitleValueItem(title, salesDocument.getProject());
                else
                    result = ListItemFactory.createSelectionItem(title, salesDocument, "project", fragment);

            }
            else if (cell.getTitle().equals("BUSINESS_PLACE")) {
                // With branches enabled, India shows no row. South Korea adds a business place row
                // for sales orders and then stops. Other regions show a branch row only when the
                // company's EnableBranches value is "tYES".
                if (VersionController.isBranchEnabled()) {
                    if (RegionUtils.isIndia()) {
                        return;
                    }

                    if (RegionUtils.isSouthKorea() && bo instanceof SalesOrder) {
                        String businessPlaceTitle = ResourceUtils.getStringById(R.string.BUSINESS_PLACE);
                        fragment = BaseBOSelectionListFragment.newInstance(title, salesDocument.getBranchId(), BusinessPlaceList.getInstance(), this);
                        collector.add(isEdit && DocumentFactory.isFieldReadOnly(salesDocument, cell.getTitle()) ?
                                ListItemFactory.createTitleValueItem(businessPlaceTitle, salesDocument.bplNameDisplay) :
                                ListItemFactory.createSelectionItem(businessPlaceTitle, salesDocument, "bplNameDisplay", fragment).setRequired(true));
                    }

                    // South Korea always returns here, whether or not the business place row was
                    // added above.
                    if (CompanyService.getInstance().EnableBranches == null || !CompanyService.getInstance().EnableBranches.equals("tYES") || RegionUtils.isSouthKorea()) {
                        return;
                    }

                    String branchTitle = ResourceUtils.getStringById(R.string.BRANCH);
                    fragment = BaseBOSelectionListFragment.newInstance(title, salesDocument.getBranchId(), BusinessPlaceList.getInstance(), this);
                    result = isEdit && DocumentFactory.isFieldReadOnly(salesDocument, cell.getTitle()) ?
                            ListItemFactory.createTitleValueItem(branchTitle, salesDocument.bplNameDisplay) :
                            ListItemFactory.createSelectionItem(branchTitle, salesDocument, "bplNameDisplay", fragment).setRequired(true);

                } else {
                    // Without branch support, subclasses decide visibility, and Brazil labels the
                    // row as a branch.
                    if (!businessPlaceDisplayed()) {
                        return;
                    }

                    String placeTitle = ResourceUtils.getStringById(RegionUtils.isBrazil() ? R.string.BRANCH : R.string.BUSINESS_PLACE);
                    fragment = BaseBOSelectionListFragment.newInstance(title, salesDocument.getBranchId(), BusinessPlaceList.getInstance(), this);
                    result = isEdit && DocumentFactory.isFieldReadOnly(salesDocument, cell.getTitle()) ?
                            ListItemFactory.createTitleValueItem(placeTitle, salesDocument.bplNameDisplay) :
                            ListItemFactory.createSelectionItem(placeTitle, salesDocument, "bplNameDisplay", fragment).setRequired(true);
                }
            }
            else return;
        }
        else if (cell.getActionType().equals(FragmentCell.ActionType.Edit_Act_Date))
        {
            if(cell.getTitle().equals("POSTING_DATE"))
            {
                // Date rows check read-only status without looking at isEdit; editable dates use
                // the superclass date editor.
                if (DocumentFactory.isFieldReadOnly(salesDocument, cell.getTitle()))
                {
                    result = ListItemFactory.createTitleValueItem(title, salesDocument.getDocDate());
                } else {
                    super.createDetailCell(cell,bo,collector);
                    return;
                }
            }
            else if(cell.getTitle().equals("DELIVERY_DATE"))
            {
                if (DocumentFactory.isFieldReadOnly(salesDocument, cell.getTitle()))
                {
                    result = ListItemFactory.createTitleValueItem(title, salesDocument.getDocDueDate());
                } else {
                    super.createDetailCell(cell,bo,collector);
                    return;
                }

            }
            else if(cell.getTitle().equals("VALID_UNTIL"))
            {
                if (DocumentFactory.isFieldReadOnly(salesDocument, cell.getTitle()))
                {
                    // Valid-until shows the same due date as the delivery date row.
                    result = ListItemFactory.createTitleValueItem(title, salesDocument.getDocDueDate());
                } else {
                    super.createDetailCell(cell,bo,collector);
                    return;
                }

            }
            else if(cell.getTitle().equals("DOCUMENT_DATE"))
            {
                if (DocumentFactory.isFieldReadOnly(salesDocument, cell.getTitle()))
                {
                    result = ListItemFactory.createTitleValueItem(title, salesDocument.getTaxDate());
                } else {
                    super.createDetailCell(cell,bo,collector);
                    return;
                }

            }
            else {
                super.createDetailCell(cell,bo,collector);
                return;
            }

        }
        else if (cell.getActionType().equals(FragmentCell.ActionType.Edit_Act_UDF))
        {
            // User-defined fields are built by createUDFCell, which may collapse them to a single
            // title row.
            createUDFCell(bo, collector);
            return;
        }
        else
        {
            super.createDetailCell(cell,bo,collector);
            return;
        }

        // Reached only by branches that left a row in result.
        collector.add(result);
    }

    /**
     * Called by initData when the bundle carries no document.
     */
    protected abstract BaseSalesDocument createSalesDocument();

    @Override
    protected void createUDFCell(BusinessObject udfHelper,
                                 GroupListItemCollection.ListItemCollector collector) {
        // When user-defined fields are read-only on an existing document, only a "More" title row
        // is shown instead of the editors.
        if (isEdit && DocumentFactory.isFieldReadOnly(salesDocument, "UDF_TITLE")) {
            collector.add(ListItemFactory.createTitleItem("More"));
        } else
            super.createUDFCell(udfHelper, collector);
    }



    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    protected void getData() {
        // Runs only when a card code was set through setBpCardCode or selectNewBP; the reply comes
        // back through onDataAccessSuccess.
        if(this.businessPartner.cardCode != null) {
            this.businessPartner.get(getDataAccessListener());
        }
    }

    protected DataAccess getDataAccessObject()
    {
        // The proxy class follows isEdit: update for an existing document, add for a new one.
        return DataAccessProxyFactory.createProxy(isEdit ? DataUpdateObject.class :
                DataAddObject.class);
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    /**
     * A null bundle shows an error toast and leaves the screen before any field is set.
     */
    public void initData(Bundle data) {
        if (data == null) {
            ToastUtil.showToast(ResourceUtils.getStringById(R.string.ERROR_PROCESSING_FAILED));
            backPressed();
            return;
        }

        salesDocument = (BaseSalesDocument) data.getSerializable(DOCUMENT_KEY);
        callBack = (IDataChangeListener) data.getSerializable(DOCUMENT_OPTION_CALLBACK);
        BusinessPartner bp = (BusinessPartner) data.getSerializable(DOCUMENT_BP);

        if (salesDocument == null) {
            salesDocument = createSalesDocument();
        }

        // Prefills the document from a partner passed by the caller; this happens before the rows
        // are first built in onCreate.
        if (bp != null) {
            setDocumentWithBP(bp);
        }
    }

    /**
     * Drives the enabled state of the save menu item; invalidateOptionsMenu in onDataChanged makes
     * it re-run after each edit.
     */
    protected boolean isValidSave() {
        return  !StringUtils.isNullOrEmpty(salesDocument.getCardCode()) &&
                salesDocument.getDocumentLineList() != null && salesDocument.getDocumentLineList().size() > 0;
    }

    /**
     * Order matters: initData must set salesDocument before the duplicate check reads it, and the
     * rows are built last so they reflect the final price mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData(getMyData());

        if (!isEdit && CompanyService.getInstance().isEnableSeparatePriceMode() && documentAddSourceType.equals("DOCUMENT_ADD_SOURCE_DUPLICATE"))
        {
            // A duplicated document whose mode is "pmdNetAndGross" takes its mode from the partner
            // instead, for example "pmdNet" for a "pmNet" partner.
            if (salesDocument.getPriceMode().equals("pmdNetAndGross")) {
                salesDocument.setPriceMode(convertPriceModeFromBpToDocument());
                salesDocument.updatePriceModeDiplay();
            }

            // Informational warning only; its click listener does nothing.
            openFragment(AlertDialogFragment.newInstance(ResourceUtils.getStringById(R.string.COMMON_WARNING), ResourceUtils.getStringById(R.string.DUPLICATE_DOC_WARNING), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, false));
        }

        // Price mode is blanked whenever separate price modes are off, in add and edit mode alike.
        if (!CompanyService.getInstance().isEnableSeparatePriceMode())
           salesDocument.setPriceMode(null);

        buildDataSource();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        String title = ResourceUtils.getStringById(R.string.COMMON_SAVE);
        if (!isEdit) {
            title = ResourceUtils.getStringById(R.string.COMMON_CREATE);
        }

        // The single action uses id 0 and reads Create for new documents and Save for existing
        // ones.
        menuItem = menu.add(0, 0, 0, title);
        menuItem.setTitle(title);

        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Line numbers are filled and editor values written back before the validity check, so
        // DocumentFactory sees the final state; the save path starts only when the network is
        // available and the document is valid.
        enableMenuItem(menuItem, isValidSave(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetworkAvailable()) {
                    BaseDocumentEditFragment.this.resetLineNums();
                    BaseDocumentEditFragment.this.setValueBack();
                    if (DocumentFactory.isDocumentValid(salesDocument)) {
                        preSaveDocument();
                    }
                } else {
                    Toast.makeText(getActivity(), ResourceUtils.getStringById(R.string.ALERT_INTERNET_REQUIRED), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * A failed write gets the update-failed title, and the approval flag is cleared so that a
     * retry starts a fresh approval check.
     */
    @Override
    public void onDataAccessFailed(BusinessObject boi, Throwable e) {
        if (boi instanceof DataWriteResult) {
            ((DataWriteResult) boi).ErrorTitle = ResourceUtils.getStringById(getFailAccessStringRes());
            documentNeedApproval = false;
        }

        super.onDataAccessFailed(boi, e);

    }

    /**
     * Handles every asynchronous reply: a write result finishes the screen, a partner fills the
     * document, a previewer updates totals, and an approver decides whether approval is needed
     * before saving.
     */
    @Override
    public void onDataAccessSuccess(BusinessObject boi) {
        super.onDataAccessSuccess(boi);

        if (boi instanceof DataWriteResult) {
            // Only non-draft documents broadcast a change, and they report "draft created" when
            // the save went out as an approval document.
            if (!(salesDocument instanceof Draft)) {
                Intent intent = new Intent("docuemnt-changes");
                LocalBroadcastManager.getInstance(MobileApp.getApplication()).sendBroadcast(intent);

                if (documentNeedApproval) {
                    Toast.makeText(getActivity(), ResourceUtils.getStringById(R.string.DRAFT_DOCUMENT_CREATED), Toast.LENGTH_LONG).show();
                    documentNeedApproval = false;
                } else {
                    Toast.makeText(getActivity(), ResourceUtils.getStringById(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();

                }
            } else {
                Toast.makeText(getActivity(), ResourceUtils.getStringById(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
            }

            if (callBack != null) {
                callBack.onDataChanged(salesDocument, this);
            }

            // Leaves the screen after a successful write; the rows are still rebuilt below.
            getActivity().getSupportFragmentManager().popBackStack();

        } else if (boi instanceof BusinessPartner) {
            this.setDocumentWithBP((BusinessPartner) boi);
        } else if (boi instanceof DocumentPreviewer) {
            // The previewer reply carries recalculated values that are copied into the document
            // through setPreviewDocument.
            this.salesDocument.setPreviewDocument((BaseSalesDocument) boi);
        } else if (boi instanceof DocumentApprover) {
            DocumentApprover documentApprover = ((DocumentApprover) boi);

            ArrayList<ApprovalRequest> approvalRequests = documentApprover.getApprovalRequests();

            if (approvalRequests != null && approvalRequests.size() > 0) {
                documentNeedApproval = true;

                if (salesDocument.getApprovalRequests() == null) {
                    salesDocument.setApprovalRequests(new ArrayList<ApprovalRequest>());
                }

                // The list is cleared and refilled from the approver reply, so repeated save
                // attempts never accumulate requests.
                salesDocument.getApprovalRequests().clear();
                for (ApprovalRequest approvalRequest : approvalRequests) {

                    // Requests marked inactive for update are skipped when the document already
                    // exists, so an edit can end up with none left.
                    if ("tNO".equals(approvalRequest.activeForUpdate) && DocumentFactory.isExistingDocument(salesDocument))
                        continue;

                    salesDocument.getApprovalRequests().add(approvalRequest.clone());
                }

                // The dialogs edit the approvalRequests field by reflection; without that field,
                // or with no request left, the document is saved directly.
                Field approvalRequestsList = ReflectionUtils.findField(salesDocument.getClass(), "approvalRequests");

                if (approvalRequestsList != null && salesDocument.getApprovalRequests().size() > 0) {
                    EditorOptions option = new EditorOptions();
                    option.multiLine = true;
                    option.editable = false;

                    // Both dialogs are built, but only one is opened according to the edition;
                    // confirming either one continues with saveDocument.
                    TextEditDialog editDialog = EditDialogFactory.createTextDialog(ResourceUtils.getStringById(R.string.DOCUMENT_APPROVAL_REQUIRED), salesDocument, approvalRequestsList, new IDataChangeListener() {
                        @Override
                        public void onDataChanged(Object o, Object o2) {
                            saveDocument();
                        }
                    }, option);

                    //Approval Edition Enhancement
                    ApprovalEditDialog approvalEditDialog = new ApprovalEditDialog(ResourceUtils.getStringById(R.string.DOCUMENT_APPROVAL_REQUIRED), salesDocument, approvalRequestsList, new IDataChangeListener() {
                        @Override
                        public void onDataChanged(Object key, Object data) {
                            saveDocument();
                        }
                    });

                   if (VersionController.isApprovalEnhancedEdition())
                       openFragment(approvalEditDialog);
                   else
                       openFragment(editDialog);
                } else {
                    documentNeedApproval = false;
                    saveDocument();
                }
            } else {
                // No approval requests came back, so the flag is cleared and the document is saved
                // as-is.
                documentNeedApproval = false;
                saveDocument();
            }
        }

        // Runs after every successful reply so that rows show the latest document values.
        buildDataSource();
        listAdapter.notifyDataSetChanged();
    }

    /**
     * k is the chosen value and r is the picker or dialog that produced it; the value's type
     * selects which document fields are updated.
     */
    @Override
    public void onDataChanged(Object k, Object r) {
        if (k instanceof BusinessPartner) {
            final BusinessPartner value = (BusinessPartner) k;
            // Picking the same partner does nothing. A first pick applies at once, but switching
            // partners asks for confirmation and then clears every line before loading the new
            // partner.
            if (!value.cardCode.equals(salesDocument.getCardCode())) {
                if (salesDocument.getBusinessPartner() == null || salesDocument.getCardCode() == null) {
                    selectNewBP(value);
                } else {
                    AlertDialogFragment fragment = AlertDialogFragment.newInstance(ResourceUtils.getStringById(R.string.COMMON_WARNING), ResourceUtils.getStringById(R.string.SALESORDER_WARNING), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            salesDocument.ClearDocumentLines();
                            selectNewBP(value);
                        }
                    }, true);

                    openFragment(fragment);
                }
            }
        } else if (k instanceof KeyDescriptorWrap) {
            // Price mode can change only while the document has no lines; otherwise a warning is
            // shown and the mode is kept.
            if (salesDocument.getDocumentLineList() == null || salesDocument.getDocumentLineList().size() == 0) {
                KeyDescriptorWrap value = (KeyDescriptorWrap) k;
                salesDocument.setPriceMode(value.key);

                salesDocument.priceModeDisplay = value.description;
            } else {
                AlertDialogFragment fragment = AlertDialogFragment.newInstance(ResourceUtils.getStringById(R.string.COMMON_WARNING),
                        ResourceUtils.getStringById(R.string.CHANGE_PRICE_MODE_WARNING), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }, false);

                openFragment(fragment);
            }
        } else if (k instanceof Series) {
            Series value = (Series) k;
            salesDocument.setSeries(value.code);
            salesDocument.setSeriesName(value.name);
        } else if (k instanceof PaymentTermsType) {
            PaymentTermsType value = (PaymentTermsType) k;
            // The numeric group number is stored as text, for example 3 becomes "3".
            salesDocument.setPaymentGroupCode(Integer.toString(value.groupNumber));
            salesDocument.setPaymentGroupName(value.paymentTermsGroupName);
        } else if (k instanceof ShippingType) {
            ShippingType value = (ShippingType) k;
            salesDocument.setTransportationCode(value.code);
            salesDocument.shippingTypeDisplay = value.name;
        } else if (k instanceof Project) {
            Project value = (Project) k;
            salesDocument.setProject(value.code);
        }
        else if (k instanceof Address) {
            String value = k.toString();

            // Selecting a saved address sets both its code and its formatted text, then asks the
            // previewer to recalculate the document.
            if(r.equals(shipToList))
            {
                salesDocument.setShipToCode(((Address)k).addressName);
                salesDocument.setShipTo(value);
            }
            if(r.equals(billToList))
            {
                salesDocument.setPayToCode(((Address)k).addressName);
                salesDocument.setBillTo(value);
            }

            this.salesDocument.getPreviewer().get(getDataAccessListener());


        }
        else if (k instanceof Contact) {
            Contact value = (Contact) k;
            salesDocument.setContactPersonCode(value.internalCode.toString());
            salesDocument.setContactPersonName(value.name);
        } else if (k instanceof SalesEmployee) {
            SalesEmployee value = (SalesEmployee) k;

            salesDocument.setSalesPersonName(value.name);
            salesDocument.setSalesPersonCode(value.code);
        } else if (k instanceof Currency) {
            Currency currency = (Currency) k;
            salesDocument.setDocCurrency(currency.code);
        } else if (k instanceof PaymentMethod) {
            PaymentMethod payment = (PaymentMethod) k;
            salesDocument.setPaymentMethod(payment.paymentMethodCode);
        }
        else if (k instanceof BusinessPlace) {
            BusinessPlace value = (BusinessPlace) k;
            salesDocument.setBranchId(value.bplID);
            salesDocument.bplNameDisplay = BusinessPlaceList.getInstance().getBONameByCode(salesDocument.getBranchId());
        }
        else if (k instanceof ArrayList) {
            ArrayList<BaseBusinessObject> items = (ArrayList<BaseBusinessObject>) k;

            if (!items.isEmpty() && (items.get(0) instanceof Inventory)) {
                ArrayList<DocumentLine> documentLines = new ArrayList<DocumentLine>();

                int index = 0;
                for (BaseBusinessObject item : items) {

                    documentLines.add(DocumentFactory.createDocumentLine(salesDocument, (Inventory) item, ++index));
                }

                List<DocumentLine> updateLines = salesDocument.getDocumentLineList();
                updateLines.addAll(documentLines);
                salesDocument.setDocumentLineList(updateLines);
                // Recomputes the document's derived values after lines are added, then points the
                // items row at the cart now that lines exist.
                salesDocument.populateVariables();

                setDocumentLineItemFragment();
            }
        }
        else if (k instanceof SalesOrder || k instanceof SalesQuotation || k instanceof Draft)
        {
            // A changed free-text address clears its saved code, because saveDocument drops the
            // text whenever a code is set, so clearing it lets the typed address be sent.
            if(r instanceof TextEditDialog) {
                if(((TextEditDialog)r).isValueChanged() && ((TextEditDialog)r).getTitle().equals(ResourceUtils.getStringById(R.string.SHIP_TO)))
                {
                    salesDocument.setShipToCode(null);
                }
                if(((TextEditDialog)r).isValueChanged() && ((TextEditDialog)r).getTitle().equals(ResourceUtils.getStringById(R.string.BILL_TO)))
                {
                    salesDocument.setPayToCode(null);
                }

                DocumentPreviewer documentPreviewer = salesDocument.getPreviewer();

                // An edited total is copied into the previewer first, so the recalculation
                // requested below starts from the new value.
                if(((TextEditDialog)r).isValueChanged() && ((TextEditDialog)r).getTitle().equals(ResourceUtils.getStringById(R.string.DOCUMENT_TOTAL)))
                {
                    documentPreviewer.docTotal = salesDocument.getDocTotal();
                    documentPreviewer.docTotalFc = salesDocument.getDocTotalFc();
                    documentPreviewer.docTotalSys = salesDocument.getDocTotalSys();
                }

                // Only total or discount edits trigger a new preview.
                if(((TextEditDialog)r).isValueChanged() && ((TextEditDialog)r).getTitle().equals(ResourceUtils.getStringById(R.string.DOCUMENT_TOTAL)) ||
                        ((TextEditDialog)r).isValueChanged() && ((TextEditDialog)r).getTitle().equals(ResourceUtils.getStringById(R.string.DISCOUNT_PERCENT)))
                {
                    documentPreviewer.get(getDataAccessListener());
                }

                this.clickedPosition = -1;

            }

        }

        // Orders and quotations edited by any dialog other than the two address editors keep their
        // rows; every other case, drafts included, rebuilds them. r must be non-null on this path.
        if ((k instanceof SalesOrder || k instanceof SalesQuotation) && !r.equals(billToEditDialog) && !r.equals(shipToEditDialog))
        {
            // Other document edits keep the current list
        }
        else
        {
            buildDataSource();
            listAdapter.notifyDataSetChanged();
        }


        // Re-runs the menu build so that the save item's enabled state follows isValidSave.
        invalidateOptionsMenu();
    }

    /**
     * Example: with the business place row shown, taps on rows 27 and 33 are ignored until a
     * partner and at least one line exist.
     */
    @Override
    public void onListItemClick(ListView l, View v, final int position,
                                long id) {
        super.onListItemClick(l, v, position, id);
        clickedPosition = position;

        // Discount and total rows open only once the document can be previewed
        if ((clickedPosition == getDiscountPosition() ||
                clickedPosition == getTotalPosition()) &&
                !checkDocumentPreviewable()) {
            return;
        }

        navigateTo(listItemCollection.getItem(position));
    }

    /**
     * Corrects the values first. Edits without the enhanced approval edition save straight away;
     * every other case fetches the approver, whose reply decides whether to save or ask for
     * approval.
     */
    public void preSaveDocument() {
        DocumentFactory.correctDocumentValues(salesDocument);
        //save on edition mode and approval edition enhancement not enable
        //save document directly without approval template
         if(isEdit&&!VersionController.isApprovalEnhancedEdition())
             saveSalesDocument();
         else
             salesDocument.getDocumentApprover().get(BaseDocumentEditFragment.this);
    }

    /**
     * Gives numberless lines the next number after the highest number met so far while walking in
     * order. Example: "0", null, "3", null becomes "0", "1", "3", "4". A non-numeric existing
     * number would make Integer.parseInt throw.
     */
    public void resetLineNums()
    {
        Integer lastLineNum = 0;
        for (DocumentLine documentLine : salesDocument.getDocumentLineList())
        {
            if (documentLine.getLineNum() != null)
            {
                Integer currentLineNum = Integer.parseInt(documentLine.getLineNum());

                if (currentLineNum > lastLineNum)
                {
                    lastLineNum = currentLineNum;
                }
            }
            else
            {
                lastLineNum += 1;
                documentLine.setLineNum(lastLineNum.toString());
            }
        }
    }

    /**
     * Prepares the document for sending, then chooses between an approval document and the
     * document itself.
     */
    public void saveDocument()
    {
        DataAccess proxy = getDataAccessObject();

        // Remove document totals to avoid sending them back
        salesDocument.setDocTotal(null);
        salesDocument.setDocTotalFc(null);
        salesDocument.setDocTotalSys(null);
        salesDocument.setDocTotalVL(null);

        ArrayList<DocumentLine> documentLines = new ArrayList<DocumentLine>();

        // Each line loses its project code and has its state reset by update status before it is
        // copied into a new list set back on the document.
        for (DocumentLine documentLine : salesDocument.getDocumentLineList())
        {
            documentLine.setProjectCode(null);

            documentLine.resetDocumentByUpdateStatus();

            documentLines.add(documentLine);
        }

        salesDocument.setDocumentLineList(documentLines);

        // When a saved address code is set, the free text is dropped so that only the code is
        // sent; codes cleared by the text editors keep the text.
        if (!StringUtils.isNullOrEmpty(salesDocument.getShipToCode())) {
            salesDocument.setShipTo(null);
        }
        if (!StringUtils.isNullOrEmpty(salesDocument.getPayToCode())) {
            salesDocument.setBillTo(null);
        }

        //correct the value
        DocumentFactory.correctDocumentValues(salesDocument);

        // Only new, non-draft documents that need approval go out as an ApprovalDocument; drafts
        // and documents that already have an entry are saved directly.
        if (documentNeedApproval &&
                !(salesDocument instanceof Draft) && salesDocument.getDocEntry() == null)
        {
            ApprovalDocument approvalDocument = new ApprovalDocument();

            approvalDocument.copyFromDocument(salesDocument);

            proxy.save(approvalDocument, getDataAccessListener());
        }
        else
        {
            saveSalesDocument();
        }
    }

    protected void saveSalesDocument()
    {
        // Uses the add or update proxy according to isEdit; the reply comes back to
        // onDataAccessSuccess as a DataWriteResult.
        DataAccess proxy = getDataAccessObject();

        proxy.save(salesDocument, getDataAccessListener());
    }

    /**
     * Sets the code that getData uses to load the partner.
     */
    public void setBpCardCode(String bpCardCode)
    {
        this.businessPartner.cardCode = bpCardCode;
    }

    /**
     * Without a card code the items row has no launcher; with one it opens the cart for this
     * document.
     */
    protected void setDocumentLineItemFragment()
    {
        if (salesDocument.getCardCode() == null)
        {
            documentLineListItem.setFragmentCreator(null);
        }
        else
        {
            BaseDocumentItemCartFragment f = MobileApp.getDocumentFragment().createItemCartFragment(this, salesDocument);

            documentLineListItem.setFragmentCreator(new FragmentLauncher(f));
        }
    }

    /**
     * Applies the partner to the document, recalculates the price mode for new documents when
     * separate modes are on, and limits currencies for orders whose partner is null or not
     * all-currency.
     */
    public void setDocumentWithBP(BusinessPartner boi) {
        DocumentFactory.applyBusinessPartner(boi, salesDocument);

        if (CompanyService.getInstance().isEnableSeparatePriceMode() && !isEdit)
        {
            salesDocument.setPriceMode(convertPriceModeFromBpToDocument());
            salesDocument.updatePriceModeDiplay();
        }
        // Only sales orders can have currencies restricted; every other document type always
        // allows all currencies.
        if (salesDocument instanceof SalesOrder && (boi == null || !boi.isAllCurrency())) {
            bAllCurrenciesEnabled = false;
        } else {
            bAllCurrenciesEnabled = true;
        }
    }

    /**
     * Should be set before onCreate runs, since initData, the row builders and the menu all read
     * isEdit.
     */
    public void setIsEdit(boolean edit) {
        this.isEdit = edit;
    }
}
