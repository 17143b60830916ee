/*
 * Declares a single no-argument callback that callers run through execute().
 */
package b1.mobile.android.widget;

/**
 * 回调执行
 */
public interface Action {
    public void execute();
}
