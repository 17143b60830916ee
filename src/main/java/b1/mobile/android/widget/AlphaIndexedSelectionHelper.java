/*
 * Selection helper whose rows are held in an alphabetically indexed item collection and shown
 * through an indexed list adapter, replacing the plain collection and adapter the base constructor
 * set up.
 */
package b1.mobile.android.widget;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.android.widget.indexedlist.AlphaIndexedListItemCollection;
import b1.mobile.android.widget.indexedlist.IndexedListAdapter;

public abstract class AlphaIndexedSelectionHelper extends BaseSelectionHelper{

	public AlphaIndexedSelectionHelper(IDataChangeListener dataChangeListener, String checkdItems) {
		super(dataChangeListener, checkdItems);
		// Runs after the base constructor has already built a plain collection and adapter, so
		// both are overwritten here; the adapter wraps this same collection, so rows added through
		// addItems appear in the indexed list.
		itemCollection = new AlphaIndexedListItemCollection<GenericListItem>();
		this.adapter = new IndexedListAdapter<GenericListItem>((AlphaIndexedListItemCollection<GenericListItem>) itemCollection);
	}


}
