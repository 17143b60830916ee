package b1.mobile.android.fragment.b1a;

import android.os.Bundle;

import b1.mobile.mbo.login.Connect;

/**
 * The home pager's KPI tab: the server's dashboard page of the signed-on technician, read from the
 * connection's server address (Connect.b1a_Path); without a connection it shows the
 * connection-failed text.
 */
public class ServiceKPIFragment extends B1aWebViewFragment {

    /** The dashboard page, relative to the server address (B1aWebViewActivity shows the same page). */
    public static final String KPI_PATH = "/sap/sbo/pervasive/IMCC/pa_src/MobileAdvanceDashboard.html?XAPPId=-1";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        String server = Connect.getInstance().b1a_Path;
        url = server == null || server.isEmpty() ? null : server + KPI_PATH;
        webView.getSettings().setJavaScriptEnabled(true);
        super.onActivityCreated(savedInstanceState);
    }
}
