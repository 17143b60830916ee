/*
 * Shows a EULA dialog that cannot be cancelled, with its text loaded through FileUtils, using the
 * activity for inflation and the resources for strings and colors. The accept button starts
 * disabled and greyed, and is enabled in the accent color only when the scroll view reports that
 * the user reached the end. Accepting stores "isFirstTimeUse" as "false" in the PreferenceStore.
 * Declining dismisses the dialog and finishes the host activity. Because the dialog is not
 * cancellable and the back key is swallowed, the two buttons are the only way to close it.
 */
package b1.mobile.android.fragment.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import b1.mobile.android.MobileApp;
import app.mobile.util.FileUtils;
import b1.mobile.view.ScrollToEndView;

import preference.PreferenceStore;

import b1.service.mobile.android.R;

public class EulaDialog {
    private FragmentActivity activity;
    private Resources resources;

    public EulaDialog(FragmentActivity act, Resources res) {
        this.activity = act;
        this.resources = res;
    }

    public void showEula() {
        final AlertDialog.Builder adb = new AlertDialog.Builder(this.activity, R.style.my_dialog_float);
        LayoutInflater inflater = this.activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.eula_dialog_title, null);
        TextView eulaTitle = (TextView) view.findViewById(R.id.eula_dialog_title);
        eulaTitle.setText(this.resources.getString(R.string.EULA_TITLE));
        // Use the Builder class for convenient dialog construction
        adb.setCustomTitle(view);
        View v1 = this.activity.getLayoutInflater().inflate(R.layout.eula_dialog, null);
        ScrollToEndView scrollView = (ScrollToEndView) v1.findViewById(R.id.eula_scroll);
        TextView mEulaTV = (TextView) v1.findViewById(R.id.eula_text);
        // The full agreement text is placed inside the ScrollToEndView, so its end-of-scroll
        // callback below is what unlocks the accept button.
        mEulaTV.setText(FileUtils.getEulaText(this.activity));
        adb.setView(v1);
        adb.setPositiveButton(this.resources.getString(R.string.EULA_ACCEPT), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int whichButton) {
                // This is the only place acceptance is recorded. The value is stored as the string
                // "false", not a boolean.
                PreferenceStore.getInstance().put("isFirstTimeUse", "false");
                dlg.dismiss();
            }
        });
        adb.setNegativeButton(this.resources.getString(R.string.EULA_DECLINE), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int whichButton) {
                dlg.dismiss();
                // Declining closes the host activity, so the screen behind the dialog is not left
                // usable without acceptance.
                activity.finish();
            }
        });
        adb.setCancelable(false);
        final AlertDialog dialog = adb.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so it never reaches the dialog. This adds
                // to setCancelable(false), which keeps touches and back from cancelling it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // show() must come before every getButton call below. AlertDialog creates its buttons only
        // when it is shown, and getButton returns null before that.
        dialog.show();
        // The listener is set after the dialog is shown, so reaching the end of the text can only
        // enable a button that already exists.
        scrollView.setListener(new ScrollToEndView.OnScrollEndListener() {
            @Override
            public void onScrollEnd() {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                int accentColor = MobileApp.getInstance().getColorScheme().getAccentColor();
                // The accent color from the scheme is a color resource id, resolved here through
                // resources.getColor.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(accentColor));
            }
        });
        Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The accept button stays disabled until onScrollEnd. Both buttons are fixed at 14dp text.
        btn.setEnabled(false);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(resources.getColor(
                MobileApp.getInstance().getColorScheme().getAccentColor()));
        int primaryBg = MobileApp.getInstance().getColorScheme().getInactiveColor();
        // The accept button starts in the scheme's inactive color. onScrollEnd later switches it
        // to the accent color that the decline button already uses.
        btn.setTextColor(resources.getColor(primaryBg));
    }
}
