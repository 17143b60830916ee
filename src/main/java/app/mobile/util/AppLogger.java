/*
 * Static debug, info, warn and error logging calls that take a format and arguments; every body is
 * empty.
 */
package app.mobile.util;

public abstract class AppLogger {
	public static void debug(String format, Object... args) {
	}

	public static void info(String format, Object... args) {
	}

	public static void error(Throwable e, String format, Object... args) {
	}

	public static void warn(String format, Object... args) {
	}

}
