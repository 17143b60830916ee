/*
 * Renders one sales order as a selectable row with a title, the document date, the total and a
 * status text. An order in an approval flow gets an approval-flow note. A cancelled order gets a
 * cancelled note, is made uncheckable and gets background level 10. Checked and unchecked rows use
 * levels 7 and 9. The base prepareView runs last, after the uncheckable state has been set.
 */
package b1.mobile.android.fragment.ticket.information;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * List item to display a sales order to select.
 */
public class SalesOrderSelectListItem extends InteractiveListItem<BaseBusinessObject>
{
	public static final int LAYOUT = R.layout.view_salesorder_select_item;

	public SalesOrderSelectListItem(BaseBusinessObject salesOrder)
	{
		super(salesOrder, LAYOUT);
	}


	@Override
	public int getCheckedViewLevel() {
		return 7;
	}

	@Override
	public int getUnCheckedView() {
		return 9;
	}

	public boolean isApprovalFlow(SalesOrder salesOrder){
		// Any of dasApproved, dasPending or dasRejected counts as in an approval flow; empty or
		// other values do not.
		return !TextUtils.isEmpty(salesOrder.authorizationStatus) && (
				salesOrder.authorizationStatus.equals("dasApproved") ||
						salesOrder.authorizationStatus.equals("dasPending")||
						salesOrder.authorizationStatus.equals("dasRejected"));
	}

	@Override
	public boolean isInteractive()
	{
		// A row made uncheckable stops being interactive even where the base class would allow it.
		return isbCheckable() && super.isInteractive();
	}

	@Override
	public void preUnCheckableView(View convertView) {
		// Level 10 marks a row that cannot be selected, set apart from checked 7 and unchecked 9,
		// and clicks on it are disabled.
		setViewBackgroundLevel(convertView, 10);
		convertView.setClickable(false);
	}
	
	@Override
	public void prepareView(View convertView)
	{
		SalesOrder salesOrder = (SalesOrder) getData();

		TextView textTitle = (TextView) convertView.findViewById(R.id.title);
		TextView textValue = (TextView) convertView.findViewById(R.id.value);
		TextView textAmount = (TextView) convertView.findViewById(R.id.more);
		TextView textStatus = (TextView) convertView.findViewById(R.id.status);

		// docDate is parsed as yyyy-MM-dd and shown in the default locale date style; an empty
		// date gives an empty string.
		StringBuffer strDate = new StringBuffer().append(!TextUtils.isEmpty(salesOrder.docDate)?DateUtils.reformatDate(salesOrder.docDate, new SimpleDateFormat("yyyy-MM-dd"), DateFormat.getDateInstance()):"");
		StringBuffer strStatus = new StringBuffer();
		if(isApprovalFlow(salesOrder)) {
			strStatus.append(ResourceUtils.getStringById(R.string.IN_APPROVAL_FLOW));
		}
		if(!TextUtils.isEmpty(salesOrder.cancelled) && salesOrder.cancelled.equals("tYES")) {
			//cancelled sales orders can't be selected
			unCheckable();
			// A space separates the cancelled text from any approval note. With no approval note,
			// the status begins with that space.
			strStatus.append(" ");
			strStatus.append(ResourceUtils.getStringById(R.string.DOCUMENTSTATUS_CANCELD));
		}

		textTitle.setText(String.format("%s %s", ResourceUtils.getStringById(R.string.SALES_ORDER),salesOrder.docNum));
		textAmount.setText(salesOrder.getDocTotalByCurrency());
		textValue.setText(strDate);
		textStatus.setText(strStatus);

		// Called after the fields are written and after unCheckable may have run, so the base step
		// sees the row's final state.
		super.prepareView(convertView);
	}
}
