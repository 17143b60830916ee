/*
 * STAND-IN for the native library libsqlcipher.so that the app's package carries and a device
 * loads (ServiceApplication.onCreate: System.loadLibrary("sqlcipher")). The JVM that Robolectric
 * runs on cannot load the Android build of it, so the device's stand-in puts this one on
 * java.library.path: it holds no code; the database classes the app calls are stood in for in
 * Java (stubs/main). Built by Maven (exec-maven-plugin, gcc) into target/native.
 */
int sqlcipher_stand_in = 1;
