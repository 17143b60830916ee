/*
 * Gates app features on the server version. currentVersion comes from the stored "CurrentVersion"
 * preference, or 0 when it is empty. featureVersions maps each feature key to its minimum version,
 * and isFeatureEnabled turns a feature on when that minimum is at or below currentVersion.
 * setCurrentVersion updates both memory and the preference, while resetCurrentVersion changes only
 * memory.
 */
package b1.mobile.android;

import android.text.TextUtils;

import preference.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

public abstract class VersionController {
    /**
     * Boxed Float constants shared as the minimum versions in featureVersions.
     */
    private static final Float VERSION_1_04 = new Float(1.04f);
    private static final Float VERSION_1_05 = new Float(1.05f);
    private static final Float VERSION_1_06 = new Float(1.06f);
    private static final Float VERSION_1_07 = new Float(1.07f);
    private static final Float VERSION_1_08 = new Float(1.08f);
    private static final Float VERSION_1_1 = new Float(1.1f);
    private static final Float VERSION_2_0 = new Float(2.0f);
    private static final Float VERSION_2_03 = new Float(2.03f);
    private static final Float VERSION_2_06 = new Float(2.06f);
    private static final Float VERSION_2_09 = new Float(2.09f);
    private static final Float VERSION_2_1 = new Float(2.1f);
    private static final Float VERSION_2_11 = new Float(2.11f);
    private static final Float VERSION_2_12 = new Float(2.12f);
    private static final Float VERSION_3_03 = new Float(3.03f);
    private static final Float VERSION_3_05 = new Float(3.05f);
    private static final Float VERSION_3_1 = new Float(3.1f);
    private static final String storedVersion;

    static {
        // This static block runs before the currentVersion initializer because static initializers
        // execute in textual order, so storedVersion is ready when it is parsed.
        storedVersion = PreferenceStore.getInstance().getString("CurrentVersion");
    }

    /**
     * Example: a stored "2.1" parses to 2.1f, equal to VERSION_2_1. A stored non-numeric value
     * throws NumberFormatException during class initialization.
     */
    private static Float currentVersion = Float.valueOf(Float.parseFloat(TextUtils.isEmpty(storedVersion) ? "0" : storedVersion));
    // Minimum version needed for each feature.
    private static Map featureVersions = new HashMap<String, Float>() {
        {
            // The primitive literal is autoboxed to a Float, like the shared constants used below.
            put("VERSION_SHOULD_ENABLE_CHURN", 1.03f);
            put("BranchEnabled", VersionController.VERSION_1_04);
            put("MapEnabled", VersionController.VERSION_1_04);
            put("SpecialPriceEnabled", VersionController.VERSION_1_04);
            put("RecommendationEnabled", VersionController.VERSION_1_04);
            put("BPSeriesEnabled", VersionController.VERSION_1_05);
            put("OD", VersionController.VERSION_1_05);
            put("BPSeriesIsManualEnabled", VersionController.VERSION_1_06);
            put("CrystalReportEnabled", VersionController.VERSION_1_07);
            put("ApprovalEnhancedEdition", VersionController.VERSION_1_07);
            put("BPGroupEnabled", VersionController.VERSION_1_08);
            put("Addons", VersionController.VERSION_1_05);
            put("DataSynced", VersionController.VERSION_1_1);
            put("GDPR", VersionController.VERSION_2_03);
            put("ActivityHandledByEnhancement", VersionController.VERSION_2_06);
            put("EnableNewApprovalProcess93", VersionController.VERSION_2_0);
            put("EnableGrossPrice93", VersionController.VERSION_2_0);
            put("EnableServiceBPAndAddonAndSolution", VersionController.VERSION_2_09);
            put("EnableSalesAppDocumentLayout", VersionController.VERSION_2_1);
            put("EnableSalesDelivery", VersionController.VERSION_2_11);
            put("ActivityHandledByPerformanceEnhancement", VersionController.VERSION_2_11);
            put("ActivitySubject", VersionController.VERSION_2_12);
            put("AuthorizationPriceList", VersionController.VERSION_3_03);
            put("SameAttachmentFileName", VersionController.VERSION_3_05);
            put("OIDC", VersionController.VERSION_3_1);
            put("Reporting_service", VersionController.VERSION_3_1);
        }
    };

    public static boolean isOidcEnabled() {
        return isFeatureEnabled("OIDC");
    }

    public static boolean isReportingServiceEnabled() {
        return isFeatureEnabled("Reporting_service");
    }

    public static boolean isSameAttachmentFileNameEnabled() {
        return isFeatureEnabled("SameAttachmentFileName");
    }

    public static boolean isGdprEnabled() {
        return isFeatureEnabled("GDPR");
    }

    public static boolean isGrossPrice93Enabled() {
        return isFeatureEnabled("EnableGrossPrice93");
    }

    public static boolean isNewApprovalProcess93Enabled() {
        return isFeatureEnabled("EnableNewApprovalProcess93");
    }

    public static boolean isOdEnabled() {
        return isFeatureEnabled("OD");
    }

    public static boolean isSalesAppDocumentLayoutEnabled() {
        return isFeatureEnabled("EnableSalesAppDocumentLayout");
    }

    public static void setCurrentVersion(Float version) {
        currentVersion = version;
        // Stores Float.toString, for example "3.05", which parses back to the same float on the
        // next launch.
        PreferenceStore.getInstance().putString("CurrentVersion", version + "");
    }

    public static void resetCurrentVersion() {
        // Leaves the preference untouched, so a new process starts again from the stored version.
        currentVersion = Float.valueOf(0.0f);
    }

    private static boolean isFeatureEnabled(String feature) {
        // Example: with current 2.06, GDPR (2.03) is enabled and EnableSalesAppDocumentLayout
        // (2.1) is not. An unknown key makes get return null, and unboxing it throws
        // NullPointerException.
        return ((Float) featureVersions.get(feature)).floatValue() <= currentVersion.floatValue();
    }

    public static boolean isActivityHandledByEnhancement() {
        return isFeatureEnabled("ActivityHandledByEnhancement");
    }

    public static boolean isActivityHandledByPerformanceEnhancement() {
        return isFeatureEnabled("ActivityHandledByPerformanceEnhancement");
    }

    public static boolean isApprovalEnhancedEdition() {
        return isFeatureEnabled("ApprovalEnhancedEdition");
    }

    public static boolean isVersionChurnEnabled() {
        return isFeatureEnabled("VERSION_SHOULD_ENABLE_CHURN");
    }

    public static boolean isBpSeriesManualEnabled() {
        return isFeatureEnabled("BPSeriesIsManualEnabled");
    }

    public static boolean isServiceBpAndAddonAndSolutionEnabled() {
        return isFeatureEnabled("EnableServiceBPAndAddonAndSolution");
    }

    public static boolean isGdprDisabled() {
        // The negation of the GDPR check, so it is true for any version below 2.03, including an
        // unset 0.
        return !isFeatureEnabled("GDPR");
    }

    public static boolean isBranchEnabled() {
        return isFeatureEnabled("BranchEnabled");
    }

    public static boolean isVersionUnset() {
        // True after resetCurrentVersion or when the stored version was empty or "0".
        return currentVersion.equals(new Float(0.0f));
    }

    public static boolean isAuthorizationPriceListEnabled() {
        return isFeatureEnabled("AuthorizationPriceList");
    }
}
