/*
 * Draws a row with an icon and a title string, greys both when the item is disabled, and can open
 * a fragment through the navigation that the interactive base class provides. Each constructor
 * passes the same layout and differs only in how navigation is set up, and all but the fragment
 * constructor store an icon. prepareView binds the title and the icon, then overrides the
 * background level chosen by the base class.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.FragmentLauncher;
import b1.mobile.android.widget.InteractiveListItem;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

/**
 * Image and title list item. If the item is disabled, the title and the icon are shown in gray.
 * The Object data is type of String.
 */
public class ImageTextListItem extends InteractiveListItem<String> {
  /**
   * Every constructor passes this layout.
   */
  private static final int id = R.layout.view_image_title;
  /**
   * Drawable resource id that prepareView sets on the image view each time it binds.
   */
  private int icon;
  private ImageView image;
  private TextView cellText;

  /**
   * Navigation is handed to an existing launcher instead of being built from a fragment class.
   */
  ImageTextListItem(String title, int icon, FragmentLauncher launcher) {
    super(title, id, launcher);
    this.icon = icon;
  }

  ImageTextListItem(String title, int icon, Class<? extends Fragment> fragmentClass, Bundle fragmentArgument,
      boolean createNew) {
    super(title, id, fragmentClass, fragmentArgument, createNew);
    this.icon = icon;
  }

  ImageTextListItem(String title, int icon, Class<? extends Fragment> fragmentClass, Bundle fragmentArgument) {
    // Passing false for createNew makes this the same as the five-argument constructor.
    this(title, icon, fragmentClass, fragmentArgument, false);
  }

  ImageTextListItem(String title, int icon) {
    // Row with no navigation target.
    super(title, id);
    this.icon = icon;
  }

  ImageTextListItem(int width, String title, int icon, Class<? extends Fragment> fragmentClass,
      Bundle fragmentArgument) {
    super(title, id, fragmentClass, fragmentArgument, false);
    this.icon = icon;
  }

  ImageTextListItem(String title, Fragment fragment) {
    // The icon keeps its default of 0 here.
    super(title, id, fragment);
  }

  @Override
  public void prepareView(View view) {
    super.prepareView(view);
    // View references are fetched on every bind because list views are recycled between items.
    cellText = (TextView)view.findViewById(R.id.title);

    if (cellText != null)
      cellText.setText(getData());

    image = (ImageView)view.findViewById(R.id.image);

    image.setImageResource(icon);

    // Disabled rows get grey title text, and a saturation of 0 turns the colour matrix into
    // greyscale so the icon matches.
    if (!isEnabled()) {
      cellText.setTextColor(ResourceUtils.getResources().getColor(R.color.B1Color6));
      image.setEnabled(false);
      ColorMatrix matrix = new ColorMatrix();
      matrix.setSaturation(0);
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
      image.setColorFilter(filter);
    }

    // This runs after super.prepareView, so the fixed level replaces whatever level the base class
    // set for checked or interactive state.
    setViewBackgroundLevel(view, 13);

  }
}
