/*
 * Keeps a database key and saved login credentials in the shared PreferenceStore under short keys.
 * The key is created on the first request from 32 random bytes written as 64 hex characters. It is
 * then stored and returned unchanged by every later call.
 */
package app.mobile.util;

import java.security.SecureRandom;

import preference.PreferenceStore;

public class SecureKeyStore {

    private static SecureKeyStore instance;
    private final int KEY_LENGTH = 32;

    private SecureKeyStore() {

    }

    private byte[] generateRandomBytes(int length) {
        final byte[] bytes = new byte[length];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    private static String toHex(byte[] bytes) {
        final StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff maps negative bytes to 0–255, so -1 becomes "ff" rather than a
            // sign-extended "ffffffff"; each byte always gives exactly two digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Creates the single instance on first use, without locking.
     */
    public static SecureKeyStore getInstance() {
        if (instance == null) {
            instance = new SecureKeyStore();
        }
        return instance;
    }

    private void setPassword(String password) {
        PreferenceStore.getInstance().putString("p", password);
    }

    private void setUser(String user) {
        PreferenceStore.getInstance().putString("u", user);
    }

    public String getDbKey() {
        String key = PreferenceStore.getInstance().getString("db");
        // A missing or empty stored key triggers generation, so the first caller fixes the key for
        // all later ones.
        if (key == null || key.isEmpty()) {
            key = toHex(generateRandomBytes(KEY_LENGTH));
            PreferenceStore.getInstance().putString("db", key);
        }
        return key;
    }

    public String getPassword() {
        return PreferenceStore.getInstance().getString("p");
    }

    public String getUser() {
        return PreferenceStore.getInstance().getString("u");
    }

    public void saveCredentials(String user, String pwd) {
        setUser(user);
        setPassword(pwd);
    }

}
