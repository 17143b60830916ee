package b1.mobile.view;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The adapter of a BDViewPager. The pager hands it its direction (setRtl); in a right-to-left
 * layout the pages are laid out mirrored, so physical position 0 shows the last logical page.
 * Subclasses make their pages by logical index.
 */
public abstract class BDPagerAdapter extends PagerAdapter {

    private boolean rtl;

    public void setRtl(boolean rtl) {
        this.rtl = rtl;
    }

    public boolean isRtl() {
        return rtl;
    }

    /**
     * The logical index of a physical position.
     */
    public int toLogicalPosition(int position) {
        return rtl ? getCount() - position - 1 : position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateLogicalItem(container, toLogicalPosition(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getLogicalPageTitle(toLogicalPosition(position));
    }

    /**
     * Makes the page of the logical index and adds it to the container.
     */
    protected abstract Object instantiateLogicalItem(ViewGroup container, int logicalPosition);

    protected CharSequence getLogicalPageTitle(int logicalPosition) {
        return null;
    }
}
