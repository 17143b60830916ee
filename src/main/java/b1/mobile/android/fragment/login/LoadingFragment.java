package b1.mobile.android.fragment.login;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.Application;
import b1.mobile.android.MobileApp;
import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.fragment.login.logonFragment.OIDCLogonFragment;
import app.mobile.util.DateUtils;
import app.mobile.util.LoginSessionUtils;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class LoadingFragment extends Fragment {
    /**
     * The handler is bound to the looper of the thread that constructs the fragment, so the
     * delayed navigation runs on that thread.
     */
    Handler handler = new Handler();
    ImageView loadingImage;
    protected TextView appNameText;
    boolean autoNavigate = true;
    /**
     * The host activity is cast to LogonActivity. If a different activity hosts the fragment, this
     * throws ClassCastException when the delay expires.
     */
    Runnable navigateRunnable = new Runnable() {

        @Override
        public void run() {
            ((LogonActivity) getActivity()).showFragment(new OIDCLogonFragment());
        }
    };

    /**
     * The no-argument constructor keeps autoNavigate true. autoNavigate is not kept in the
     * arguments, so a fragment recreated by the framework always navigates automatically.
     */
    public LoadingFragment() {
    }

    public LoadingFragment(boolean autoNavigate) {
        this.autoNavigate = autoNavigate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database upgrade runs before the delayed navigation is scheduled.
        LoginSessionUtils.upgradeDatabaseIfNeeded();
        if (autoNavigate) {
            handler.postDelayed(navigateRunnable, 1000);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.logon_loading_fragment, container, false);
        LinearLayout loadingLinearLayout = (LinearLayout) v.findViewById(R.id.loading_background);
        loadingLinearLayout.setBackground(ResourceUtils.getDrawable(R.drawable.service_loading_background));

        loadingImage = (ImageView) v.findViewById(R.id.loadingImageView);
        TextView versionTextView = (TextView) v.findViewById(R.id.versionTextView);
        MobileApp.getInstance();
        Application mobileApp = MobileApp.getApplication();
        versionTextView.setText(String.format(ResourceUtils.getStringById(R.string.VERSION), mobileApp.getVersionName()));
        appNameText = (TextView) v.findViewById(R.id.appNameTextView);
        appNameText.setText(MobileApp.getInstance().getAppNameConfig().getAppName());
        // The image view's background must be an AnimationDrawable, or this cast fails. The frame
        // animation starts as soon as the view is built.
        AnimationDrawable frameAnimation = (AnimationDrawable) loadingImage.getBackground();
        frameAnimation.start();
        loadingImage.setVisibility(View.VISIBLE);

        final TextView copyRightTextView = (TextView) v.findViewById(R.id.copyRightTextView);
        final String copyRightYear = String.format(
                ResourceUtils.getStringById(R.string.COPY_RIGHT), DateUtils.getYear(null));
        // The literal "(c)" in the formatted string is replaced by the © sign. For example, "(c)
        // 2000" becomes "© 2000".
        copyRightTextView.setText(copyRightYear.replace("(c)", "©"));
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending runnable is removed only when one was posted, so navigation never fires
        // against a destroyed fragment whose activity may be gone.
        if (autoNavigate) {
            handler.removeCallbacks(navigateRunnable);
        }
    }
}
