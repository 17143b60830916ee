/*
 * Stand-in for SQLCipher's native library (libsqlcipher.so). The real one is built for Android
 * devices and cannot load in the JVM that Robolectric runs on. build/prepare.sh compiles this file
 * for the host into target/native/libsqlcipher.so, so that the app's System.loadLibrary("sqlcipher")
 * finds a library there (surefire sets java.library.path). It holds no code: the Java stand-in in
 * stubs/main/java/net/zetetic/database/sqlcipher runs the database on Android's own SQLite.
 */
