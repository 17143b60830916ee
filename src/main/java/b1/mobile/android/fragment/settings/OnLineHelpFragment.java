/*
 * Shows online help in the web view fragment, supplying its own layout and the help page address.
 */
package b1.mobile.android.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b1.mobile.android.fragment.b1a.B1aWebViewFragment;
import b1.service.mobile.android.R;

import annotation.DynamicTitle;

@DynamicTitle(static_res = R.string.ONLINE_HELP_13)
public class OnLineHelpFragment extends B1aWebViewFragment {
     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before calling the superclass so the value is in place when that call runs.
        layoutId = R.layout.online_help_fragment;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Likewise assigned before the superclass call runs.
        url =  "https://help.example/viewer/ecf70335501147bd82c281530ce32551/1.0/en-US";
        super.onActivityCreated( savedInstanceState );
    }
}
