/*
 * Holds one process-wide static switch, which is false until some code sets it.
 */
package app.mobile.util;

public abstract class GlobalFlags {
	public static boolean enabled;
}
