package authservice;

/**
 * Told when an OIDCAuthService has read the sign-in service's configuration and can sign in.
 */
public interface AuthServiceListener {
    void onServiceReady();
}
