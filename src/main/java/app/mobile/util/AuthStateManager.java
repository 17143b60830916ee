/*
 * Keeps the AppAuth AuthState for the app, persisted as JSON under the "state" key of
 * PreferenceStore and cached in memory. getInstance hands out one manager held only through a weak
 * reference, so a new one is built, with an empty cache, if the old one was collected. Reads go
 * through getCurrentState, which loads storage once and then serves the cache. The two update
 * methods apply an authorization or token response to the current state and write it back through
 * setCurrentState. createAuthService builds an AuthorizationService with the app's browser matcher
 * and connection builder.
 */
package app.mobile.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;

import org.json.JSONException;

import auth.AuthConfig;
import b1.mobile.android.MobileApp;
import endpoint.AuthEndpoint;
import preference.PreferenceStore;

public class AuthStateManager {

    /**
     * The WeakReference lets the manager be garbage collected; after that, getInstance creates a
     * fresh one that reads storage again.
     */
    private static final AtomicReference<WeakReference<AuthStateManager>>
            INSTANCE_REF = new AtomicReference<>(new WeakReference<>(null));

    private final PreferenceStore storage;
    private final ReentrantLock lock;
    private final AtomicReference<AuthState> cachedData;


    private AuthStateManager(Context context) {
        this.storage = PreferenceStore.getInstance();
        this.lock = new ReentrantLock();
        this.cachedData = new AtomicReference<>();
        this.lastKey = null;
    }

    public static AuthorizationService createAuthService(Context context) {
        AppAuthConfiguration.Builder builder = new AppAuthConfiguration.Builder();
        builder.setBrowserMatcher(AuthConfig.INSTANCE);
        builder.setConnectionBuilder(AuthEndpoint.INSTANCE);
        AppAuthConfiguration configuration = builder.build();
        return new AuthorizationService(context, configuration);
    }

    public static String lastKey;

    /**
     * Returns the live manager, or builds one for the application context and stores a weak
     * reference to it.
     */
    public static AuthStateManager getInstance() {
        AuthStateManager manager = INSTANCE_REF.get().get();
        if (manager == null) {
            manager = new AuthStateManager(MobileApp.getApplication());
            INSTANCE_REF.set(new WeakReference<>(manager));
        }

        return manager;
    }

    /**
     * Returns a new, empty AuthState when nothing is stored, when the stored string is empty or
     * when it fails to parse. The lock serializes this read with writeStoredState.
     */
    @NonNull
    private AuthState readStoredState() {
        this.lock.lock();
        AuthState e = null;
        try {
            String currentState = this.storage.getString("state");
            if (currentState == null || currentState.equalsIgnoreCase("")) {
                return new AuthState();
            }

            try {
                e = AuthState.jsonDeserialize(currentState);
            } catch (JSONException ex) {
                Log.w("AuthStateManager", "Failed to deserialize stored auth state - discarding");
                e = new AuthState();
            }
        } finally {
            this.lock.unlock();
        }
        return e;
    }

    /**
     * A null state removes the key, so a later read yields an empty AuthState.
     */
    private void writeStoredState(@Nullable AuthState state) {
        this.lock.lock();

        try {
            if (state == null) {
                this.storage.remove("state");
            } else {
                this.storage.putString("state", state.jsonSerializeString());
            }
        } finally {

            this.lock.unlock();
        }

    }

    public AuthState getCurrentState() {
        if (this.cachedData.get() != null) {
            return this.cachedData.get();
        } else {
            AuthState currentState = this.readStoredState();
            // compareAndSet installs the loaded state only if no other thread cached one first;
            // otherwise that thread's object is returned, so all callers share one instance.
            return !this.cachedData.compareAndSet(null, currentState) ? this.cachedData.get() : currentState;
        }
    }

    /**
     * Storage is written before the cache, so any state visible in memory has already been
     * persisted.
     */
    public AuthState setCurrentState(@NonNull AuthState state) {
        this.writeStoredState(state);
        this.cachedData.set(state);
        return state;
    }

    /**
     * Mutates the shared cached AuthState in place and then persists it, so callers still holding
     * an earlier result see the change.
     */
    public AuthState updateAfterAuthorization(@Nullable AuthorizationResponse response, @Nullable AuthorizationException exception) {
        AuthState current = this.getCurrentState();
        current.update(response, exception);
        return this.setCurrentState(current);
    }

    public AuthState updateAfterTokenResponse(@Nullable TokenResponse tokenResponse, @Nullable AuthorizationException authException) {
        AuthState authState = this.getCurrentState();
        authState.update(tokenResponse, authException);

        return this.setCurrentState(authState);
    }
}
