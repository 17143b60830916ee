/*
 * Shows a single sales document, either an order or a quotation, on a detail screen with four
 * tabs: header, contents, logistics and accounting. onCreate builds an empty document from the
 * DOCUMENT_KEY argument. getData loads the document and two lookup lists. Each successful load
 * lands in onDataAccessSuccess, which rebuilds all four tab collections and refreshes the menu and
 * the action dialog. Subclasses supply the concrete document type, the edit, duplicate and copy
 * actions, and optional rows for business partner, contact and activities. The cancelRequested
 * flag tells the shared data-access callbacks apart for a cancel request and an ordinary fetch.
 */
package b1.mobile.android.fragment.document;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import b1.mobile.android.MobileApp;
import b1.mobile.android.VersionController;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.FragmentSection;
import b1.mobile.android.fragment.document.documentline.DocumentLineDetailFragment;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItemWrapper;
import b1.mobile.mbo.analytics.DocumentDefaultLayout;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.inventory.ShippingTypeList;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.BusinessPlaceList;
import b1.mobile.mbo.salesdocument.DocumentCanceller;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.order.SalesOrderCanceller;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotationCanceller;
import b1.mobile.mbo.user.UserList;
import app.mobile.util.AppLogger;
import app.mobile.util.DialogBuilder;
import app.mobile.util.DocumentItemFactory;
import app.mobile.util.NetworkUtil;
import app.mobile.util.RegionUtils;
import app.mobile.util.ReflectionUtils;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import app.mobile.util.TabManager;

