package udf;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import app.mobile.util.AppLogger;
import app.mobile.util.StringUtils;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.opportunity.Opportunity;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.service.KnowledgeBaseSolution;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.mobile.mbo.udf.ValidValuesMD;

/**
 * What the app does with user-defined fields (UserFieldsMD): their kind of editor, their display,
 * their checks, copying them between objects and tying them to the object that owns them (kind of
 * owner and owner key, the local database's keys of a field).
 *
 * Field kinds (getFieldType): 0 a choice among valid values, 1 text (db_Alpha, db_Memo), 2 a time
 * (db_Date with sub-type st_Time), 3 a date (db_Date), 4 a number (db_Numeric, db_Float).
 * Values are kept as the server has them: dates yyyy-MM-dd, times HH:mm, numbers with a '.'.
 */
public final class UdfHelper {

    /** The owner kind of fields whose owner has no kind of its own (knowledge-base solutions). */
    public static final Long DEFAULT_OBJECT_INDEX = 0L;
    /** The owner kind of a sales opportunity's fields (the opportunity's object type). */
    public static final Long OPPORTUNITY_OBJECT_INDEX = 97L;
    /** The owner kind of a document line's fields. */
    static final long DOCUMENT_LINE_OBJECT_INDEX = 1000L;

    public static final int TYPE_VALID_VALUES = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_TIME = 2;
    public static final int TYPE_DATE = 3;
    public static final int TYPE_NUMBER = 4;

    private UdfHelper() {
    }

    // ------------------------------------------------------------------ kinds and display

    public static boolean hasValidValues(UserFieldsMD udf) {
        complete(udf);
        return udf != null && udf.validValuesMD != null && !udf.validValuesMD.isEmpty();
    }

    /**
     * A field that came with its value only (a service call's fields) takes its description (type,
     * title, valid values) from the fields read last from the server (UDFMetaDataList).
     */
    private static void complete(UserFieldsMD udf) {
        if (udf != null && udf.type == null) {
            UserFieldsMD.copyMetaData(udf);
        }
    }

    /** The kind of editor of the field (see the class comment). */
    public static int getFieldType(UserFieldsMD udf) {
        if (hasValidValues(udf)) {
            return TYPE_VALID_VALUES;
        }
        String type = udf.type == null ? "" : udf.type;
        switch (type) {
            case "db_Date":
                return "st_Time".equals(udf.subType) ? TYPE_TIME : TYPE_DATE;
            case "db_Numeric":
            case "db_Float":
                return TYPE_NUMBER;
            default:
                return TYPE_TEXT;
        }
    }

    /** The same kinds as getFieldType: 0 is picked from its valid values, the others are typed in. */
    public static int getType(UserFieldsMD udf) {
        return getFieldType(udf);
    }

    public static String getUdfTitle(UserFieldsMD udf) {
        complete(udf);
        return udf == null ? "" : udf.getTitleDisplay();
    }

    /**
     * The value as the screens show it: the description of the chosen valid value, else the value;
     * "" when empty.
     */
    public static String getValue(UserFieldsMD udf) {
        if (udf == null || StringUtils.isNullOrEmpty(udf.value)) {
            return "";
        }
        if (hasValidValues(udf)) {
            String description = describe(udf, udf.value);
            if (description != null) {
                return description;
            }
        }
        return StringUtils.isNullOrEmpty(udf.valueDescription) ? udf.value : udf.valueDescription;
    }

    /** The shown value of a read-only row (the same text as getValue). */
    public static String getValueDisplay(UserFieldsMD udf) {
        return getValue(udf);
    }

