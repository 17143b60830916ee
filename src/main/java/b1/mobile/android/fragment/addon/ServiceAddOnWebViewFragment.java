/*
 * Concrete add-on fragment that reports a fixed version and uses the inherited WebClient;
 * newInstance stores the AddOn under "ADDON_KEY" and sets the menu flag that AddOnWebViewFragment
 * reads.
 */
package b1.mobile.android.fragment.addon;

import android.os.Bundle;

import b1.mobile.android.fragment.b1a.B1aWebViewFragment;
import b1.mobile.mbo.common.AddOn;

import annotation.DynamicTitle;

@DynamicTitle(dynamic = "getTitle")
public class ServiceAddOnWebViewFragment extends AddOnWebViewFragment {

    public static ServiceAddOnWebViewFragment newInstance(AddOn addOn) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ADDON_KEY", addOn);
        // Starting as true sends the first close url to onUrlMatched instead of back navigation.
        bundle.putBoolean("IsFromMenu", true);
        ServiceAddOnWebViewFragment fragment = new ServiceAddOnWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getTitle() {
        return addOn.description;
    }

    @Override
    protected B1aWebViewFragment.BaseWebClient createWebClient() {
        return new AddOnWebViewFragment.WebClient();
    }

    @Override
    public String getVersion() {
        return "1.0.13";
    }

}
