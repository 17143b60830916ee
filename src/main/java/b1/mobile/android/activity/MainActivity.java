/*
 * Hosts the main screen: it sets up the window and the first fragment, routes fragment requests
 * into dialogs or back-stack transactions, and keeps the title in step with the fragment in
 * R.id.main. onCreate either adds a fresh home pager or reattaches fragments saved under pane
 * keys, then registers a back-stack listener so each push or pop reruns updateTitle. Deep links
 * arrive as a serialized URIParser in the "URI" extra, through onCreate or onNewIntent, and
 * replace the whole back stack.
 */
package b1.mobile.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import b1.mobile.android.ApiConstants;
import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.DataAccessListFragment;
import b1.mobile.android.fragment.module.ServiceHomeViewPagerFragment;
import b1.mobile.android.fragment.settings.SettingsFragment;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.UserSession;
import app.mobile.util.AppLogger;
import app.mobile.util.FileUtils;
import app.mobile.util.GlobalFlags;
import app.mobile.util.MasterDataCache;
import app.mobile.util.ReflectionUtils;
import app.mobile.util.URIParser;
import b1.mobile.view.PanelLayout;
import b1.service.mobile.android.R;

import annotation.DynamicTitle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import dao.DaoManager;

import java.lang.reflect.Method;

public class MainActivity extends BaseMainActivity implements View.OnClickListener {
	protected PanelLayout panelLayout = null;

	private void initLayout() {
	}
	
	/**
	 * Pops every back-stack entry synchronously, so the linked fragment lands on the base screen;
	 * each immediate pop shrinks the count the loop tests.
	 */
	private void openUriFragment(URIParser parser) {
		FragmentManager m = getSupportFragmentManager();
		while (m.getBackStackEntryCount() > 0) {
			m.popBackStackImmediate();
		}
		showFragment(parser.getFragment());
	}

	/**
	 * Sets the action bar's custom layout on each call, with the larger tap-area variant above an
	 * SDK threshold, and returns its text view for the caller to fill.
	 */
	private TextView setupActionBarText() {
		getSupportActionBar().setDisplayOptions(16);
		if (Build.VERSION.SDK_INT > ApiConstants.REQUEST_CODE_SECONDARY) {
			getSupportActionBar().setCustomView(R.layout.fragment_actionbar_bigclickrange);
		} else{	
			getSupportActionBar().setCustomView(R.layout.fragment_actionbar);	
		}
		return (TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_text);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}

	@Override
	public void onFragmentItemSelected(DataAccessListFragment fragment, int position) {
		// Records which pane raised the selection by its tag, with any tag other than "second" or
		// "first" counted as the third; replaceFragment resets it to Unknown on its next call.
		if(isMultiPane()){
			String tag = getPaneTag(fragment);
			openFragmentType = "second".equals(tag) ? OpenFragmentType.FromSecondary : "first".equals(tag) ? OpenFragmentType.FromFirst : OpenFragmentType.FromThird;
		}
	}

	/**
	 * Null is ignored, DialogFragment instances are shown as dialogs and all others go through
	 * replaceFragment.
	 */
	@Override
	public void showFragment(Fragment fragment) {
		if (fragment != null) {
			if (DialogFragment.class.isInstance(fragment)) {
				showDialogFragment((DialogFragment) fragment);
			} else {
				replaceFragment(fragment);
			}
		}
	}

	@Override
	public void showFragmentWithArguments(Fragment fragment, Bundle arguments) {
		if (fragment != null) {
			fragment.setArguments(arguments);
			showFragment(fragment);
		}
	}

