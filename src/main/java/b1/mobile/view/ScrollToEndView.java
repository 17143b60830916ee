/*
 * ScrollView that calls its listener on every scroll change that leaves the last child's bottom
 * less than 10 px below the visible bottom.
 */
package b1.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ScrollToEndView extends ScrollView {

  private OnScrollEndListener listener =null;
  public interface OnScrollEndListener{
    void onScrollEnd();
  }
  public ScrollToEndView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    View view = getChildAt(getChildCount() - 1);
    // For example, a child bottom of 2000, height 800 and scrollY 1195 give 5, so the listener
    // fires; the view needs at least one child.
    int diff = (view.getBottom() - (getHeight() + getScrollY()));
    if (diff < 10) {
      if (listener!=null){
        listener.onScrollEnd();
      }
    }
  }
  
  public void setListener(OnScrollEndListener listener){
    this.listener = listener;
  }
}
