/*
 * Lists companies for the OIDC flow. The Next button hands the selected UserCompany to the
 * listener supplied in the constructor.
 */
package b1.mobile.android.fragment.login.logonFragment;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.login.loginChoose.LoginChooseFragment;
import b1.mobile.mbo.login.UserCompany;

import b1.service.mobile.android.R;

public class OIDCChooseCompanyFragment extends LoginChooseFragment<UserCompany> {
    IDataChangeListener listener;

    public OIDCChooseCompanyFragment(IDataChangeListener listener) {
        super(listener, null);
        this.listener = listener;
    }

    @Override
    protected void init() {
        super.init();
        nextButton.setText(R.string.COMMON_NEXT);
    }

    @Override
    protected void onNextClicked() {
        // Locks selection and shows loading before notifying, passing itself as the source.
        selectable = false;
        showLoading();
        listener.onDataChanged(selectionList.getSelectedObject(), this);
    }
}
