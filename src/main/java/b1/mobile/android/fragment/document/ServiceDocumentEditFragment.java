package b1.mobile.android.fragment.document;

import b1.mobile.android.fragment.Inventory.ServiceItemListFragmentChoiceMode;
import b1.mobile.android.widget.FragmentLauncher;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;

/**
 * Document edit fragment whose line-item row picks from service items and opens a service item
 * cart.
 */
public abstract class ServiceDocumentEditFragment extends BaseDocumentEditFragment {

	/**
	 * Create a {@link ServiceDocumentEditFragment} with its document set to the given document.
	 * 
	 * @param salesDocument The {@link BaseSalesDocument} to be edited by this fragment.
	 */
	public ServiceDocumentEditFragment(BaseSalesDocument salesDocument) {
		super(salesDocument);
	}
	
	/**
	 * Create a {@link ServiceDocumentEditFragment} without a document.
	 */
	public ServiceDocumentEditFragment() {
		super();
	}
	
	@Override
	public void addItem(String title, GroupListItemCollection.ListItemCollector builder) {
		ServiceItemListFragmentChoiceMode  chooseItemFragment = new ServiceItemListFragmentChoiceMode();
		// The row is bound to the "documentLinesDisplay" property and marked required.
		documentLineListItem = ListItemFactory.createFragmentItem(title, salesDocument, "documentLinesDisplay", chooseItemFragment);
		setDocumentLineItemFragment();
		builder.add(documentLineListItem.setRequired(true));
	}
	
	@Override
	protected void setDocumentLineItemFragment() {
		// Without a card code the row opens nothing. The cart fragment is attached only when this
		// runs after a partner has been set.
		if (salesDocument.getCardCode() == null) {
			documentLineListItem.setFragmentCreator(null);
			return;
		}
		ServiceDcoumentItemCartFragment fragment = ServiceDcoumentItemCartFragment.newInstance(this, salesDocument);
		documentLineListItem.setFragmentCreator(new FragmentLauncher(fragment));
	}
}
