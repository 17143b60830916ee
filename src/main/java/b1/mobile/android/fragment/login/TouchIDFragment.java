package b1.mobile.android.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.MobileApp;
import b1.mobile.mbo.login.UserSession;
import app.mobile.util.AppSettings;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

import touchid.TouchIdAuthenticator;

public class TouchIDFragment extends Fragment implements View.OnClickListener, IDataChangeListener {

    /**
     * This listener is optional. It is null when the no-argument constructor is used, including
     * when the framework recreates the fragment.
     */
    private IDataChangeListener onDataChangeListener;
    private View touchIDView;

    public TouchIDFragment() {
        super();
    }

    public TouchIDFragment(IDataChangeListener onDataChangeListener) {
        super();
        this.onDataChangeListener = onDataChangeListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.touch_mode) {
            // The fragment passes itself as listener, and onDataChanged acts only when the
            // reported source is a TouchIdAuthenticator.
            TouchIdAuthenticator.authenticate(getContext(), this);
        } else if (id == R.id.touch_mode_2_normal) {
            // Leaving for normal logon relies on the activity's back handling rather than an
            // explicit fragment switch.
            getActivity().onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.touch_logon_layout, container, false);
        TextView appName = view.findViewById(R.id.touch_id_appname);
        appName.setText(MobileApp.getInstance().getAppNameConfig().getAppName());
        ImageView appLogo = view.findViewById(R.id.touch_app_logo);
        appLogo.setImageResource(R.drawable.b1logo);

        touchIDView = view.findViewById(R.id.touch_mode);
        touchIDView.setOnClickListener(this);
        TextView startText = view.findViewById(R.id.touch_mode_user_code);
        // A new AppSettings instance supplies the user name and company name that fill the two
        // placeholders of the TOUCH_ID_LOGIN string.
        AppSettings appSettings = new AppSettings();
        String demoServerSourceInfoString = appSettings.getUserName();
        startText.setText(String.format(ResourceUtils.getStringById(R.string.TOUCH_ID_LOGIN), demoServerSourceInfoString,
                appSettings.getCompanyName()));

        TextView copyrightTV = view.findViewById(R.id.copyright);
        String copyright = String.format(ResourceUtils.getStringById(R.string.COPY_RIGHT), DateUtils.getYear(null));
        // The literal "(c)" is replaced by the © sign, as on the loading screen.
        copyrightTV.setText(copyright.replace("(c)", "©"));
        View touchMode2NormalMode = view.findViewById(R.id.touch_mode_2_normal);
        touchMode2NormalMode.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDataChanged(Object userData, Object sourceData) {
        // Calls from any other source are ignored.
        if (sourceData instanceof TouchIdAuthenticator) {
            // The session is reloaded before the listener is called, so the listener sees the
            // updated session state.
            UserSession.load();
            if (onDataChangeListener != null) {
                // The listener receives this fragment as the source, not the authenticator.
                onDataChangeListener.onDataChanged(userData, this);
            }
            // Only a Boolean true leaves the screen. A false value or any other type keeps the
            // user here to retry.
            if (userData instanceof Boolean && (Boolean) userData) {
                getActivity().onBackPressed();
            }
        }
    }
}