import dataaccess.DataAccessListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import b1.service.mobile.android.R;
import model.BusinessObject;
import documents.DocumentFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDocumentDetailFragment extends BaseDetailFragment {

    /**
     * Root view inflated in createView. It holds the title bar, the tab host and the list shared
     * by all tabs.
     */
    private View layoutView;

    /**
     * Created in onCreate by createSalesDocument with only its DocEntry set. Its other fields are
     * filled once get() succeeds and populateVariables runs.
     */
    protected BaseSalesDocument document = null;
    /**
     * Set by cancelDocument before the request is sent. The success and failure callbacks check
     * it, clear it and show the cancel result instead of treating the callback as a plain reload.
     */
    protected boolean cancelRequested;
    protected TabManager tabManager = new TabManager();
    private GroupListItemCollection headerItems = new GroupListItemCollection();

    /**
     * One adapter serves every tab. It starts on the header collection, and tabManager swaps the
     * collection behind it when the tab changes.
     */
    GenericListAdapter listAdapter = new GenericListAdapter(headerItems);
    private GroupListItemCollection contentItems = new GroupListItemCollection();
    private GroupListItemCollection logisticsItems = new GroupListItemCollection();
    private GroupListItemCollection accountingItems = new GroupListItemCollection();

    /**
     * Content of the "more" dialog and the dialog itself. Both are built in initActionView during
     * createView, so they exist before any menu item can open the dialog.
     */
    View actionView;
    Dialog actionDialog;
    /**
     * Rows inside the action dialog. updateActionViews toggles them, so createView must have run
     * before the first successful load calls it.
     */
    protected View cancelDocLayout;
    protected View duplicateLayout;
    protected View pdfLayout;
    protected View copyToLayout;

    /**
     * Fires on the local "docuemnt-changes" broadcast and calls resetLoaded. It is registered in
     * onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetLoaded();
        }
    };

    protected void addBPDetail(GroupListItemCollection.GroupBuilder builder, String key, String value) {}
    protected void addContactDetail(GroupListItemCollection.GroupBuilder builder, Contact contact, String key, String value) {}
    /**
     * The line is populated before it is serialized into the bundle. The line-detail fragment then
     * receives a fully populated copy under the DOCUMENTLINE key.
     */
    protected void addDocumentLine(GroupListItemCollection.GroupBuilder builder, DocumentLine docLine) {
        Bundle bundle = new Bundle();
        docLine.populateVariables();
        bundle.putSerializable("DOCUMENTLINE", docLine);
        builder.addItem(DocumentItemFactory.createDocumentLineItem(docLine, DocumentLineDetailFragment.class, bundle));
    }
    /**
     * Off by default. When this stays false the PDF button gets no click listener, and
     * updateActionViews hides the PDF row.
     */
    protected boolean isPdfEnabled() {
        return false;
    }
    protected void cancelDocument() {
        // The flag is set before the request starts so that the shared listener callbacks know
        // this response belongs to the cancel. A SalesOrder uses the order canceller, and any
        // other document type falls back to the quotation canceller.
        cancelRequested = true;
        DocumentCanceller canceller;
        if (document instanceof SalesOrder) {
            canceller = new SalesOrderCanceller();
        } else {
            canceller = new SalesQuotationCanceller();
        }
        canceller.docEntry = document.getDocEntry().toString();
        canceller.cancelDocument(getDataAccessListener());
    }
    protected abstract void editDocument();
    protected void copyDocument() {}
    protected abstract BaseSalesDocument createSalesDocument();
    protected void onTabContainerCreated(View containers) {}
    /**
     * Example: an open, unblocked quotation with PDF disabled shows cancel, duplicate and copy-to,
     * and hides the PDF row. An open order shows cancel and duplicate only. A closed document
     * shows none of these four rows. The PDF row also stays hidden for SQL logins even when PDF is
     * enabled.
     */
    protected void updateActionViews() {
        cancelDocLayout.setVisibility(canCancel() ? View.VISIBLE : View.GONE);
        duplicateLayout.setVisibility(isOpen() ? View.VISIBLE : View.GONE);
        copyToLayout.setVisibility(document instanceof SalesQuotation ? View.VISIBLE : View.GONE);
        pdfLayout.setVisibility(!isPdfEnabled() || LoginInformation.getInstance().isSQL() ? View.GONE : View.VISIBLE);
    }
    protected boolean canCancel() {
        // A document can be cancelled only while it is open and none of the edit, cancel or
        // cancel-restriction checks block it.
        return isOpen() && !DocumentFactory.isEditBlocked(document) && !DocumentFactory.isCancelBlocked(document)
                && !DocumentFactory.isCancelRestricted(document);
    }
    protected boolean isOpen() {
        return document.isOpen();
    }
    protected abstract void duplicateDocument();
    protected abstract boolean businessPlaceDisplayed();
    protected void addActivitiesDetail(GroupListItemCollection.GroupBuilder groupBuilget, String key) {}

    /**
     * Tabs are registered in header, contents, logistics, accounting order under the tags H, C, L
     * and A. onListItemClick relies on the tags H and C. Every collection drops its first divider
     * and keeps its last. The three non-header collections also turn full-screen off.
     */
    public BaseDocumentDetailFragment() {
        super();
        tabManager.addTab("H", ResourceUtils.getStringById(R.string.DOCUMENT_HEADER), headerItems);
        tabManager.addTab("C", ResourceUtils.getStringById(R.string.DOCUMENT_CONTENTS), contentItems);
        tabManager.addTab("L", ResourceUtils.getStringById(R.string.DOCUMENT_LOGISTICS), logisticsItems);
        tabManager.addTab("A", ResourceUtils.getStringById(R.string.DOCUMENT_ACCOUNTING), accountingItems);

        headerItems.setNeedFirstDivider(false);
        headerItems.setNeedLastDivider(true);
        contentItems.setNeedFirstDivider(false);
        contentItems.setNeedLastDivider(true);
        contentItems.setFullScreen(false);
        logisticsItems.setNeedFirstDivider(false);
        logisticsItems.setNeedLastDivider(true);
        logisticsItems.setFullScreen(false);
        accountingItems.setNeedFirstDivider(false);
        accountingItems.setNeedLastDivider(true);
        accountingItems.setFullScreen(false);
    }

    private void buildData() {

        // All four collections are cleared first, because buildData runs again on every relevant
        // load and would otherwise append duplicate rows. Rows from the subclass's
        // addHeaderDetails come before the layout-driven header rows.
        headerItems.clear();
        contentItems.clear();
        logisticsItems.clear();
        accountingItems.clear();

        addHeaderDetails(headerItems);

        createDetail(headerItems, 0, document);
        createDetail(contentItems, 1, document);
        createDetail(logisticsItems, 2, document);
        createDetail(accountingItems, 3, document);
        setListAdapter(listAdapter);
    }

    protected int getInspectLayoutResId() {
        return R.layout.inspect_sales_document_detail;
    }

    @Override
    protected void createDetailCell(FragmentCell cell, BusinessObject parent, GroupListItemCollection.GroupBuilder groupBuilder) {
        // Cells are picked by their title string. Each recognised title adds its own row and
        // returns. Any other title falls through to the generic handling in the superclass.
        // fragmentTitle is the localized label looked up by that same name.
        String fragmentTitle = ResourceUtils.getStringByName(cell.getTitle());
        BusinessPartner businessPartner = document.getBusinessPartner();
        if (cell.getTitle().equals("BASIC_DOCUMENT_INFO")) {
            groupBuilder.addItem(MobileApp.getCommonListWidget().createDocumentInfoItem(document));
            return;
        } else if (cell.getTitle().equals("BASIC_DOCUMENTLINE_INFO")) {
            groupBuilder.addItem(DocumentItemFactory.createDocumentLineInfoItem(document));
            return;
        } else if (cell.getTitle().equals("CUSTOMER")) {
            String value = document.getCardCode();
            addBPDetail(groupBuilder, fragmentTitle, value);
            return;
        } else if (cell.getTitle().equals("BP_NAME")) {
            String value = document.getCardName();
            addBPDetail(groupBuilder, fragmentTitle, value);
            return;
        } else if (cell.getTitle().equals("PRICE_MODE")) {
            // The price-mode row appears only when the company has separate price mode enabled.
            // Otherwise the cell adds nothing.
            if (CompanyService.getInstance().isEnableSeparatePriceMode()) {
                groupBuilder.addItem(MobileApp.getCommonListWidget().createValueItem(fragmentTitle, document.priceModeDisplay));
            }
            return;
        }else if (cell.getTitle().equals("CONTACT_PERSON")) {
            Contact contact = null;
            // A contact object is looked up only when the partner and its contacts are loaded and
            // the document has both a contact name and a code. In every other case a plain
            // title/value row shows the name alone, which may be null or empty.
            if (businessPartner!=null && businessPartner.contacts!=null
                    && !StringUtils.isNullOrEmpty(document.getContactPersonName()) && document.getContactPersonCode() != null) {
                contact = businessPartner.getContact(document.getContactPersonCode());
            }
            if(contact!=null) {
                addContactDetail(groupBuilder, contact, fragmentTitle, document.getContactPersonName());
            }
            else {
                GenericListItem item = ListItemFactory.createTitleValueItem(fragmentTitle, document.getContactPersonName());
                groupBuilder.addItem(item);
            }
            return;
        }else if (cell.getTitle().equals("ACTIVITIES_13")) {
            addActivitiesDetail(groupBuilder , fragmentTitle);
            return;
        }
        else if (cell.getTitle().equals("BUSINESS_PLACE")) {
            // Example with branches enabled: India adds no row. South Korea adds a business-place
            // row only when the parent is a SalesOrder. Other regions add a branch row only when
            // EnableBranches is "tYES". With branches disabled, a row appears only if the subclass
            // opts in, labelled as a branch in Brazil and as a business place elsewhere.
            if(VersionController.isBranchEnabled()) {
                if(RegionUtils.isIndia())
                {
                    // no business place or branch row for this region
                } else {
                    if (RegionUtils.isSouthKorea() && parent instanceof SalesOrder) {
                        groupBuilder.addItem(ListItemFactory.createTitleValueItem(ResourceUtils.getStringById(R.string.BUSINESS_PLACE), document.bplNameDisplay));
                    }
                    if (CompanyService.getInstance().EnableBranches != null && CompanyService.getInstance().EnableBranches.equals("tYES") && (!RegionUtils.isSouthKorea()) )
                        groupBuilder.addItem(ListItemFactory.createTitleValueItem(ResourceUtils.getStringById(R.string.BRANCH), document.bplNameDisplay));
                }
            } else {
                if(!businessPlaceDisplayed())
                    return;

                if(RegionUtils.isBrazil()) {
                    groupBuilder.addItem(ListItemFactory.createTitleValueItem(ResourceUtils.getStringById(R.string.BRANCH), document.bplNameDisplay));
                } else {
                    groupBuilder.addItem(ListItemFactory.createTitleValueItem(ResourceUtils.getStringById(R.string.BUSINESS_PLACE), document.bplNameDisplay));
                }

            }
            return;
        } else if (cell.getTitle().equals("DISCOUNT_PERCENT"))
        {
            groupBuilder.addItem(ListItemFactory.createTitleValueItem(ResourceUtils.getStringById(R.string.DISCOUNT_PERCENT), document.getDiscountPercentDisPlay()));
            return;
        }
        else {
            super.createDetailCell(cell, parent, groupBuilder);
        }
    }

    @Override
    protected void createListSection(FragmentSection section, BusinessObject parent, GroupListItemCollection.GroupBuilder groupBuilder) {
        // The superclass handles the section first, and document lines are appended after its
        // output. The field named by the bind value is read by reflection. If it cannot be
        // accessed, the error is logged, child stays null and no lines are added.
        super.createListSection(section, parent, groupBuilder);
        String bind = section.getListBindValue();

        if (bind.equals("documentLines")) {
            Field field = ReflectionUtils.findField(parent.getClass(), bind);
            Object child = null;
            try {
                child = field.get(parent);
            } catch (IllegalAccessException e) {
                AppLogger.error(e, "parse object error");
            }

            if (child instanceof List || child instanceof ArrayList) {
                // Each line becomes one clickable row in list order, built through addDocumentLine
                // so subclasses can change it.
                for (DocumentLine docLine : (ArrayList<DocumentLine>) child) {
                    addDocumentLine(groupBuilder, docLine);
                }
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. onTabContainerCreated runs only when the layout
        // actually contains the tab container.
        layoutView = inflater.inflate(getInspectLayoutResId(), null);
        View tabContainer = layoutView.findViewById(R.id.tabcontainers);
        if (tabContainer != null) {
            onTabContainerCreated(tabContainer);
        }

        // A color value of 0 means the scheme sets no color, so the layout's own background is
        // kept.
        int titleBackGroundColor = MobileApp.getInstance().getColorScheme().getTitleBackgroundColor();
        if(titleBackGroundColor != 0) {
            layoutView.findViewById(R.id.title).setBackgroundColor(ResourceUtils.getColor(titleBackGroundColor));
        }

        int pageBackGroundColor = MobileApp.getInstance().getColorScheme().getPageBackgroundColor();
        if(pageBackGroundColor != 0) {
            tabContainer.setBackgroundColor(ResourceUtils.getColor(pageBackGroundColor));
        }

        // tabManager is wired to the list, the shared adapter and the tab host here. It cannot
        // switch tabs or report the current list before createView has run.
        tabManager.setActivity(getActivity());
        tabManager.setListView((ListView) layoutView.findViewById(android.R.id.list));
        tabManager.setAdapter(listAdapter);
        tabManager.setTabHost((TabHost) layoutView.findViewById(android.R.id.tabhost));
        tabManager.setOnTabChangedListener(null);
        useEmptyView=false;
        // The action dialog is built now so that the views read by updateActionViews and the
        // dialog shown by the menu exist before any data arrives.
        initActionView();
        return layoutView;
    }

    @Override
    protected BusinessObject getBusinessObject() {
        return document;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    protected void getData() {
        // The shipping-type and business-place lists are requested only if they are not yet
        // loaded, and each reports back to this fragment. Their callbacks and the document's
        // callback can arrive in any order, and onDataAccessSuccess handles each one.
        if (!ShippingTypeList.getInstance().isDataLoaded()) {
            ShippingTypeList.getInstance().loadData(this);
        }
        if (!BusinessPlaceList.getInstance().isDataLoaded()) {
            BusinessPlaceList.getInstance().loadData(this);
        }
        this.document.get(getDataAccessListener());
    }

    @Override
    protected int getFragmentResId() {
        return R.raw.salesorderdetail;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return headerItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The subclass decides the concrete document type. Only the key from the arguments is set,
        // and a missing key reads as 0.
        document = createSalesDocument();
        document.setDocEntry(args.getLong("DOCUMENT_KEY"));

        LocalBroadcastManager.getInstance(MobileApp.getApplication()).registerReceiver(changeReceiver,
                new IntentFilter("docuemnt-changes"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // No items are added until the document has loaded, and none for a closed document. The
        // edit item also needs the document not to be edit-blocked. The "more" item opens the
        // action dialog.
        if (document != null && document.isLoaded()) {
            if (isOpen()) {
                if(!DocumentFactory.isEditBlocked(document)) {
                    MenuItem editButton = menu.add(0, 0, 0, "");
                    editButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    int idEdit = R.drawable.icon_edit;
                    editButton.setIcon(idEdit);
                    if (document instanceof SalesOrder) {
                        // A sales order can be edited only when its type is "dDocument_Items".
                        // Otherwise the button is disabled and its icon is tinted with the
                        // disabled color.
                        boolean canEdit = document.getDocType().equals("dDocument_Items");
                        editButton.setEnabled(canEdit);
                        if (!canEdit) {
                            Drawable drawable = getResources().getDrawable(idEdit);
                            DrawableCompat.setTint(DrawableCompat.wrap(drawable), getResources().getColor(R.color.icon_edit_disable));
                            editButton.setIcon(drawable);
                        }
                    }
                    editButton.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Network is checked at click time, not when the menu is built.
                            // Offline, a toast is shown instead of starting the edit.
                            boolean canEdit = NetworkUtil.isNetworkAvailable();
                            if (canEdit) {
                                editDocument();
                            } else {
                                Toast.makeText(getActivity(), ResourceUtils.getStringById(R.string.ALERT_INTERNET_REQUIRED), Toast.LENGTH_LONG).show();
                            }
                            return false;
                        }
                    });
                }
                MenuItem more = menu.add(1, 1, 1, "");
                more.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                more.setIcon(R.drawable.icon_more_2);
                more.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        actionDialog.show();
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public void onDataAccessFailed(BusinessObject bo, Throwable e) {
        super.onDataAccessFailed(bo, e);
        showIndicator(false);
        // Only a failed cancel shows a non-cancelable warning, and the flag is cleared so later
        // failures are not mistaken for a cancel. Other failures only stop the progress indicator
        // after the superclass has handled them.
        if (cancelRequested) {
            cancelRequested = false;
            AlertDialogFragment.AlertDialogBuilder builder = new AlertDialogFragment.AlertDialogBuilder();
            builder.title = ResourceUtils.getStringById(R.string.COMMON_WARNING);
            builder.message = ResourceUtils.getStringById(R.string.DOCUMENT_CANCEL_MESSAGE_F);
            builder.cancelable = false;
            AlertDialogFragment dialog = AlertDialogFragment.newInstance(builder);
            BaseActivity activity = (BaseActivity) getActivity();
            activity.showDialogFragment(dialog);
        }
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo) {
        super.onDataAccessSuccess(bo);
        showIndicator(false);

        if (cancelRequested) {
            cancelRequested = false;
            // After a successful cancel, listeners on "salesorder-changes" are notified. The local
            // copy is then marked closed and cancelled without a refetch, and the menu is rebuilt
            // from that updated state.
            Intent intent = new Intent("salesorder-changes");
            LocalBroadcastManager.getInstance(MobileApp.getApplication()).sendBroadcast(intent);
            document.setDocumentStatus("bost_Close");
            document.setCancelled("tYES");
            AlertDialogFragment.AlertDialogBuilder builder = new AlertDialogFragment.AlertDialogBuilder();
            builder.title = ResourceUtils.getStringById(R.string.MESSAGE);
            builder.message = ResourceUtils.getStringById(R.string.CANCEL_DOC_CANCELED);
            builder.cancelable = false;
            AlertDialogFragment dialog = AlertDialogFragment.newInstance(builder);
            BaseActivity activity = (BaseActivity) getActivity();
            activity.showDialogFragment(dialog);
            invalidateOptionsMenu();
        }
        // The tabs are rebuilt only for the document itself, or for the business-place list when
        // the document has a branch id. In that second case the branch name is resolved from the
        // list first. Any other load, such as shipping types, returns without redrawing.
        if (bo.equals(document)) {
            document.populateVariables();
        } else if (bo instanceof BusinessPlaceList && document.getBranchId() != null) {
            document.bplNameDisplay = BusinessPlaceList.getInstance().getBONameByCode(document.getBranchId());
        } else
            return;
        buildData();
        invalidateOptionsMenu();
        updateActionViews();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(MobileApp.getApplication()).unregisterReceiver(changeReceiver);
        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // On the header tab, tapping the document-line summary row switches to the contents tab
        // instead of opening a detail screen. Every other row on any tab navigates to the item at
        // that position in the current list.
        if (tabManager.getCurrentTabTag().equals("H")) {
            IGenericListItem item = headerItems.getItem(position);
            if (item instanceof GroupListItemWrapper && ((GroupListItemWrapper) item).getWrappedListItem() instanceof DocumentDetailLineDecorator) {
                tabManager.setCurrentTabByTag("C");
            } else {
                navigateTo(tabManager.getCurrentList().getItem(position));
            }
        } else {
            navigateTo(tabManager.getCurrentList().getItem(position));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionBar();
        invalidateOptionsMenu();
    }

    /**
     * Clears the action-bar button's text and background, then shows a back arrow in its place.
     * Nothing happens if the activity's action bar has no custom view or that view lacks the
     * button.
     */
    public void setActionBar() {
        View customView = ((AppCompatActivity)getActivity()).getSupportActionBar().getCustomView();
        TextView textView = null;
        if (customView != null) {
            textView = (TextView) customView.findViewById(R.id.actionbar_button);
            if (textView != null) {
                textView.setBackgroundColor(Color.argb(0, 0, 0, 0));
                textView.setText("");
                textView.setBackgroundResource(R.drawable.mu_back_arrow);
            }
        }

    }

    protected void addHeaderDetails(GroupListItemCollection headerItems) {
        // For subclass override
    }

    /**
     * Fetches a separate copy of the same document, not the field, and returns it at once. The
     * result goes to the caller's listener. The copy is never saved to SQLite, and it is read from
     * SQLite only when OIDC is disabled. The progress indicator is switched on here and must be
     * turned off by whoever receives the callback.
     */
    public BaseSalesDocument loadDocument(DataAccessListener dataAccessListener) {
        showIndicator(true);

        BaseSalesDocument doc = createSalesDocument();
        doc.setDocEntry(document.getDocEntry());
        doc.setIsSaveToSQLite(false);
        doc.setIsGetFromSQLite(!VersionController.isOidcEnabled());
        doc.get(dataAccessListener);

        return doc;
    }

    protected void openPdf(Button pdfButton) {
        // Offline, a short toast is shown. Online, nothing happens without a current user key.
        // Otherwise the default layout request starts, and its result arrives through the
        // fragment's data-access listener.
        if (NetworkUtil.isNetworkAvailable()) {

            Long userKey = UserList.getInstance().getCurrentUserKey();
            if (userKey == null) {
                return;
            }

            loadDefaultLayout();
        } else {
            Toast.makeText(getContext(), R.string.NETWORK_UNAVAILABLE, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Load the default layout information.
     */
    protected void loadDefaultLayout() {
        new DocumentDefaultLayout(document, this).get(getDataAccessListener());
    }

    private View initActionView() {

        // The dialog is created even if inflation returned null, but the row and button fields are
        // filled only from a real view.
        actionView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_document_more_action, null);
        actionDialog = new DialogBuilder().create(getActivity(), actionView);
        if (actionView != null) {
            cancelDocLayout = actionView.findViewById(R.id.cancel_doc_layout);
            Button cancelButton = (Button) actionView.findViewById(R.id.cancelDoc);
            if (cancelButton != null) {
                // The label reads cancel order by default and cancel quotation for a
                // SalesQuotation. The action dialog is dismissed before a cancelable confirmation
                // opens, and only a confirm there calls cancelDocument.
                String cancelText = ResourceUtils.getStringById(R.string.CANCEL_ORDER);
                if (document instanceof SalesQuotation) {
                    cancelText = ResourceUtils.getStringById(R.string.CANCEL_QUOTATION);
                }
                cancelButton.setText(cancelText);
                cancelButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        actionDialog.dismiss();
                        final AlertDialogFragment cancelDialog = AlertDialogFragment.newConfirmDialog(ResourceUtils.getStringById(R.string.COMMON_WARNING), ResourceUtils.getStringById(R.string.CANCEL_DOC_MSG), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                cancelDocument();
                            }
                        }, true);
                        openFragment(cancelDialog);
                    }
                });
            }

            duplicateLayout = actionView.findViewById(R.id.duplicate_layout);
            Button duplicateButton = (Button) actionView.findViewById(R.id.duplicate);
            if (duplicateButton != null) {
                duplicateButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        duplicateDocument();
                        actionDialog.dismiss();
                    }
                });
            }

            copyToLayout = actionView.findViewById(R.id.copyTo_layout);
            Button copyToButton = (Button) actionView.findViewById(R.id.copyTo);
            // Copy-to gets a listener only for quotations, which matches updateActionViews showing
            // that row only for quotations.
            if(document instanceof SalesQuotation)
            {
                if (copyToButton != null) {
                    copyToButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            copyDocument();
                            actionDialog.dismiss();
                        }
                    });
                }
            }

            pdfLayout = actionView.findViewById(R.id.pdf_layout);
            Button pdfButton = (Button) actionView.findViewById(R.id.pdf);
            // The PDF button gets a listener only when the subclass enables PDF. The dialog is
            // dismissed after openPdf has started.
            if (isPdfEnabled() && pdfButton != null) {
                pdfButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPdf(pdfButton);
                        actionDialog.dismiss();
                    }
                });
            }

            // The dialog's close button only dismisses the dialog and triggers no action.
            Button closeButton = (Button) actionView.findViewById(R.id.dialog_cancel);
            if (closeButton != null) {
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionDialog.dismiss();
                    }
                });
            }
        }

        return actionView;
    }

}
