package standin.device;

import java.security.Permission;

import b1.mobile.android.ServiceApplication;

/**
 * Part of the device's stand-in: the app's own ServiceApplication, run by Robolectric. A device never calls
 * Application.onTerminate (Android calls it only in emulated processes); Robolectric calls it after every test
 * and session, and the app's onTerminate then ends the process with System.exit, which here would end the host
 * JVM (the test runner). This runs the app's whole onTerminate and stops only that exit
 * (JVM option -Djava.security.manager=allow), once. robolectric.properties names this class as the application.
 */
public class DeviceApplication extends ServiceApplication {

    private boolean terminated;

    private static final class ProcessEnd extends SecurityException {
    }

    @Override
    @SuppressWarnings("removal")
    public void onTerminate() {
        // once: after the app's own call (a second back press) the device's process has ended, and
        // Robolectric's call at the session's end must not run it again
        if (terminated) {
            return;
        }
        terminated = true;
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ProcessEnd();
            }

            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
        try {
            super.onTerminate();
        } catch (ProcessEnd e) {
            // the device's process would end here
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
