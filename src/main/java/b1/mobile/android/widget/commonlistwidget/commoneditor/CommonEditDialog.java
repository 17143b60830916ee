package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.mbo.base.BaseMbo;
import app.mobile.util.AppLogger;
import app.mobile.util.ButtonStyles;
import app.mobile.util.DensityUtils;
import app.mobile.util.ReflectionUtils;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;
import model.BusinessObject;
import annotation.BindingSetter;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Base dialog for editing a field of a business object.
 */

abstract class CommonEditDialog extends DialogFragment {
  /**
   * This holds the field value as text at dialog creation, or "" when the field is null or
   * unreadable.
   */
  protected String originalValue;
  protected boolean valueChanged = false;
  int themeResId = 0;
  boolean hasTheme = false;
  /**
   * Dialog title
   */
  protected String title;

  /**
   * Listener notified when the field value changes.
   */
  protected IDataChangeListener listener;

  protected BusinessObject target;

  protected Field field;

  public CommonEditDialog(String title, BusinessObject b, Field field, IDataChangeListener listener) {
    this.title = title;
    this.listener = listener;
    this.target = b;
    this.field = field;
    // The field is made accessible once here, so later reads and writes can reach it.
    ReflectionUtils.setFieldAccessible(field , true);
  }

  public String getTitle() {
    return this.title;
  }

