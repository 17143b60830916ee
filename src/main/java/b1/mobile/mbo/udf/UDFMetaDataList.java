package b1.mobile.mbo.udf;

import b1.mobile.mbo.base.BaseBusinessObjectList;

import org.json.JSONException;

/**
 * The user-defined fields of one table (server set UserFieldsMD filtered by TableName, see
 * raw/b1aconfig). A loaded list is also remembered as the fields' descriptions, so fields that
 * objects carry with a value only get their title, type and valid values
 * (UserFieldsMD.copyMetaData).
 */
public class UDFMetaDataList extends BaseBusinessObjectList<UDFMetaData> {

    private String tableName;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public String getFilterCause() {
        return tableName == null || tableName.isEmpty() ? "" : "TableName eq '" + tableName.replace("'", "''") + "'";
    }

    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        super.deserializeFromJSON(json);
        UserFieldsMD.putMetaData(mCollection);
    }
}
