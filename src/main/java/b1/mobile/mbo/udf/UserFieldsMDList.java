package b1.mobile.mbo.udf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.mobile.util.AppLogger;
import app.mobile.util.StringUtils;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.salesdocument.BaseOtherDocumentLine;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import udf.UdfHelper;

/**
 * The user-defined fields of one object being edited (UDFEditBaseFragment): copies of the object's
 * fields, or the fields of its table read from the server (set UserFieldsMD filtered by
 * TableName) when the object has none yet. Values held before a read are kept for the fields of
 * the same name.
 */
public class UserFieldsMDList extends BaseBusinessObjectList<UserFieldsMD> {

    public String tableName;

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public String getFilterCause() {
        return StringUtils.isNullOrEmpty(tableName) ? "" : "TableName eq '" + tableName.replace("'", "''") + "'";
    }

    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        List<UserFieldsMD> before = new ArrayList<>(mCollection);
        super.deserializeFromJSON(json);
        UserFieldsMD.putMetaData(mCollection);
        for (UserFieldsMD field : mCollection) {
            for (UserFieldsMD old : before) {
                if (old.name != null && old.name.equals(field.name)) {
                    field.value = old.value;
                    field.valueDescription = old.valueDescription;
                }
            }
        }
    }

    /** Fields without a value take their default value. */
    public void initialFieldValues() {
        for (UserFieldsMD field : mCollection) {
            if (StringUtils.isNullOrEmpty(field.value) && !StringUtils.isNullOrEmpty(field.defaultValue)) {
                field.value = field.defaultValue;
                UdfHelper.normalizeUdf(field);
            }
        }
    }

    /** Whether every field's value may be saved (UdfHelper.isUdfValid). */
    public boolean isAllFieldValueValid() {
        for (UserFieldsMD field : mCollection) {
            if (!UdfHelper.isUdfValid(field)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Dates and times in the form the date and time editors read (yyyy-MM-dd, HH:mm), whatever form
     * the server gave them in.
     */
    public void formatDateFieldsValueToReadable() {
        for (UserFieldsMD field : mCollection) {
            if (StringUtils.isNullOrEmpty(field.value)) {
                continue;
            }
            int type = UdfHelper.getFieldType(field);
            String readable = type == UdfHelper.TYPE_DATE ? UdfHelper.toDate(field.value)
                    : type == UdfHelper.TYPE_TIME ? UdfHelper.toTime(field.value) : null;
            if (readable != null) {
                field.value = readable;
                field.valueDescription = readable;
            }
        }
    }

    /** Every value in the server's form before it goes back to the object. */
    public void formatFieldsValueOnSave() {
        for (UserFieldsMD field : mCollection) {
            UdfHelper.normalizeUdf(field);
        }
    }

    /** An edit list of copies of the object's fields (so leaving without saving changes nothing). */
    public static UserFieldsMDList getClonedUDFValueFromMBO(BaseBusinessObject mbo) {
        UserFieldsMDList list = new UserFieldsMDList();
        list.tableName = mbo.getTableName();
        List<? extends BaseBusinessObject> fields = mbo.getUserFieldsMD();
        if (fields != null) {
            for (BaseBusinessObject field : fields) {
                if (field instanceof UserFieldsMD) {
                    list.add(copy((UserFieldsMD) field));
                }
            }
        }
        return list;
    }

    /**
     * Saves the edited values into the object: its fields of the same name take the values, fields
     * it does not have are added as copies.
     */
    public static void setBackUDFValue(BaseBusinessObject mbo, UserFieldsMDList list) {
        List<UserFieldsMD> fields = fieldsOf(mbo);
        if (fields == null) {
            setFields(mbo, copies(list));
            return;
        }
        for (UserFieldsMD edited : list) {
            UdfHelper.applyUdf(mbo, edited);
        }
    }

    /**
     * Gives the object the fields just read for its table (with their first values): copies of the
     * list's fields, keeping the values the object already had for fields of the same name.
     */
    public static void setBackClonedUDFValue(BaseBusinessObject mbo, UserFieldsMDList list) {
        List<UserFieldsMD> fields = fieldsOf(mbo);
        List<UserFieldsMD> result = copies(list);
        if (fields != null) {
            for (UserFieldsMD field : result) {
                for (UserFieldsMD had : fields) {
                    if (had.name != null && had.name.equals(field.name) && !StringUtils.isNullOrEmpty(had.value)) {
                        field.value = had.value;
                        field.valueDescription = had.valueDescription;
                    }
                }
            }
            fields.clear();
            fields.addAll(result);
            return;
        }
        setFields(mbo, result);
    }

    @SuppressWarnings("unchecked")
    private static List<UserFieldsMD> fieldsOf(BaseBusinessObject mbo) {
        return (List<UserFieldsMD>) mbo.getUserFieldsMD();
    }

    /** Gives an object that has no field list yet its list. */
    private static void setFields(BaseBusinessObject mbo, List<UserFieldsMD> fields) {
        if (mbo instanceof BaseSalesDocument) {
            ((BaseSalesDocument) mbo).setUserFieldsMD(fields);
        } else if (mbo instanceof BaseOtherDocumentLine) {
            ((BaseOtherDocumentLine) mbo).udfs = fields;
        } else {
            AppLogger.warn("%s keeps no user-defined fields", mbo.getClass().getSimpleName());
        }
    }

    private static List<UserFieldsMD> copies(UserFieldsMDList list) {
        List<UserFieldsMD> out = new ArrayList<>();
        for (UserFieldsMD field : list) {
            out.add(copy(field));
        }
        return out;
    }

    private static UserFieldsMD copy(UserFieldsMD field) {
        UserFieldsMD copy = new UserFieldsMD();
        copy.copyFrom(field);
        return copy;
    }
}
