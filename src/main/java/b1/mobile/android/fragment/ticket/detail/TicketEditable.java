package b1.mobile.android.fragment.ticket.detail;

import b1.mobile.android.IDataChangeListener;

/**
 * A ticket edit screen as its edit bar (TicketEditMenu) drives it: Cancel asks isUnModified
 * and, when something changed, confirms before onCancel; Done confirms before onDone.
 */
public interface TicketEditable {

    /** Whether the values on screen are still those the screen opened with (or last saved). */
    boolean isUnModified();

    /** Drops the edits and leaves the screen. */
    void onCancel();

    /** Saves the edits. */
    void onDone();
}
