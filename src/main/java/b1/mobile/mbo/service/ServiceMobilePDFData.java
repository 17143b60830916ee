package b1.mobile.mbo.service;

import b1.mobile.mbo.analytics.SerializedCrystalReportParamList;

/** A service call's report as PDF through the service's own report path (the sign-in kind without OIDC). */
public class ServiceMobilePDFData extends SerializedCrystalReportParamList {

    private static final long serialVersionUID = 1L;
}
