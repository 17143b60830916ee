/*
 * Maps a screen title to database table names and wraps each name in an otherwise empty
 * UDFMetaDataList, returned in the same order.
 */
package app;

import b1.mobile.mbo.udf.UDFMetaDataList;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

public abstract class UdfTables {
    // Tables whose user-defined fields belong to the screen with the given title.
    private static List getTableNames(String screenTitle) {
        ArrayList arrayList = new ArrayList();
        // Compared against the localized string, so the title must use the current locale's
        // wording.
        if (screenTitle.equals(ResourceUtils.getStringById(R.string.SALES_ORDERS))) {
            arrayList.add("ORDR");
        } else {
            if (!screenTitle.equals(ResourceUtils.getStringById(R.string.TICKET_DETAILS))) {
                // Any other title gives an empty list, and getUdfMetaDataForScreen then returns an
                // empty list too.
                return arrayList;
            }
            arrayList.add("SCL6");
            arrayList.add("OSCL");
        }
        return arrayList;
    }

    /**
     * Returns one UDFMetaDataList per table name, with only the table name set.
     */
    public static List getUdfMetaDataForScreen(String screenTitle) {
        ArrayList arrayList = new ArrayList();
        for (String tableName : (List<String>) getTableNames(screenTitle)) {
            UDFMetaDataList uDFMetaDataList = new UDFMetaDataList();
            uDFMetaDataList.setTableName(tableName);
            arrayList.add(uDFMetaDataList);
        }
        return arrayList;
    }
}
