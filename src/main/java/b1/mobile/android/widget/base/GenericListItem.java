package b1.mobile.android.widget.base;

import android.graphics.drawable.Drawable;
import android.view.View;

import b1.mobile.android.MobileApp;
import app.mobile.util.ResourceUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * GenericListItem is a base class for a list item.
 * A GenericListItem instance will produce their views based on layoutResID.
 */
public abstract class GenericListItem<T> implements IGenericListItem {

    protected T data = null;
    /**
     * A weak reference keeps the item from holding its collection alive. It stays null until
     * setCollectionWeakReference is called.
     */
    protected WeakReference<IGenericListItemCollection<IGenericListItem>> collectionWeakReference;
    private int layoutResId = 0;
    boolean enabled = true;

    boolean bChecked = false;
    boolean bCheckable = false;

    /**
     * setDirty and setData set this flag. Only resetDirty clears it.
     */
    boolean isDirty = false;

    /**
     * GenericListItem constructor.
     * @param data Generic data which shall be align with the item.
     * @param layoutResId Layout resource which will let the item to call inflate.
     * @param enabled If the item could be enabled.
     */
    public GenericListItem(T data, int layoutResId, boolean enabled) {
        this.data = data;
        setLayoutResId(layoutResId);
        this.enabled = enabled;
    }

    /**
     * Get back the background level used for a checked item.
     */
    public int getCheckedViewLevel(){
        return MobileApp.getInstance().getImageConfig().getCheckedLevel();
    }

    public T getData() {
        return data;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    @Override
    public View getLayoutView() {
        return ResourceUtils.inflateView(getLayoutResId());
    }

    /**
     * Get back the UnChecked ImageView Level
     * 0 represents view as not check
     * and the default will return as 0 since the base level will always show up.
     */
    public int getUnCheckedView(){
        return 0;
    }

    /*
     * The layout resource is used as the type of this item.
     */
    @Override
    public int getViewType() {
        // Two items with the same layout therefore report the same view type.
        return getLayoutResId();
    }

    /**
     * To return the Item is checked or not
     * @return The current item is checked or not
     */
    public boolean isChecked() {
        return bChecked;
    }


    @Override
    public boolean isDirty() {
        return isDirty;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     *
     * @return If the item is support check or not
     */
    public boolean isbCheckable() {
        return bCheckable;
    }

    /**
     * Prepare the non-interactive listItem view.
     * For gracefully convert listItem to non-interactive.
     */
    public void preUnCheckableView(View view){
        setViewBackgroundLevel(view, 0);

        //Prevent the View can be clicked.
        view.setClickable(false);
    }

    @Override
    public void prepareView(View view) {
        // Checkability wins: a checkable item shows the checked or unchecked level. A
        // non-checkable interactive item resets to level 0. Any other item also becomes
        // non-clickable.
        if (bCheckable) {
            setViewBackgroundLevel(view, isChecked()?getCheckedViewLevel():getUnCheckedView());
        } else if(isInteractive()) {
            setViewBackgroundLevel(view, 0);
        }else{
            preUnCheckableView(view);
        }

    }

    @Override
    public void resetDirty(){
        this.isDirty = false;
    }

    public void setCheckable() {
        this.bCheckable = true;
    }

    /**
     * Set the item to be check or not
     * @param bChecked As the item's check or not flag
     */
    public void setChecked(boolean bChecked) {
        this.bChecked = bChecked;
    }
    @Override
    public void setCollectionWeakReference(IGenericListItemCollection<IGenericListItem> collection){
        this.collectionWeakReference = new WeakReference<>(collection);
    }

    public void setData(T data) {
        // Replacing the data marks both this item and its collection dirty.
        this.data = data;

        setDirty();
    }
    @Override
    public void setDirty(){
        // The owning collection is marked only while it is still reachable. The item's own flag is
        // set either way.
        if( this.collectionWeakReference != null && this.collectionWeakReference.get() != null) {
            this.collectionWeakReference.get().setDirty();
        }
        this.isDirty = true;
    }

    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /**
     * Set the view background level.
     * @param level As the background Level
     */
    public void setViewBackgroundLevel(View view, int level){
        Drawable backgroundDrawable = view.getBackground();

        // A view without a background is left untouched, and the level is skipped.
        if (backgroundDrawable != null) {
            backgroundDrawable.setLevel(level);
        }
    }

    public void unCheckable(){
        this.bCheckable = false;
    }

}
