/*
 * Builds the period choices for a date filter as label/code pairs. The labels are localized unit
 * names prefixed with a count, and a final custom-range entry is added.
 */
package app;

import b1.mobile.mbo.settings.TextValueParam;
import b1.mobile.mbo.settings.TextValueParamList;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

public abstract class DateRangeOptions {
    // Period choices paired with their option codes.
    public static TextValueParamList getDateRangeOptions() {
        TextValueParamList textValueParamList = new TextValueParamList();
        // Codes 1 to 6 rise with the period length; for example, the label "3 " plus the DAYS
        // string gets code "2".
        textValueParamList.add(new TextValueParam("1 " + ResourceUtils.getStringById(R.string.DAY), "1"));
        textValueParamList.add(new TextValueParam("3 " + ResourceUtils.getStringById(R.string.DAYS), "2"));
        textValueParamList.add(new TextValueParam("1 " + ResourceUtils.getStringById(R.string.WEEK), "3"));
        textValueParamList.add(new TextValueParam("2 " + ResourceUtils.getStringById(R.string.WEEKS), "4"));
        textValueParamList.add(new TextValueParam("1 " + ResourceUtils.getStringById(R.string.MONTH), "5"));
        textValueParamList.add(new TextValueParam("3 " + ResourceUtils.getStringById(R.string.MONTHS), "6"));
        // Code "0" marks a user-chosen range and has no count prefix.
        textValueParamList.add(new TextValueParam(ResourceUtils.getStringById(R.string.DATE_RANGE), "0"));
        return textValueParamList;
    }
}
