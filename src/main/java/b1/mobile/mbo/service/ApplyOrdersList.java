package b1.mobile.mbo.service;

import java.util.ArrayList;

/**
 * The sales orders of a scheduling's service call that can be applied to the ticket report: the
 * orders recorded as the call's expense documents, read whole.
 */
public class ApplyOrdersList extends ServiceOrderList {

	public void setFilters(Scheduling scheduling) {
		ArrayList<Object> entries = new ArrayList<Object>();
		ServiceCall serviceCall = scheduling == null ? null : scheduling.serviceCall;
		if (serviceCall != null && serviceCall.serviceCallInventoryExpenses != null) {
			for (ServiceCallInventory expense : serviceCall.serviceCallInventoryExpenses) {
				if (expense.docEntry != null && !entries.contains(expense.docEntry)) {
					entries.add(expense.docEntry);
				}
			}
		}
		docEntries = entries;
		docStatus = "";
		cardCode = null;
	}
}
