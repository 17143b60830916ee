/*
 * Single-choice row that shows a business object's toString on one line and reveals a marker image
 * only while the item is checked. prepareView looks up the views and applies the check state.
 * setChecked also updates the image directly once a view has been bound, so toggling the check
 * shows at once without rebinding.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.mbo.base.BaseBusinessObject;

import b1.service.mobile.android.R;

/**
 * Single choice list item showing a business object on one line,
 * with an image that is visible while the item is checked.
 */
public class LoginSelectListItem<T extends BaseBusinessObject> extends InteractiveListItem<T> {
  private static final int id = R.layout.single_choice_list_item;
  private ImageView image;
  private TextView title;

  public LoginSelectListItem(T db) {
    super(db, id);
  }

  /**
   * Uses INVISIBLE rather than GONE, so the image keeps its space and the title does not shift
   * when the check changes.
   */
  private void setImage() {
    boolean isvisible = false;

    if (isChecked()) {
      isvisible = true;


    }

    image.setVisibility(isvisible ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  public void prepareView(View view) {
    super.prepareView(view);

    // The image must be looked up before setImage, which reads this field.
    image = (ImageView)view.findViewById(R.id.imageItem);
    setImage();

    title = (TextView)view.findViewById(R.id.titleItem);
    // Long names are cut to a single line that ends with an ellipsis.
    title.setMaxLines(1);
    title.setEllipsize(TextUtils.TruncateAt.END);
    title.setText(getData().toString());
  }

  @Override
  public void setChecked(boolean bChecked) {
    super.setChecked(bChecked);

    // Before the first bind there is no image view, so only the flag changes; prepareView applies
    // it later.
    if (image != null)
      setImage();
  }
}
