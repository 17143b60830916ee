/*
 * Shows one service contract's line details inside a container screen titled with the contract
 * type. onCreate reads the ServiceContract from the "contract" argument, builds the title and
 * prepares a ServiceContractLineDetailFragment from the same arguments. onCreateView then inflates
 * the container layout and swaps that fragment into R.id.fragment_content.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import b1.mobile.android.widget.FragmentLauncher;
import b1.mobile.mbo.service.ServiceContract;
import app.mobile.util.FormatUtils;
import b1.service.mobile.android.R;

import annotation.DynamicTitle;

@DynamicTitle(dynamic = "getTitle")
public class ContractTypeSearchViewFragment extends Fragment {
    String title;
    private View rootView;
    protected LayoutInflater inflater;
    protected Fragment contentFragment;

    public String getTitle() {
        return title;
    }

    /** Puts the given fragment into the content area. */
    public void showContentFragment(Fragment contentFragment) {

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Goes through the activity's fragment manager rather than a child manager, and replace
        // drops any fragment already in fragment_content.
        ft.replace(R.id.fragment_content, contentFragment);
        ft.commit();
    }

    public void setContentFragment(Fragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        ServiceContract serviceContract = (ServiceContract) args.getSerializable("contract");
        // For example, a contract whose contractTypeDisplay is "X" gives the CONTRACT_TYPE text, "
        // - " and "X"; getTitle returns this value.
        this.title = String.format("%s - %s", FormatUtils.getStringById(R.string.CONTRACT_TYPE), serviceContract.contractTypeDisplay);
        FragmentLauncher launcher = new FragmentLauncher(ServiceContractLineDetailFragment.class, args, false);
        setContentFragment(launcher.getFragment());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_item, null);
        this.inflater = inflater;
        // Relies on onCreate having run first, so contentFragment is already set.
        showContentFragment(contentFragment);
        return rootView;
    }
}
