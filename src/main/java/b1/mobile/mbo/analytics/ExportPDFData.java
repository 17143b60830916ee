package b1.mobile.mbo.analytics;

/** A report exported as PDF through the report export service (the sign-in kind with OIDC). */
public class ExportPDFData extends SerializedCrystalReportParamList {

    private static final long serialVersionUID = 1L;
}
