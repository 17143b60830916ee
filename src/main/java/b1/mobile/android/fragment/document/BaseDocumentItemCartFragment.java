/*
 * Edits the line items of a sales document on a cart screen. initData reads a change listener and
 * the document from the bundle made by setBundle, keeping a working clone and a separate deep copy
 * of the original, and onCreate then builds the list from the working copy. Line decorators, line
 * editors, item selection and edit dialogs all report to onDataChanged, which updates the working
 * document and asks its previewer for a preview; the result comes back through
 * onDataAccessSuccess, which rebuilds the list. Done checks quantities and hands the lines to the
 * listener, while back restores the original before notifying it. A global layout listener watches
 * keyboard visibility so that a preview deferred through needPreviewDocument runs once the
 * keyboard hides.
 */
package b1.mobile.android.fragment.document;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.ApiConstants;
import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.FragmentSection;
import b1.mobile.android.fragment.document.documentline.DocumentLineEditDecorator;
import b1.mobile.android.fragment.document.documentline.DocumentLineEditFragment;
import b1.mobile.android.widget.FragmentLauncher;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.commonlistwidget.commoneditor.TextEditDialog;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.DocumentPreviewer;
import b1.mobile.mbo.salesdocument.draft.Draft;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import app.mobile.util.AppLogger;
import app.mobile.util.ButtonStyles;
import app.mobile.util.ReflectionUtils;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import app.mobile.util.ToastUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import b1.service.mobile.android.R;
import model.BusinessObject;
import documents.DocumentFactory;

/**
 * Cart for document related items
 */

public abstract class BaseDocumentItemCartFragment extends BaseDetailFragment implements IDataChangeListener {
	private boolean initCart;
	private MenuItem menuItem;
	/**
	 * Set from outside this class; the layout listener clears it and runs a preview on the next
	 * shown-to-hidden keyboard transition.
	 */
	public boolean needPreviewDocument = false;
	protected static final String DOCUMENT_KEY = "DOCUMENT_KEY";

	/**
	 * Working copy that every edit changes; originalSalesDocument is the untouched snapshot that
	 * onBackPressed copies back into it.
	 */
	protected BaseSalesDocument salesDocument = null;
	protected BaseSalesDocument originalSalesDocument = null;
	protected boolean isItemSelectionFragmentOpened = false;
	// Data Model
	private GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
	private DocumentItemAdapter listAdapter = new DocumentItemAdapter(listItemCollection);
	private IDataChangeListener listener = null;

	// the index of the item that has been clicked
	private int clickedPosition = -1;

	/**
	 * Last observed keyboard state. It starts true, so the keyboard must be seen open and then
	 * hidden before a deferred preview runs.
	 */
	private boolean keyboardHidden = true;

	private View layoutDecorView = null;
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = null;

	public BaseDocumentItemCartFragment() {
		listItemCollection.setNeedLastDivider(true);
	}

	/**
	 * Empty by default; createDetailCell calls it for the CUSTOMER cell with the card code and for
	 * the BP_NAME cell with the card name, so subclasses override it to add rows.
	 */
	protected void addBPDetail(GroupListItemCollection.GroupBuilder builer, String name, String code) {
	}

	protected void addContactDetail(GroupListItemCollection.GroupBuilder builer, Contact obj, String contactLabel, String defaultContactLabel) {
	}

	private void buildData() {
		createDetail(this.listItemCollection, 0, this.salesDocument);
	}

	@Override
	protected void createDetailCell(FragmentCell cell, BusinessObject obj, GroupListItemCollection.GroupBuilder builder) {
		super.createDetailCell(cell, obj, builder);

		String strCell = ResourceUtils.getStringByName(cell.getTitle());
		// Cell titles are matched as plain strings. The two editable rows are bound to named
		// properties of salesDocument and take this as listener, so their edits come back through
		// onDataChanged.
		if (cell.getTitle().equals("DISCOUNT_PERCENT")) {
			TitleValueListItem item = ButtonStyles.createPercentEditItem(strCell, this.salesDocument, "discountPercent", "discountPercent", this);
			builder.addItem(item);
		}
		else if (cell.getTitle().equals("DOCUMENT_TOTAL")) {
			builder.addItem(ButtonStyles.createAmountEditItem(strCell, this.salesDocument, "docTotalDisplay", "docTotal", this));
		}
		else if (cell.getTitle().equals("CUSTOMER")) {
			String code = this.salesDocument.getCardCode();
			addBPDetail(builder, ResourceUtils.getStringById(R.string.CUSTOMER), code);
		}
		else if (cell.getTitle().equals("BP_NAME")) {
			String code = this.salesDocument.getCardName();
			addBPDetail(builder, ResourceUtils.getStringById(R.string.BP_NAME), code);
		}
		else if (cell.getTitle().equals("CONTACT_PERSON")) {
			// no cell is shown for the contact person
		}
	}

