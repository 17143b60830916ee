/*
 * Gathers scanned bar codes and turns them into one server filter for sales items carrying any of
 * them.
 */
package b1.mobile.mbo.inventory;

import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.ArrayList;
import java.util.List;

/** The sales items that carry one of the given bar codes (the scan of a sales document's items). */
public class ItemsForBarCode extends BaseBusinessObjectList<Inventory> {

    private static final long serialVersionUID = 1L;

    private final List<String> barCodes = new ArrayList<String>();

    public void addBarCode(String barCode) {
        // Null and empty codes are not kept.
        if (barCode != null && !barCode.isEmpty()) {
            barCodes.add(barCode);
        }
    }

    public List<String> getBarCodes() {
        return barCodes;
    }

    @Override
    public String getFilterCause() {
        StringBuilder b = new StringBuilder();
        for (String code : barCodes) {
            if (b.length() > 0) {
                b.append(" or ");
            }
            b.append(String.format("BarCode eq '%s'", code.replace("'", "''")));
        }
        // Codes "1" and "A'2" give SalesItem eq 'tYES' and (BarCode eq '1' or BarCode eq 'A''2'),
        // with single quotes doubled.
        return "SalesItem eq 'tYES' and (" + b + ")";
    }
}
