/*
 * Builds a confirm dialog whose OK button runs sync, which goes through four steps in order: it
 * checks calendar permission, picks a calendar with findCalendar, gathers schedulings by walking
 * the fragment tree with listedSchedulings, and passes each open one to addEvent while counting
 * the successes for the closing toast. The dialog keeps the activity for the whole run, and sync
 * casts it to FragmentActivity. Every call to the calendar provider catches runtime errors and
 * logs them, then moves on to the next ticket or stops with a message.
 */
package app.mobile.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.ListAdapter;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.mobile.android.fragment.ticket.TicketDecorator;
import app.mobile.android.fragment.ticket.TicketListFragment;
import b1.mobile.android.widget.IOSDialog;
import b1.mobile.mbo.service.Scheduling;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Asks whether to copy the open tickets of the ticket list (its rows) into the device's calendar,
 * and does so: one event per open scheduling, in the first calendar the user may write to,
 * skipping a ticket that is already there (same title and start).
 */
public class CalendarSyncDialog extends IOSDialog {

    /**
     * Request code handed to requestPermissions, so the activity's permission result can be
     * matched to this request.
     */
    static final int REQUEST_CALENDAR_PERMISSION = 4101;

    private final Activity activity;

    public CalendarSyncDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setTitleText(ResourceUtils.getStringById(R.string.CALENDAR_SYNC));
        setMessageText(ResourceUtils.getStringById(R.string.CALENDAR_SYNC_MESSAGE));
        setDismissable(true);
        setNegativeButton(ResourceUtils.getStringById(R.string.COMMON_CANCEL), IOSDialog.EMPTY_CLICK_ACTION);
        setPositiveButton(ResourceUtils.getStringById(R.string.COMMON_OK), new OnClickAction() {
            @Override
            public void onClick() {
                sync();
            }
        });
    }

    void sync() {
        // Without both calendar permissions, sync starts the system prompt, shows a toast and
        // returns at once. It does not wait for the answer and writes nothing on this pass.
        if (!PermissionUtils.hasCalendarPermission()) {
            ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                REQUEST_CALENDAR_PERMISSION);
            ToastUtil.showMessage(activity, ResourceUtils.getStringById(R.string.CALENDAR_SYNC_PERMISSION));
            return;
        }
        ContentResolver resolver = activity.getContentResolver();
        // Null when no visible calendar has at least contributor access, or when the query failed.
        Long calendarId = findCalendar(resolver);
        if (calendarId == null) {
            ToastUtil.showMessage(activity, ResourceUtils.getStringById(R.string.CALENDAR_SYNC_NO_CALENDAR));
            return;
        }
        int added = 0;
        // The cast requires the constructor's activity to be a FragmentActivity; any other
        // Activity throws ClassCastException here.
        List<Scheduling> schedulings = listedSchedulings(((FragmentActivity) activity).getSupportFragmentManager());
        if (schedulings != null) {
            for (Scheduling scheduling : schedulings) {
                // Closed tickets and tickets without a start date are skipped. addEvent returns
                // false for duplicates and for failures, so three open tickets with one already in
                // the calendar give added = 2.
                if (!scheduling.isClosed() && scheduling.dtStartDate != null && addEvent(resolver, calendarId, scheduling)) {
                    added++;
                }
            }
        }
        AppLogger.info("%d tickets added to calendar %d", added, calendarId);
        ToastUtil.showMessage(activity, String.format(ResourceUtils.getStringById(R.string.CALENDAR_SYNC_DONE), added));
    }

    /** The schedulings of the ticket list's rows (TicketListFragment, a page of the home screen's pager). */
    private static List<Scheduling> listedSchedulings(FragmentManager fragments) {
        List<Scheduling> schedulings = new ArrayList<>();
        // Recurses into each fragment's child manager, so a TicketListFragment nested inside a
        // pager page is still found. A ticket shown by two lists is collected twice, but
        // addEvent's duplicate check stops the second insert.
        for (Fragment fragment : fragments.getFragments()) {
            // rows stays null for any other fragment, so the inner loop does not run for it.
            ListAdapter rows = fragment instanceof TicketListFragment ? ((TicketListFragment) fragment).getListAdapter() : null;
            for (int i = 0; rows != null && i < rows.getCount(); i++) {
                if (rows.getItem(i) instanceof TicketDecorator) {
                    schedulings.add(((TicketDecorator) rows.getItem(i)).getData());
                }
            }
            schedulings.addAll(listedSchedulings(fragment.getChildFragmentManager()));
        }
        return schedulings;
    }

    /** The first visible calendar whose owner lets the user add events. */
    private static Long findCalendar(ContentResolver resolver) {
        String[] projection = {CalendarContract.Calendars._ID};
        // Keeps calendars that are visible (1) and whose access level is at least
        // CAL_ACCESS_CONTRIBUTOR. No sort order is given, so the provider's first row wins.
        String selection = CalendarContract.Calendars.VISIBLE + " = ? AND "
            + CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?";
        String[] args = {"1", String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)};
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, projection, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            // A SecurityException is a RuntimeException, so a revoked permission also ends up here
            // and sync reports that no calendar was found.
            AppLogger.error(e, "cannot read the device's calendars");
        }
        return null;
    }

    private static String title(Scheduling scheduling) {
        String subject = scheduling.serviceCall == null ? null : scheduling.serviceCall.subject;
        Long docNum = scheduling.serviceCall == null ? null : scheduling.serviceCall.docNum;
        // Missing parts become empty strings and trim removes the spaces left at the end. docNum
        // 120 with no subject gives the SERVICE_CALL text, a space and 120. The title also serves
        // as the duplicate key.
        return String.format("%s %s %s", ResourceUtils.getStringById(R.string.SERVICE_CALL),
            docNum == null ? "" : docNum, subject == null ? "" : subject).trim();
    }

    private static boolean addEvent(ContentResolver resolver, long calendarId, Scheduling scheduling) {
        String title = title(scheduling);
        long start = scheduling.dtStartDate.getTime();
        // When the end is missing or not after the start, the event gets zero length. A start of
        // 10:00 with an end of 09:00 gives an end of 10:00.
        long end = scheduling.dtEndDate != null && scheduling.dtEndDate.getTime() > start ? scheduling.dtEndDate.getTime() : start;
        // A ticket counts as a duplicate when calendar, title and start in milliseconds all match.
        // If its subject changed since the last sync, it no longer matches and is added again.
        String selection = CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events.TITLE + " = ? AND "
            + CalendarContract.Events.DTSTART + " = ?";
        String[] args = {String.valueOf(calendarId), title, String.valueOf(start)};
        try (Cursor cursor = resolver.query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events._ID},
            selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // The ticket is already in the calendar, so it is not counted.
                return false;
            }
        } catch (RuntimeException e) {
            AppLogger.error(e, "cannot read the device's calendar");
            // A failed lookup skips the insert, so no duplicate can be written.
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, scheduling.remark == null ? "" : scheduling.remark);
        values.put(CalendarContract.Events.EVENT_LOCATION, scheduling.addressText == null ? "" : scheduling.addressText);
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.DTEND, end);
        // DTSTART and DTEND are absolute milliseconds; the zone only tells the calendar how to
        // display them.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        try {
            Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
            // A null uri means the provider did not create the row.
            return uri != null;
        } catch (RuntimeException e) {
            AppLogger.error(e, "cannot add ticket %s to the calendar", scheduling.getKeyValue());
            return false;
        }
    }
}
