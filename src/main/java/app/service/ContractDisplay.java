/*
 * Fills the display-only fields of a service contract and its lines from their raw values, so
 * views can read ready strings. The three predicates decide which localized labels the contract
 * gets.
 */
package app.service;

import android.content.Context;

import b1.mobile.mbo.service.ServiceContract;
import b1.mobile.mbo.service.ServiceContractLine;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import format.DateFormatter;
import b1.service.mobile.android.R;

public abstract class ContractDisplay
{
    public static void fillDisplayFields(ServiceContract target, Context context)
    {
        // A null or empty name falls back to the customer code.
        target.customerDisplay = !StringUtils.isNullOrEmpty(target.customerName) ? target.customerName : target.customerCode;
        target.serviceTypeDisplay = ResourceUtils.getStringById(isRegularService(target) ? R.string.SERVICE_TYPE_REGULAR : R.string.SERVICE_TYPE_WARRANTY);
        // Any type other than "ct_Customer" or "ct_ItemGroup", null included, is shown as a
        // serial-number contract.
        target.contractTypeDisplay = ResourceUtils.getStringById(isCustomerContract(target) ? R.string.BUSINESS_PARTNER : (isItemGroupContract(target) ? R.string.ITEM_GROUP : R.string.SERIAL_NUMBER));
        
        target.startDateDisplay = DateFormatter.formatDate(target.startDate);
        target.endDateDisplay = DateFormatter.formatDate(target.endDate);
        target.terminationDateDisplay = DateFormatter.formatDate(target.terminationDate);
        
        // The line list must be non-null. Each line gets its own three dates formatted the same
        // way as the header.
        for(ServiceContractLine l : target.contracts)
        {
            l.startDateDisplay = DateFormatter.formatDate(l.startDate);
            l.endDateDisplay = DateFormatter.formatDate(l.endDate);
            l.terminationDateDisplay = DateFormatter.formatDate(l.terminationDate);
        }
    }
    
    public static boolean isCustomerContract(ServiceContract target)
    {
        return "ct_Customer".equals(target.contractType);
    }
    
    public static boolean isItemGroupContract(ServiceContract target)
    {
        return "ct_ItemGroup".equals(target.contractType);
    }
    
    private static boolean isRegularService(ServiceContract target)
    {
        // Any other value, null included, makes the service type display as warranty.
        return "bst_Regular".equals(target.serviceType);
    }
}
