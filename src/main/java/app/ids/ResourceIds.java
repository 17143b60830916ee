/*
 * Holds one constant integer resource identifier, assigned in a static initializer.
 */
package app.ids;

public abstract class ResourceIds {
    public static final int view_tree_lifecycle_owner;

    static {
        view_tree_lifecycle_owner = 2131297156;
    }
}
