/*
 * Turns an action bar into an edit bar for a ticket. The custom view's button becomes Cancel, and
 * a Done item is added to the menu; both act on the given TicketEditable. Cancel closes at once
 * when nothing changed and otherwise asks for confirmation. Done always asks, and the confirmed
 * save is refused with a toast while online against a demo server. Both prompts insert the action
 * bar's title text into their message, and the activity must use a support action bar whose custom
 * view holds actionbar_text and actionbar_button.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import b1.mobile.android.MobileApp;
import b1.mobile.android.widget.IOSDialog;
import b1.mobile.mbo.login.LoginSession;
import app.mobile.util.DialogFactory;
import app.mobile.util.FormatUtils;
import app.mobile.util.SystemServices;
import b1.service.mobile.android.R;

public abstract class TicketEditMenu {

    public static MenuItem addEditMenuItem(final Menu menu, final AppCompatActivity activity, final TicketEditable editable) {
        final ActionBar supportActionBar = activity.getSupportActionBar();
        // The title is read when a dialog is built, not now, so messages use the title text
        // current at click time.
        final TextView titleView = supportActionBar.getCustomView().findViewById(R.id.actionbar_text);

        final TextView button = supportActionBar.getCustomView().findViewById(R.id.actionbar_button);
        // Resource id 0 clears any background the button had, leaving only the white text.
        button.setBackgroundResource(0);
        button.setText(FormatUtils.getStringById(R.string.COMMON_CANCEL));
        button.setTextColor(MobileApp.getApplication().getResources().getColor(R.color.white_snow));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no changes there is nothing to lose, so cancel runs without a prompt;
                // otherwise onCancel runs only from the dialog's positive button.
                if (editable.isUnModified()) {
                    editable.onCancel();
                }
                else {
                    String item = titleView.getText().toString();

                    String subTitle = String.format(FormatUtils.getStringById(R.string.SERVICE_EDIT_CANCEL_MESSAGE), item);
                    String message = FormatUtils.getStringById(R.string.MESSAGE);

                    DialogFactory.createDialogWithSubtitle(activity, message, subTitle, "").setNegativeHidden(false).setPositiveButton(new IOSDialog.OnClickAction() {
                        @Override
                        public void onClick() {
                            editable.onCancel();
                        }
                    }).show();
                }
            }
        });

        // Group 0, id 0, order 0; the item is always shown as an action, so Done stays visible
        // beside Cancel.
        MenuItem menuItem = menu.add(0, 0, 0, FormatUtils.getStringById(R.string.COMMON_DONE));
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnMenuItemClickListener(new DoneMenuItemListener(titleView, activity, editable));
        return menuItem;
    }

    /**
     * Holds what the Done confirmation needs; the nested DoneConfirmListener reaches the editable
     * and activity through it.
     */
    static class DoneMenuItemListener implements MenuItem.OnMenuItemClickListener {
        final TextView titleView;
        final AppCompatActivity activity;
        final TicketEditable editable;

        DoneMenuItemListener(TextView titleView, AppCompatActivity activity, TicketEditable editable) {
            this.titleView = titleView;
            this.activity = activity;
            this.editable = editable;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            String item = titleView.getText().toString();

            String subTitle = String.format(FormatUtils.getStringById(R.string.SERVICE_EDIT_DONE_MESSAGE), item);
            String message = FormatUtils.getStringById(R.string.MESSAGE);
            DialogFactory.createDialogWithSubtitle(activity, message, subTitle, "").setNegativeHidden(false).setPositiveButton(
                    new DoneConfirmListener(this)).show();

            // Returning false leaves the click unconsumed; the save itself waits for the dialog's
            // positive button.
            return false;
        }

        static class DoneConfirmListener implements IOSDialog.OnClickAction {
            final DoneMenuItemListener listener;

            DoneConfirmListener(DoneMenuItemListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick() {
                // The check runs at confirm time, not when the menu is built, so it sees the
                // connectivity at that moment.
                if (!isDemoServerLimited())
                    listener.editable.onDone();
                else {
                    Toast.makeText(listener.activity, FormatUtils.getStringById(R.string.DEMO_SERVER_LIMITATION),
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public static boolean isDemoServerLimited() {
        // Both must hold: an offline session on a demo server can still save, as can any online
        // session on a non-demo server.
        return (SystemServices.isOnline() && LoginSession.isDemoServer());

    }

}
