/*
 * Holds back success notifications until countDown reaches zero. Each callSuccess decrements it
 * before running the base handling. Starting at 1, the first success drops it to 0 and notifies as
 * usual, while a second success on the same instance would reach -1 and notify nothing.
 */
package b1.mobile.dao;

import app.mobile.util.AppLogger;
import app.mobile.util.AppSettings;

/**
 * A more conveniently controlled DAO
 */

public class DataAccessObject2 extends DataAccessObject {

    AppSettings settings = AppSettings.getInstance();

    private int countDown = 1;

    @Override
    public void callSuccess(String content) {
        AppLogger.warn("countDown: %d", --countDown);
        super.callSuccess(content);
    }

    @Override
    protected void notifyListenerSuccess() {
        AppLogger.warn("countDown: %d", countDown);
        if (countDown == 0) {
            super.notifyListenerSuccess();
        }
    }

    @Override
    public void onPostExecute() {
        AppLogger.warn("countDown: %d", countDown);
        // A failure before any success leaves countDown at 1, so the listener gets
        // onDataAccessFailed but no post-access callback.
        if (countDown == 0) {
            super.onPostExecute();
        }
    }

    @Override
    protected void performDataAccess() {
        super.performDataAccess();
    }
}