	/**
	 * Needs an accessible no-argument constructor; if instantiation fails the error is logged, the
	 * fragment stays null and showFragmentWithArguments does nothing.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public void showFragmentOfClass(Class cls, Bundle arguments) {
		Fragment fragment = null;
		try {
			fragment = (Fragment)cls.newInstance();
		} catch (InstantiationException e) {
			AppLogger.error(e, e.getMessage());
		} catch (IllegalAccessException e) {
			AppLogger.error(e, e.getMessage());
		}
		showFragmentWithArguments(fragment, arguments);
	}
	
	@Override
	protected void replaceFragment(Fragment fragment) {
		if (canShowFragment(fragment)) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if (Build.VERSION.SDK_INT > ApiConstants.REQUEST_CODE_PRIMARY) {
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			} else {
				ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
			}
			getSupportFragmentManager();
			// Single-pane mode replaces the fragment in R.id.main under tag "main"; in multi-pane
			// mode the transaction carries no replace and commits only a back-stack entry.
			if (!isMultiPane()) {
				ft.replace(R.id.main, fragment, "main");
			}
			ft.addToBackStack(null);
			ft.commit();
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		}
		// Runs even when canShowFragment rejects the fragment, so a recorded pane origin applies
		// to at most one call.
		openFragmentType = OpenFragmentType.Unknown; 
	}

	/**
	 * A nonzero DynamicTitle static_res is used as a string resource; otherwise a non-empty
	 * dynamic names a no-argument method declared on the fragment's own class, invoked for a
	 * String title; no fragment, an empty name or a failed call falls back to the app name, and an
	 * unannotated fragment leaves the title unchanged.
	 */
	@Override
	public void updateTitle() {
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.main);
		if( f == null) {
			setTitle(R.string.APP_NAME);
		} else {
			Class fragmentClass = f.getClass();
			if (fragmentClass.isAnnotationPresent(DynamicTitle.class)) {
				DynamicTitle dynamicTitle = (DynamicTitle) fragmentClass.getAnnotation(DynamicTitle.class);
				int title = dynamicTitle.static_res();
				String methodName = dynamicTitle.dynamic();
				if (title != 0) {
					setTitle(title);
					setupActionBarText().setText(title);
			} else {
				if (!methodName.isEmpty()) {
					try {
						java.lang.reflect.Method method = fragmentClass.getDeclaredMethod(methodName);
						ReflectionUtils.setMethodAccessible(method, true);
						String titleStr = (String) method.invoke(f);
						setupActionBarText().setText(titleStr);
					} catch (Exception e) {
						AppLogger.error(e, "set title error");
						setTitle(R.string.APP_NAME);
					}
				} else {
					setTitle(R.string.APP_NAME);
				}
			}
		}
		}
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		}
	}

	@Override
	protected boolean canShowFragment(Fragment fragment) 
	{
		return fragment != null;
	}

	public void click(View v) {
		onBackPressed();
	}
	
	public void clickEvent(View v) {
		showFragment(new SettingsFragment());
	}

	/**
	 * Teardown order: broadcast to local listeners, delete the storage directory, rebuild Connect
	 * with the add-on identifier, reload the session, clear DAO, user name and company flag, start
	 * LogonActivity, then finish all activities and clear master-data caches.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onLogout() {
		// Notify listeners about the logout
		Intent logoutBroadcast = new Intent("LOCAL_BROADCAST_LOGOUT");
		LocalBroadcastManager.getInstance(MobileApp.getApplication()).sendBroadcast(logoutBroadcast);

		FileUtils.delete(FileUtils.getStorageDirectory());

		Connect.resetInstance();
        Connect.getInstance().AddonIdentifier = "B1ServiceAndroid";
		UserSession.load();
		DaoManager.getInstance().clear();
		UserSession.setUserName(null);
		UserSession.setCompanyFlag(false);
		
		Intent _intent = new Intent();
		_intent.setClass(this, LogonActivity.class);
		startActivity(_intent);
		MobileApp.getApplication().finishAllActivities();
		MasterDataCache.clearAllCaches();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// GlobalFlags.enabled is a one-shot switch: it is cleared and the saved state dropped, so
		// this creation adds the home pager instead of restoring fragments.
		if (GlobalFlags.enabled) {
			GlobalFlags.enabled = false;
			savedInstanceState = null;
		}
		super.onCreate(savedInstanceState);
		setContentView(MobileApp.getInstance().getLayoutConfig().getLayoutResId());
		initLayout();
		setNetworkStateListener(this);
		Window window = getWindow();
		window.clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION));
		window.getDecorView().setSystemUiVisibility((View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN));
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		initMainViews();

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		if (savedInstanceState == null) {
			transaction.add(R.id.main, ServiceHomeViewPagerFragment.newInstance());
		} else {
			// Reattaches fragments saved under "fragment" in single-pane mode, or under
			// "first_fragment", "second_fragment" and "third_fragment" in multi-pane mode; absent
			// keys are skipped.
			if (!isMultiPane()) {
				Fragment fragment = fragmentManager.getFragment(savedInstanceState, "fragment");
				if (fragment != null) {
					transaction.attach(fragment);
				}
			} else {
				Fragment fragment = fragmentManager.getFragment(savedInstanceState, "first_fragment");
				if (fragment != null) {
					transaction.attach(fragment);
				}
				fragment = fragmentManager.getFragment(savedInstanceState, "second_fragment");
				if (fragment != null) {
					transaction.attach(fragment);
				}
				fragment = fragmentManager.getFragment(savedInstanceState, "third_fragment");
				if (fragment != null) {
					transaction.attach(fragment);
				}
			}
		}
		transaction.commit();

		fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

			@Override
			public void onBackStackChanged() {
				updateTitle();
			}
		});

		// The deep link opens after the initial transaction is committed, so openUriFragment
		// clears any restored back stack first.
		uriParser = (URIParser) getIntent().getSerializableExtra("URI");
		if (uriParser != null) {
			openUriFragment(uriParser);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	// Make showing icon in overflow(hidden) menu works
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (featureId == 8 && menu != null) {
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
				try {
					Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);
				} catch (Exception e) {
				}
			}
		}
		return super.onMenuOpened(featureId, menu);
	}

	
	@SuppressLint("MissingSuperCall")
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		uriParser = (URIParser) intent.getSerializableExtra("URI");
		if (uriParser != null) {
			openUriFragment(uriParser);
		}
	}
	
	/**
	 * Paints each item title white across its full length; an exception ends the loop and leaves
	 * later items unchanged, and returning true keeps the menu shown.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		try {
			for (int i = 0; i < menu.size(); i++) {
				MenuItem mi = menu.getItem(i);
				String title = mi.getTitle().toString();
				SpannableString mNewTitle = new SpannableString(title);
				mNewTitle.setSpan(new ForegroundColorSpan(Color.WHITE), 0, mNewTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mi.setTitle(mNewTitle);
			}
		}catch (Exception e){}

		return true;
	}
}