    private static String describe(UserFieldsMD udf, String value) {
        for (ValidValuesMD valid : udf.validValuesMD) {
            if (value.equals(valid.getValue())) {
                return StringUtils.isNullOrEmpty(valid.getDescription()) ? valid.getValue() : valid.getDescription();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ checks and editing

    /**
     * Whether the value may be saved: a mandatory field must have one; a value must fit the field's
     * size, be one of the valid values, or read as a date, time or number for those kinds.
     */
    public static boolean isUdfValid(UserFieldsMD udf) {
        if (udf == null) {
            return false;
        }
        String value = udf.value == null ? "" : udf.value.trim();
        if (value.isEmpty()) {
            return !udf.isMandotory();
        }
        switch (getFieldType(udf)) {
            case TYPE_VALID_VALUES:
                return describe(udf, value) != null;
            case TYPE_DATE:
                return toDate(value) != null;
            case TYPE_TIME:
                return toTime(value) != null;
            case TYPE_NUMBER:
                return toNumber(value) != null;
            default:
                return udf.size == null || udf.size <= 0 || value.length() <= udf.size;
        }
    }

    /**
     * Brings a typed value to the server's form (trimmed; dates yyyy-MM-dd, times HH:mm, numbers
     * without grouping and with '.') and sets its description (the valid value's, else the value).
     * A value that does not read as its kind is left as typed.
     */
    public static void normalizeUdf(UserFieldsMD udf) {
        if (udf == null) {
            return;
        }
        String value = udf.value == null ? null : udf.value.trim();
        if (StringUtils.isNullOrEmpty(value)) {
            udf.value = null;
            udf.valueDescription = null;
            return;
        }
        String normal = null;
        switch (getFieldType(udf)) {
            case TYPE_DATE:
                normal = toDate(value);
                break;
            case TYPE_TIME:
                normal = toTime(value);
                break;
            case TYPE_NUMBER:
                normal = toNumber(value);
                break;
            default:
        }
        udf.value = normal == null ? value : normal;
        String description = hasValidValues(udf) ? describe(udf, udf.value) : null;
        udf.valueDescription = description == null ? udf.value : description;
    }

    /**
     * Writes the field's value into the object's field of the same name; an object that does not
     * have the field yet gets a copy of it.
     */
    @SuppressWarnings("unchecked")
    public static void applyUdf(BaseBusinessObject mbo, UserFieldsMD udf) {
        if (mbo == null || udf == null) {
            return;
        }
        List<UserFieldsMD> fields = (List<UserFieldsMD>) mbo.getUserFieldsMD();
        if (fields == null) {
            AppLogger.warn("%s has no user-defined fields to take %s", mbo.getClass().getSimpleName(), udf.name);
            return;
        }
        for (UserFieldsMD field : fields) {
            if (field == udf) {
                return;
            }
            if (field.name != null && field.name.equals(udf.name)) {
                field.value = udf.value;
                field.valueDescription = udf.valueDescription;
                return;
            }
        }
        fields.add(copy(udf));
    }

    // ------------------------------------------------------------------ copies and owners

    /** Adds copies of the source's fields to target (so that the two objects share no field). */
    public static void copyUdfs(List<UserFieldsMD> target, List<? extends BaseBusinessObject> source) {
        if (target == null || source == null) {
            return;
        }
        for (BaseBusinessObject field : source) {
            if (field instanceof UserFieldsMD) {
                target.add(copy((UserFieldsMD) field));
            }
        }
    }

    /** The same as copyUdfs: a document's copy gets copies of the other document's fields. */
    public static void copyUserFields(List<UserFieldsMD> target, List<? extends BaseBusinessObject> source) {
        copyUdfs(target, source);
    }

    /** Ties a document line's fields to the line (by its local key) before they are kept. */
    public static void bindUdfs(List<UserFieldsMD> udfs, DocumentLine line) {
        bind(udfs, DOCUMENT_LINE_OBJECT_INDEX, line.getId());
    }

    /** Completes an opportunity's fields read from the server and ties them to the opportunity. */
    public static void initUdfs(List<UserFieldsMD> udfs, Opportunity opportunity) {
        bind(udfs, opportunity.objectIndex == null ? OPPORTUNITY_OBJECT_INDEX : opportunity.objectIndex,
                opportunity.getSequentialNo());
    }

    /** Completes a solution's fields read from the server and ties them to the solution. */
    public static void attachUdfs(List<UserFieldsMD> udfs, KnowledgeBaseSolution solution) {
        bind(udfs, solution.objectIndex == null ? DEFAULT_OBJECT_INDEX : solution.objectIndex, solution.solutionCode);
    }

    private static void bind(List<UserFieldsMD> udfs, long objectIndex, Long ownerKey) {
        if (udfs == null) {
            return;
        }
        for (UserFieldsMD udf : udfs) {
            if (udf.type == null) {
                UserFieldsMD.copyMetaData(udf);
            }
            udf.bindOwner(objectIndex, ownerKey);
        }
    }

    private static UserFieldsMD copy(UserFieldsMD field) {
        UserFieldsMD copy = new UserFieldsMD();
        copy.copyFrom(field);
        return copy;
    }

    // ------------------------------------------------------------------ value forms

    /** yyyy-MM-dd of a date given as yyyy-MM-dd[Thh...], yyyyMMdd or yyyy/MM/dd; null otherwise. */
    public static String toDate(String value) {
        String v = value.trim();
        String digits;
        if (v.matches("\\d{4}[-/]\\d{1,2}[-/]\\d{1,2}([T ].*)?")) {
            String[] p = v.split("[T ]")[0].split("[-/]");
            digits = p[0] + pad(p[1]) + pad(p[2]);
        } else if (v.matches("\\d{8}")) {
            digits = v;
        } else {
            return null;
        }
        int month = Integer.parseInt(digits.substring(4, 6));
        int day = Integer.parseInt(digits.substring(6, 8));
        int year = Integer.parseInt(digits.substring(0, 4));
        if (month < 1 || month > 12 || day < 1
                || day > new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return null;
        }
        return digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
    }

    /** HH:mm of a time given as H:mm[:ss] or HHmm; null otherwise. */
    public static String toTime(String value) {
        String v = value.trim();
        String hh;
        String mm;
        if (v.matches("\\d{1,2}:\\d{2}(:\\d{2})?")) {
            String[] p = v.split(":");
            hh = p[0];
            mm = p[1];
        } else if (v.matches("\\d{3,4}")) {
            hh = v.substring(0, v.length() - 2);
            mm = v.substring(v.length() - 2);
        } else {
            return null;
        }
        if (Integer.parseInt(hh) > 23 || Integer.parseInt(mm) > 59) {
            return null;
        }
        return pad(hh) + ":" + mm;
    }

    /** A number without grouping, with '.' and without trailing zeros; null when not a number. */
    public static String toNumber(String value) {
        String v = value.trim().replace(" ", "");
        if (v.indexOf(',') >= 0 && v.indexOf('.') < 0) {
            v = v.replace(',', '.');
        } else {
            v = v.replace(",", "");
        }
        try {
            BigDecimal number = new BigDecimal(v).stripTrailingZeros();
            return number.scale() < 0 ? number.setScale(0).toPlainString() : number.toPlainString();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String pad(String s) {
        return s.length() == 1 ? "0" + s : s;
    }
}
