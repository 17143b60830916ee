/*
 * Lets the user pick sales orders to apply to a service call, using a check-all control, and
 * passes the chosen document entries on to a ticket preview. The selection helper keys each object
 * by its key value and wraps it in a SalesOrderSelectListItem row. Cancelled orders, whose
 * cancelled flag is "tYES", are excluded throughout: check-all skips them, isShowAll treats them
 * as satisfied, and the Next action leaves them out of docEntries. The check-all view's background
 * level follows isShowAll: 7 when every selectable order is checked, 9 otherwise.
 */
package b1.mobile.android.fragment.ticket.information;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.common.BaseBOMultiSelectionListFragment;
import b1.mobile.android.widget.BaseSelectionHelper;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.service.ApplyOrdersList;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import java.util.ArrayList;

import model.BusinessObject;

import annotation.DynamicTitle;

@DynamicTitle(static_res = R.string.APPLY_SALES_ORDERS)
public class ApplySalesOrderFragment extends BaseBOMultiSelectionListFragment implements IDataChangeListener
{
	/**
	 * The Next action stores the chosen docEntry values as strings under this argument key for
	 * TicketPreviewFragment.
	 */
	public static final String DOCENTRIES = "docEntries";
	private View checkall;

	public ApplySalesOrderFragment(String icon, String title, ApplyOrdersList list, IDataChangeListener listener)
	{
		// The helper builds one SalesOrderSelectListItem per order and keys selection by each
		// object's key value.
		super(icon, title, list, listener, new BaseSelectionHelper(listener, "docEntry")
		{
			@Override
			protected String getKey(BaseBusinessObject object)
			{
				return object.getKeyValue();
			}


			@Override
			protected SalesOrderSelectListItem createListItem(BaseBusinessObject object)
			{
				return new SalesOrderSelectListItem(object);
			}
		});
	}
	
	public ApplySalesOrderFragment()
	{
		super();
	}

	protected void checkAllMBO(boolean isCheckOrUncheck)
	{
		// Walks every row by position. Cancelled rows keep their current state, so check-all never
		// selects them. The adapter is notified once, after the loop, so the rows redraw.
		for(int i = 0; i < getListItemCollection().count(); i++){
			//items cancelled can't be checked
			if(!isItemCancelled(i)) {
				SalesOrderSelectListItem item = (SalesOrderSelectListItem) getListItemCollection().getItem(i);
				item.setChecked(isCheckOrUncheck);
			}
		}
		getCustomizedListAdapter().notifyDataSetChanged();
	}

	@Override
	public View createView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2)
	{
		View view = arg0.inflate(R.layout.layout_apply_orders, null);
		checkall = view.findViewById(R.id.view_check_all);
		setViewBackgroundLevel(checkall);
		// The fragment handles the check-all click itself, in onClick.
		checkall.setOnClickListener(this);

		return view;
	}

	public boolean isItemCancelled(int position){{
		SalesOrder salesOrder = (SalesOrder)((SalesOrderSelectListItem) getListItemCollection().getItem(position)).getData();
		String cancelFlag = salesOrder.cancelled;
		// Only the exact flag "tYES" counts as cancelled; null, empty or any other value means the
		// order is selectable.
		return !TextUtils.isEmpty(cancelFlag) && cancelFlag.equals("tYES");
	}}

	protected boolean isShowAll()
	{
		//For no item, false.
		if(getListItemCollection().count() ==0){
			// An empty list therefore leaves the check-all control at level 9.
			return false;
		}

		for(int i = 0; i < getListItemCollection().count(); i++){
			SalesOrderSelectListItem item = (SalesOrderSelectListItem) getListItemCollection().getItem(i);
			boolean isItemChecked = item.isChecked();
			boolean isItemCancelled = isItemCancelled(i);

			//if one of items unchecked && unCancelled, then false
			//if one of items checked || cancelled, need to check next one
			if(!isItemChecked && !isItemCancelled)
				return false;
		}
		// Example: rows that are checked, cancelled and checked give true. The first unchecked,
		// non-cancelled row returns false.
		return true;
	}

	@Override
	public void onClick(View view)
	{
		if(view.getId() == R.id.view_check_all){
			// Toggles the selection. If every selectable row is already checked, all are
			// unchecked; otherwise all are checked. The background level is then recomputed.
			checkAllMBO(!isShowAll());
			setViewBackgroundLevel(checkall);
		}
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater)
	{
		// The menu is cleared so only the single save item remains. Its action view is a text
		// "next" button, and that button's click listener does the work.
		menu.clear();
		MenuItem save = menu.add(1, 1, 1, R.string.COMMON_SAVE);
		save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		TextView next = new TextView(getActivity());
		next.setText(R.string.COMMON_NEXT);
		next.setTextColor(getResources().getColor(R.color.white_snow));
		next.setPadding(5, 5, 40, 5);
		
		save.setActionView(next);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				ArrayList<String> docEntries = new ArrayList<String>();
				for (int i = 0; i < getListItemCollection().count(); i++)
				{
					SalesOrderSelectListItem item = (SalesOrderSelectListItem) getListItemCollection().getItem(i);
					if (item.isChecked() && !isItemCancelled(i))
					{					
						// Only rows that are both checked and not cancelled are sent, each
						// docEntry converted to its string form.
						docEntries.add("" + ((SalesOrder)item.getData()).docEntry);
					}
				}
				
				// The entries go into this fragment's own arguments bundle, which is handed on
				// whole to TicketPreviewFragment, so the earlier arguments travel along with them.
				getArguments().putStringArrayList(DOCENTRIES, docEntries);
				openFragment(new TicketPreviewFragment(), getArguments());
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		view.setBackgroundColor(getResources().getColor(MobileApp.getInstance().getColorScheme().getBackgroundColor()));
		return view;
	}
	
	@Override
	public void onDataAccessSuccess(BusinessObject businessObject)
	{
		super.onDataAccessSuccess(businessObject);
		// do nothing
	}

	@Override
	public void onDataChanged(Object message, Object obj)
	{
		// do nothing
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		// The helper toggles the row, and the ListView's checked state is synced to it. The menu
		// and the check-all background are then refreshed to match the new selection.
		multipleChoiceHelper.toggleItem(position);
		getListView().setItemChecked(position, multipleChoiceHelper.isChecked(position));
		invalidateOptionsMenu();
		setViewBackgroundLevel(checkall);
	}

	@Override
	protected void setListDivider(ListView listView){
		Drawable drawable =  ResourceUtils.getDrawable(R.drawable.left_padding_listview_divider);
		listView.setDivider(drawable);
		listView.setDividerHeight(1);
	}

	public void setViewBackgroundLevel(View view){
		Drawable background = view.getBackground();
		// The level is set only when the view has a background drawable. Levels 7 and 9 match the
		// checked and unchecked levels used by SalesOrderSelectListItem.
		if(background != null)
			background.setLevel(isShowAll()?7:9);
	}
}