	@Override
	protected void createListSection(FragmentSection section, BusinessObject obj, GroupListItemCollection.GroupBuilder builder) {
		super.createListSection(section, obj, builder);

		int layoutId = 0;
		layoutId = DocumentLineEditDecorator.LAYOUT;

		// add document lines
		String listName = section.getListBindValue();
		// Both bind values read the field named documentLines by reflection. If access fails, the
		// error is logged and test stays null, so no line rows are added.
		if (listName.equals("lines") || listName.equals("documentLines")) {
			final Field documentLines = ReflectionUtils.findField(obj.getClass(), "documentLines");
			Object test = null;
			try {
				test = documentLines.get(obj);
			} catch (IllegalAccessException e) {
				AppLogger.error(e, "parse object error");
			}
			if (test instanceof List || test instanceof java.util.ArrayList) {
				ArrayList<DocumentLine> items = (ArrayList<DocumentLine>) test;
				for (DocumentLine item : items) {
					// Each line gets its own editor fragment, opened when the row is tapped, and
					// the decorator reports a removal back to onDataChanged with itself as source.
					DocumentLineEditDecorator decorator = new DocumentLineEditDecorator(item, layoutId);
					DocumentLineEditFragment fragment = new DocumentLineEditFragment(this, item, salesDocument);
					decorator.setFragmentCreator(new FragmentLauncher(fragment));
					decorator.setDataChangeListener(this);
					builder.addItem(decorator);
				}
			}
		}
	}

	protected abstract void chooseItem();

