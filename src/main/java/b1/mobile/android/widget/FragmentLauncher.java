/*
 * Describes where a navigation goes: an Intent, a fragment class with arguments, or a fragment
 * instance. getFragment either builds a new fragment by reflection on each call or, in
 * single-instance mode, builds it once and returns the cached one. An Intent-only launcher has no
 * class, so getFragment returns null for it.
 */
package b1.mobile.android.widget;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.mobile.util.AppLogger;

public class FragmentLauncher {

	Class fragmentClass;
	Bundle arguments;

	boolean useFragmentInstance = false;
	Fragment fragment = null;
	Intent intent;

	public FragmentLauncher(Intent intent) {
		this.intent = intent;
	}

	/**
	 * Single-instance mode with the given fragment cached, so getFragment returns this exact
	 * instance.
	 */
	public FragmentLauncher(Fragment instance) {
		fragmentClass = instance.getClass();
		arguments = null;
		useFragmentInstance = true;
		fragment = instance;

	}

	public FragmentLauncher(Class clazz, Bundle args) {
		this(clazz, args, false);
	}

	public FragmentLauncher(Class clazz, Bundle args, boolean sinleInstance) {
		fragmentClass = clazz;
		arguments = args;
		useFragmentInstance = sinleInstance;
	}

	private Fragment createFragment() {
		Fragment fragmentToLaunch = null;
		if (fragmentClass != null) {
			// Needs an accessible no-argument constructor; any failure is logged and null is
			// returned.
			try {
				fragmentToLaunch = (Fragment) fragmentClass.newInstance();
				fragmentToLaunch.setArguments(arguments);
			} catch (InstantiationException ex) {
				AppLogger.error(ex, ex.getMessage());
			} catch (IllegalAccessException ex) {
				AppLogger.error(ex, ex.getMessage());
			} catch (RuntimeException ex) {
				AppLogger.error(ex, ex.getMessage());
			}
		}
		return fragmentToLaunch;
	}

	public boolean hasDestination() {
		return fragmentClass != null || intent != null;
	}

	public Fragment getFragment() {
		if (useFragmentInstance) {
			if (this.fragment == null) {
				this.fragment = createFragment();
			}
			return this.fragment;
		}
		return createFragment();
	}

	public Intent getIntent() {
		return this.intent;
	}

}
