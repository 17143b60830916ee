/*
 * Holds one integer resource id constant, referenced by name elsewhere.
 */
package androidx.savedstate;

public abstract class a_2 {
    public static final int view_tree_saved_state_registry_owner = 2131297158;
}