	@Override
	public View createView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_edit_view, null);
		final View decorView = getActivity().getWindow().getDecorView();
		// Kept so onDestroyView can unregister the listener from the same decor view.
		layoutDecorView = decorView;
		globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				decorView.getWindowVisibleDisplayFrame(r);
				// This is the visible frame height, not a difference. For example, with a 2000 px
				// window, a frame of 1900 gives a ratio of 0.95 and counts as hidden, while a
				// frame of 1100 with the keyboard open gives 0.55 and counts as shown.
				int heightDiff = r.bottom - r.top;
				int realHeight = decorView.getHeight();
				double ratio = (double) heightDiff / realHeight;

				// the keyboard is considered hidden while the visible frame covers most of the window
				boolean isKeyboardHidden = false;
				if (ratio > 0.8) {
					isKeyboardHidden = true;
				}

				ListView listView = (ListView) view.findViewById(android.R.id.list);

				// Only transitions are acted on. The flag is cleared before the call, and null
				// data makes onDataChanged skip every branch except the previewer request.
				if (isKeyboardHidden != keyboardHidden) {
					keyboardHidden = isKeyboardHidden;

					if (keyboardHidden) {
						if (needPreviewDocument) {
							needPreviewDocument = false;
							onDataChanged(null, this);
						}
					}
				}

			}
		};
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Without removal, the decor view would keep calling this listener after the fragment's
		// view is gone.
		if (layoutDecorView != null && globalLayoutListener != null) {
			layoutDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
		}
		layoutDecorView = null;
		globalLayoutListener = null;
		super.onDestroyView();
	}

	@Override
	protected BusinessObject getBusinessObject() {
		return salesDocument;
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	/**
	 * Nothing is loaded here, because the document arrives through the arguments bundle.
	 */
	@Override
	protected void getData() {
	}

	@Override
	protected int getFragmentResId() {
		return R.raw.itemcartlist;
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItemCollection;
	}

	public void initData(Bundle savedInstanceState) {
		// With no bundle, an error toast is shown and the screen backs out; salesDocument stays
		// null.
		if (savedInstanceState == null) {
			ToastUtil.show(ResourceUtils.getStringById(R.string.ERROR_PROCESSING_FAILED));
			backPressed();
		}
		else {
			listener = (IDataChangeListener) savedInstanceState.getSerializable(ApiConstants.LISTENER_KEY);
			BaseSalesDocument temp = (BaseSalesDocument) savedInstanceState.getSerializable(DOCUMENT_KEY);
			// The working copy is a clone, and a second instance of the same document type is
			// deep-copied from the same source, so edits to one do not reach the other.
			salesDocument = temp.clone();
			originalSalesDocument = temp.createDocument();
			originalSalesDocument.deepCopyFromDocument(temp);
		}
	}

	@Override
	protected boolean isSupportRefresh() {

		return false;
	}

	public void notifyDataChange() {
		// Requires listener from initData; it receives the working line list with this fragment as
		// source.
		listener.onDataChanged(this.salesDocument.getDocumentLineList(), this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		showBottomButton(ResourceUtils.getStringById(R.string.CHOOSE_ITEM), new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				chooseItem();
			}
		});
	}

	@Override
	public boolean onBackPressed() {
		super.onBackPressed();
		// Discards the edits: the original's contents are copied back, derived values are
		// recomputed, and the listener is told with null data.
		salesDocument.deepCopyFromDocument(originalSalesDocument);
		salesDocument.populateVariables();
		listener.onDataChanged(null, this);
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getMyData();
		// getMyData supplies the bundle built by setBundle; initData must run before rebuildData
		// reads salesDocument.
		initData(b);
		rebuildData();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menuItem = menu.add(Menu.NONE, 0, 0, "");
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menuItem.setTitle(ResourceUtils.getStringById(R.string.COMMON_DONE));
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem arg0) {
				List<DocumentLine> list = salesDocument.getDocumentLineList();
				boolean isEmpty = false;
				// Done is refused if any line quantity is empty or parses to zero. Otherwise
				// getQuantity must return a numeric string, or parseDouble throws.
				for (int i = 0; i < list.size(); i++) {
					DocumentLine line = list.get(i);
					// For example, a quantity of "" or "0.0" gives 0 and blocks Done, while "2.5"
					// passes.
					Double temp1 = StringUtils.isNullOrEmpty(line.getQuantity()) ? 0 : Double.parseDouble(line.getQuantity());
					if (temp1 == 0) {
						isEmpty = true;
						break;
					}
				}
				if (isEmpty) {
					ToastUtil.show(getActivity(), R.string.QUANTITY_NOT_EMPTY);
				}
				else {
					// The listener receives the line list before this fragment is popped off the
					// back stack.
					notifyDataChange();
					getActivity().getSupportFragmentManager().popBackStack();
				}
				return false;
			}
		});
	}

	@Override
	public void onDataAccessFailed(BusinessObject obj, Throwable ex) {
		super.onDataAccessFailed(obj, ex);

		// When a preview fails, derived values are recomputed locally so the rebuilt list still
		// reflects the edits.
		if (obj instanceof DocumentPreviewer) {
			salesDocument.populateVariables();
			rebuildData();
		}
	}

	@Override
	public void onDataAccessSuccess(BusinessObject obj) {
		super.onDataAccessSuccess(obj);
		if (obj instanceof DocumentPreviewer) {
			// get preview document
			salesDocument.setPreviewDocument((BaseSalesDocument) obj);
			rebuildData();
		}
		// Runs after any successful data access, not only after previews.
		invalidateOptionsMenu();
	}

	@Override
	public void onDataChanged(Object data, Object source) {
		// A line from a decorator is a removal. A line from its editor fragment has its type reset
		// from its Alternative flag: "false" gives dlt_Regular, and any other value gives
		// dlt_Alternative.
		if (data instanceof DocumentLine) {
			if (source instanceof DocumentLineEditDecorator) {
				List<DocumentLine> list = salesDocument.getDocumentLineList();
				list.remove((DocumentLine) data);
				salesDocument.setDocumentLineList(list);
			}
			else if (source instanceof DocumentLineEditFragment) {
				DocumentLine line = (DocumentLine) data;
				// change line type
				line.setLineType(line.Alternative.equals("false") ? "dlt_Regular" : "dlt_Alternative");

			}

		}
		else if (data instanceof ArrayList<?>) {
			ArrayList<Object> list = (ArrayList<Object>) data;
			// An empty selection returns before the warning and before the preview request.
			if (list.isEmpty()) {
				return;
			}
			boolean isPriceModeEnabled = CompanyService.getInstance().isEnableSeparatePriceMode();
			// warn when the document's price mode differs from the business partner's
			if (isPriceModeEnabled && !isDocumentPriceModeEqualToBPPriceMode() && !salesDocument.getPriceMode().equals("pmdNetAndGross")) {
				AlertDialogFragment fragment = AlertDialogFragment.newInstance(ResourceUtils.getStringById(R.string.COMMON_WARNING), ResourceUtils.getStringById(R.string.MANUAL_INPUT_ITEM_PRICE), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

					}
				}, false);

				openFragment(fragment);
			}

			// Only the first element is checked; the whole list is then treated as Inventory.
			if (list.get(0) instanceof Inventory) {
				addItems((ArrayList<Inventory>) data);
			}
		}
		// preview document
		DocumentPreviewer previewer = salesDocument.getPreviewer();
		if (data instanceof SalesOrder || data instanceof SalesQuotation || data instanceof Draft) {
			// Document data is assumed to come from a TextEditDialog. When the document-total
			// dialog changed its value, the totals typed into the document are copied onto the
			// previewer so the preview starts from them.
			TextEditDialog textEditDialog = (TextEditDialog) source;
			if (textEditDialog.isValueChanged()) {
				if (textEditDialog.getTitle().equals(ResourceUtils.getStringById(R.string.DOCUMENT_TOTAL))) {
					previewer.docTotal = salesDocument.getDocTotal();
					previewer.docTotalFc = salesDocument.getDocTotalFc();
					previewer.docTotalSys = salesDocument.getDocTotalSys();
				}
			}
		}
		previewer.get(getDataAccessListener());
	};

	private boolean isDocumentPriceModeEqualToBPPriceMode() {
		// An empty display counts as equal, so no price-mode warning is shown.
		if (!StringUtils.isNullOrEmpty(salesDocument.priceModeDisplay)) {
			return salesDocument.priceModeDisplay.equals(salesDocument.getBusinessPartner().getPriceModeName());
		}
		return true;
	}

	protected void addItems(ArrayList<Inventory> items) {
		ArrayList<DocumentLine> allDocList = new ArrayList<DocumentLine>();
		// Numbering restarts at 1 for each batch. For example, three selected items get 1, 2 and 3
		// even if the document already has lines, and they are appended after the existing ones.
		int lineNumber = 0;
		for (Inventory inventory : items) {
			lineNumber++;
			DocumentLine temp = DocumentFactory.createDocumentLine(this.salesDocument, inventory, lineNumber);
			allDocList.add(temp);
		}
		if (salesDocument.getDocumentLineList() == null) {
			salesDocument.setDocumentLineList(new ArrayList<DocumentLine>());
		}
		List<DocumentLine> list = salesDocument.getDocumentLineList();
		list.addAll(allDocList);
		salesDocument.setDocumentLineList(list);
		// Recomputes the document's derived values after the new lines are added.
		salesDocument.populateVariables();
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(MobileApp.getApplication()).unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);
		// Stores the tapped row index, then opens whatever that row's item leads to.
		clickedPosition = position;
		navigateTo(listItemCollection.getItem(position));
	}

	// Opens the item selection screen.
	protected abstract void openItemSelectionFragment();

	@Override
	public void onStart() {
		super.onStart();

		// Runs on every onStart call, so the selection screen opens each time this fragment
		// starts.
		openItemSelectionFragment();
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// Any broadcast received clears the loaded state.
			resetLoaded();
		}
	};

	protected void setSaveButton() {
		if (this.menuItem != null) {
			// Done is enabled only when the document has at least one line; before the menu
			// exists, this does nothing.
			boolean enabled = this.salesDocument.getDocumentLineList() != null && !this.salesDocument.getDocumentLineList().isEmpty();
			this.menuItem.setEnabled(enabled);
		}
	}

	private void rebuildData() {

		// Clears and refills from salesDocument, then re-attaches the adapter so the list shows
		// the new rows.
		listItemCollection.setNeedFirstDivider(false);
		listItemCollection.clear();
		buildData();
		this.setListAdapter(listAdapter);
	}

	public void setInitCart(boolean init) {
		this.initCart = init;
	}

	public static Bundle setBundle(final IDataChangeListener listener, final BaseSalesDocument document) {
		// Counterpart of initData: both the listener and the document must be Serializable to be
		// stored here.
		Bundle b = new Bundle();
		b.putSerializable(ApiConstants.LISTENER_KEY, listener);
		b.putSerializable(DOCUMENT_KEY, document);
		return b;
	}
}