  /**
   * Notifies data change when value is set back.
   */
  public void notifyDataChange() {
    listener.onDataChanged(this.target, this);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View alertTitle = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_title, null);
    final TextView titleView = (TextView) alertTitle.findViewById(R.id.titletext);
    // Every occurrence of this marker sequence is removed from the title before it is shown.
    titleView.setText(this.title.replace("__@$&", ""));
    titleView.setTextAppearance(getActivity(), R.style.fiori_dialog_title);
    titleView.setPadding(DensityUtils.dpToPx(20), 0, DensityUtils.dpToPx(20), DensityUtils.dpToPx(20));
    AlertDialog.Builder builder;
    // A theme applies only if setThemeResId was called before the dialog is created.
    if (hasTheme)
      builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), themeResId));
    else
      builder = new AlertDialog.Builder(getActivity());
    builder.setCustomTitle(alertTitle);

    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        onCancel(dialog);
        valueChanged = false;
      }
    });

    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        // OK commits only when forced, or when the input is non-null and differs from
        // originalValue. The comparison uses equals against a String, so a subclass must return
        // text for an unchanged value to match. For example, input "5" against original "5" counts
        // as a cancel.
        if (!isForceSave() && (readInputValue() == null || (readInputValue().equals(originalValue)))) {
          onCancel(dialog);
          valueChanged = false;
        }

        else {
          valueChanged = true;
          setValueBack();
        }
      }
    });

    // read original value from field, and call customized behaviour
    Object oringinalFieldValue = null;
    try {
      // If the read fails, the value stays null and becomes "" below.
      oringinalFieldValue = ReflectionUtils.getFieldValue(target , this.field);
    } catch (IllegalAccessException e) {
      AppLogger.info(e.getMessage());
    }
    // original value from field
    originalValue = oringinalFieldValue == null? "" : oringinalFieldValue.toString();
    // original value in subclasses
    onInitialValueSet(originalValue);

    // build dialog content view
    buildContent(builder);

    // original value in subclasses
    onValueReady(originalValue);

    // create the AlertDialog object and return it
    return builder.create();
  }

  @Override
  public void onStart() {
    super.onStart();

    Resources mResources = getResources();

    if (getDialog() instanceof AlertDialog) {
      // The buttons exist only once the dialog is shown, so they are styled here rather than in
      // onCreateDialog.
      Button mPositionButton = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
      mPositionButton.setTextAppearance(getActivity(), R.style.fiori_text_title);
      mPositionButton.setGravity(Gravity.RIGHT);
      ButtonStyles.applyStyle(mPositionButton);

      Button negitiveButton = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
      negitiveButton.setTextAppearance(getActivity(), R.style.fiori_text_title);
      ButtonStyles.applyStyle(negitiveButton);
    }

    // The platform title divider is looked up by name. It may not exist, which is why it is
    // null-checked.
    int titledidofl = mResources.getIdentifier("titleDivider", "id", "android");
    View titledivide = getDialog().findViewById(titledidofl);
    if (titledivide != null)
      titledivide.setBackgroundColor(ResourceUtils.getColor(R.color.B1Color7));

  }

  /**
   * Builds the content area on a dialog.
   *
   * @param builder AlertDialog.Builder
   */
  protected abstract void buildContent(AlertDialog.Builder builder);

  /**
   * Reads the value to be set back to the field.
   *
   * @return The edit value.
   */
  protected abstract Object readEditedValue();

  /**
   * Reads the current input value, compared with the original value to detect a change.
   *
   * @return The current input value.
   */
  protected abstract Object readInputValue();

  public boolean isValueChanged() {
    return valueChanged;
  }

  /**
   * Sets the edited value back to data item.
   */
  public void setValueBack() {
    // A null edited value skips the write, but listeners are still notified below.
    Object obj = readEditedValue();
    if (obj != null) {
      try {
        Class type = field.getType();
        // The write path is chosen in this order: a BindingSetter method, then a direct set on
        // BaseMbo targets, then a String field, then a parsed number.
        if (field.isAnnotationPresent(BindingSetter.class)) {
          BindingSetter annotation = field.getAnnotation(BindingSetter.class);
          Method method = ReflectionUtils.findMethod(target.getClass(),
              annotation.setter(), obj.getClass());
          if (method != null) {
            ReflectionUtils.setMethodAccessible(method, true);
            try {
              method.invoke(target, obj);
            } catch (InvocationTargetException e) {
              AppLogger.info(e.toString());
            }
          }
        } else if (target instanceof BaseMbo) {
          ReflectionUtils.setFieldValue(target, field, obj);
        } else if (type == String.class) {
          this.setTextValue(obj.toString());
        } else {
          // The number is parsed in the default locale and parsing stops at the first character it
          // cannot read. For example, in a US locale "1,234.5" gives 1234.5.
          NumberFormat nf = NumberFormat.getInstance();
          Number n = nf.parse(obj.toString());
          if (type == double.class) {
            field.setDouble(target, Double.parseDouble(n.toString()));
          } else if (type == Double.class) {
            field.set(target, Double.parseDouble(n.toString()));
          } else if (type == float.class) {
            field.setFloat(target, Float.parseFloat(n.toString()));
          } else if (type == Float.class) {
            field.set(target, Float.parseFloat(n.toString()));
          } else if (type == int.class) {
            field.setInt(target, Integer.parseInt(n.toString()));
          } else if (type == Integer.class) {
            // Numeric field types other than these six are left unchanged.
            field.set(target, Integer.parseInt(n.toString()));
          }
        }
      } catch (ParseException e) {
        AppLogger.info(e.getMessage());
      } catch (NumberFormatException e) {
        AppLogger.info(e.getMessage());
      } catch (IllegalAccessException e) {
        AppLogger.info(e.getMessage());
      }
    }
    // This runs on every path, including when parsing failed and nothing was written.
    notifyDataChange();
  }

  /**
   * Tells whether the value is saved even when it is unchanged.
   *
   * @return True or false to commit save value.
   */
  protected boolean isForceSave() {
    return false;
  }

  /**
   * Called when the original value has been set to input field.
   *
   * @param value Original value as text.
   */
  protected void onValueReady(String value) {
  }

  /**
   * Callback when reading original value from field.
   *
   * @param originalValue Original value as text.
   */
  protected void onInitialValueSet(String originalValue) {
  }

  /**
   * Wrapper method to set a text type value to data item.
   *
   * @param value Edit value
   * @throws IllegalAccessException Exception
   */
  public void setTextValue(String value) throws IllegalAccessException {
    field.set(target, value);
  }

  public void setThemeResId(int themeResId) {
    // Takes effect only for dialogs created after this call.
    hasTheme = true;
    this.themeResId = themeResId;
  }
}
