/*
 * LinearLayout that caches its first three children once it is inflated, so callers can fetch them
 * and resize the middle one's width.
 */
package b1.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PanelLayout extends LinearLayout {
  private View firstView, secondView, thirdView;
  
  public View getFirstView() {
  	return firstView;
  }
  
  public View getSecondView() {
  	return secondView;
  }
  
  public View getThirdView() {
  	return thirdView;
  }
  
  @Override
  public void onFinishInflate() {
  	super.onFinishInflate();
  	
  	// getChildAt returns null past the last child, so with fewer than three children the later
  	// fields are null.
  	firstView = getChildAt(0);
  	secondView = getChildAt(1);
  	thirdView = getChildAt(2);
  }
  
  public void setSecondViewWidth(int width) {
    secondView.getLayoutParams().width = width;		
    // Changing the layout params alone does not trigger a new layout; requestLayout applies the
    // new width.
    requestLayout();
  }

  protected PanelLayout() {
    super(null);
  }

  public PanelLayout(Context context) {
    super(context);
  }

  public PanelLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
