/*
 * Row with a title, an optional value and an operation button, based on the group list item. On
 * each bind the value is read again from a bound business object field through reflection, then
 * the title, value and operation views are set up from flags and colour resources set before
 * binding. The value is hidden unless setShowValueText(true) is called. A required item with an
 * empty value shows a "required" prompt instead. The button can be hidden, styled and given a
 * click listener, and every setter takes effect on the next prepareView.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.MobileApp;
import b1.mobile.android.widget.grouplist.GroupListItem;
import app.mobile.util.AppLogger;
import app.mobile.util.ReflectionUtils;
import app.mobile.util.ResourceUtils;

import model.BusinessObject;

import java.lang.reflect.Field;

import b1.service.mobile.android.R;

public class OperationListItem extends GroupListItem {
  /**
   * Every constructor uses this layout.
   */
  private static final int LAYOUT = R.layout.operation_list_item;

  protected TextView cellValue;

  protected TextView operationView;

  protected String title;

  protected String value;

  /**
   * Button text; it is empty until a constructor or setter provides it.
   */
  protected String operationText = "";

  protected boolean needOperation = true;

  /**
   * Defaults to false, so the value text is hidden unless a caller turns it on.
   */
  protected boolean showValueText = false; // 控制 value显示 隐藏

  protected boolean isRequired;

  private BusinessObject mbo = null;

  private Field field = null;

  /**
   * Read from the app's colour scheme when the item is built, so a later change to the scheme does
   * not reach existing items.
   */
  private int titleColor = MobileApp.getInstance().getColorScheme().getTitleColor();

  /**
   * Colour resource ids, resolved to colours when the view is bound.
   */
  private int valueColor = R.color.B1Color4;

  private int opertationTextColor = R.color.B1Color5;

  private View.OnClickListener onClickListener;

  /**
   * 0 selects the default white background for the button.
   */
  private int operationStyleResId;

  public OperationListItem(String title, BusinessObject mbo, Field field) {
    super(null, LAYOUT);
    this.title = title;
    this.mbo = mbo;
    this.field = field;
  }


  public OperationListItem(String title, BusinessObject mbo, Field field, String operationText) {
    this(title, mbo, field);
    this.operationText = operationText;
  }

    /**
     * Item with a title and a button but no bound field.
     */
    public OperationListItem(String title, String operationText) {
        super(null, LAYOUT);
        this.title = title;
        this.operationText = operationText;
    }

  /**
   * When a field is bound, this replaces any text passed to setValue, on every bind.
   */
  private void refreshValue() {
    try {
      Object oValue = ReflectionUtils.getFieldValue(mbo, field);
      value = oValue != null ? oValue.toString() : "";
    } catch (Exception e) {
      AppLogger.info(e.getMessage());
    }
  }


  public int getOperationStyleResId() {
    return operationStyleResId;
  }


  public TextView getOperationView() {
    return operationView;
  }


  public String getTitle() {
    return title;
  }

  @Override
  public void prepareView(View view) {
    // The field is read before binding so the value view shows current data.
    refreshValue();
    super.prepareView(view);

    TextView cellTitle = (TextView)view.findViewById(R.id.title);
    if (cellTitle != null) {
      cellTitle.setVisibility(View.VISIBLE);
      cellTitle.setText(title);
      boolean isTitleValue = true;
      // Any title except the cache-size string gets titleColor; that string keeps the layout's
      // colour.
      if (!cellTitle.getText().equals(ResourceUtils.getStringById(R.string.CACHE_SIZE))) {
        cellTitle.setTextColor(ResourceUtils.getResources().getColor(titleColor));
      }
      // titles starting with this marker are hidden
      if (title != null) {
        isTitleValue = !title.startsWith("__@$&");
      }
      if (!isTitleValue)
        cellTitle.setVisibility(View.GONE);
    }

    cellValue = (TextView)view.findViewById(R.id.value);

    if (cellValue != null) {
      String val = value == null ? "" : value;

      // A required item with an empty value shows the "required" prompt in B1Color5 instead of the
      // value; for example a null value with setRequired(true) shows that prompt.
      if (isRequired && val.isEmpty()) {
        cellValue.setTextColor(ResourceUtils.getResources().getColor(R.color.B1Color5));

        cellValue.setText(ResourceUtils.getStringById(R.string.COMMON_REQUIRED));
      } else {
        cellValue.setTextColor(ResourceUtils.getResources().getColor(valueColor));
        cellValue.setText(val);
      }

      // The value view, prompt included, is shown only when showValueText is true.
      cellValue.setVisibility(showValueText ? View.VISIBLE : View.GONE);
    }

    // Interactive items set background level 1, after the parent's own level setting.
    if (isInteractive())
      setViewBackgroundLevel(view, 1);

    operationView = (TextView)view.findViewById(R.id.operation);
    // GONE also removes the button's space from the layout.
    if (!needOperation) {
      operationView.setVisibility(View.GONE);

    } else {
      operationView.setVisibility(View.VISIBLE);
      View objectView = operationView;
      objectView.setBackgroundResource(operationStyleResId == 0 ? R.color.white_snow : operationStyleResId);

      operationView.setText(operationText);
      operationView.setTextColor(operationView.getResources().getColor(opertationTextColor));
      // The stored listener is set even when null, replacing any listener the recycled view had.
      operationView.setOnClickListener(onClickListener);

    }

  }


  public void setNeedOperation(boolean needOperation) {
    this.needOperation = needOperation;
  }

  public void setOnClickListener(View.OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
  }


  public void setOperationStyleResId(int operationStyleResId) {
    this.operationStyleResId = operationStyleResId;
  }


  public void setOperationView(TextView operationView) {
    this.operationView = operationView;
  }


  public void setOpertationTextColor(int opertationTextColor) {
    this.opertationTextColor = opertationTextColor;
  }


  /**
   * Returns this so that calls can be chained while the item is built.
   */
  public OperationListItem setRequired(boolean required) {
    this.isRequired = required;
    return this;
  }

  public void setShowValueText(boolean showValueText) {
    this.showValueText = showValueText;
  }


  public void setTitleColor(int titleColor) {
    this.titleColor = titleColor;
  }


  public void setUnEditableColor() {
    // Both title and value are greyed; this takes effect on the next bind.
    titleColor = R.color.B1Color6;
    valueColor = R.color.B1Color6;
  }

  public void setValue(String value) {
    this.value = value;
  }


  public void setValueColor(int valueColor) {
    this.valueColor = valueColor;
  }


  public void updateTitle(String value) {
    this.title = value;
  }
}
