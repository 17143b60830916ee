/*
 * THE DEVICE'S CALENDAR (stand-in for the calendar app's content provider). A device answers
 * CalendarContract's authority (com.android.calendar) from its calendar provider; under Robolectric
 * nothing does. This provider holds the Calendars and Events tables in an SQLite database of its own
 * (in memory: it lasts as long as the device runs) with one local calendar, visible, that its owner
 * (the user) may write to. As the device's provider does, it wants the calendar permissions, an
 * event with a calendar, a start, a time zone and an end or a duration, and it lets an app add and
 * change events, not calendars. Device.Session installs it; its command "calendar" prints the events.
 */
package standin.device;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;

import org.robolectric.Robolectric;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CalendarProvider extends ContentProvider {

    private SQLiteDatabase db;

    /** Puts the provider on the device for CalendarContract's authority; it prints its calendar. */
    static CalendarProvider install(PrintStream out) {
        CalendarProvider provider = Robolectric.setupContentProvider(CalendarProvider.class, Calendars.CONTENT_URI.getAuthority());
        try (Cursor c = provider.db.rawQuery("SELECT _id, calendar_displayName FROM Calendars", null)) {
            while (c.moveToNext()) {
                out.println("device: calendar \"" + c.getString(1) + "\" (id " + c.getLong(0) + ", visible, the owner may write)");
            }
        }
        return provider;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT,"
                + " name TEXT, calendar_displayName TEXT, calendar_color INTEGER, calendar_access_level INTEGER,"
                + " visible INTEGER DEFAULT 1, sync_events INTEGER DEFAULT 1, ownerAccount TEXT, calendar_timezone TEXT,"
                + " isPrimary INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER NOT NULL, title TEXT,"
                + " description TEXT, eventLocation TEXT, dtstart INTEGER, dtend INTEGER, duration TEXT, eventTimezone TEXT,"
                + " eventEndTimezone TEXT, allDay INTEGER DEFAULT 0, rrule TEXT, hasAlarm INTEGER DEFAULT 0,"
                + " eventStatus INTEGER, availability INTEGER DEFAULT 0, organizer TEXT, deleted INTEGER DEFAULT 0)");
        ContentValues calendar = new ContentValues();
        calendar.put(Calendars.ACCOUNT_NAME, "Phone");
        calendar.put(Calendars.ACCOUNT_TYPE, "LOCAL");
        calendar.put(Calendars.NAME, "Phone");
        calendar.put(Calendars.CALENDAR_DISPLAY_NAME, "Calendar");
        calendar.put(Calendars.CALENDAR_COLOR, 0xFF3F51B5);
        calendar.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        calendar.put(Calendars.VISIBLE, 1);
        calendar.put(Calendars.OWNER_ACCOUNT, "Phone");
        calendar.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        calendar.put(Calendars.IS_PRIMARY, 1);
        db.insertOrThrow("Calendars", null, calendar);
        return true;
    }

    /** The table a content address names (content://com.android.calendar/events[/ID], .../calendars[/ID]). */
    private static String table(Uri uri) {
        switch (uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0)) {
            case "calendars":
                return "Calendars";
            case "events":
                return "Events";
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    /** An app writes events; only a calendar's sync adapter writes calendars. */
    private String writable(Uri uri) {
        permit(Manifest.permission.WRITE_CALENDAR);
        if (!"Events".equals(table(uri))) {
            throw new IllegalArgumentException("Only sync adapters may write calendars: " + uri);
        }
        return "Events";
    }

    /** An address of one row (.../events/ID) adds its id to the selection, as the first argument. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        return selection == null || selection.isEmpty() ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 2) {
            return selectionArgs;
        }
        String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        }
        return args;
    }

    private void permit(String permission) {
        if (getContext().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: the calendar requires " + permission);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        permit(Manifest.permission.READ_CALENDAR);
        return db.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor." + (uri.getPathSegments().size() < 2 ? "dir/" : "item/") + table(uri).toLowerCase();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = writable(uri);
        check(values);
        return ContentUris.withAppendedId(Events.CONTENT_URI, db.insertOrThrow(table, null, values));
    }

    /** What the device's provider asks of a new event. */
    private void check(ContentValues values) {
        Long calendarId = values.getAsLong(Events.CALENDAR_ID);
        if (calendarId == null || DatabaseUtils.queryNumEntries(db, "Calendars", "_id = ?", new String[]{String.valueOf(calendarId)}) == 0) {
            throw new IllegalArgumentException("New events must specify a calendar id that exists");
        }
        if (values.getAsLong(Events.DTSTART) == null) {
            throw new IllegalArgumentException("DTSTART cannot be empty.");
        }
        if (values.getAsString(Events.EVENT_TIMEZONE) == null) {
            throw new IllegalArgumentException("EVENT_TIMEZONE cannot be empty.");
        }
        if (values.getAsLong(Events.DTEND) == null && values.getAsString(Events.DURATION) == null) {
            throw new IllegalArgumentException("DTEND and DURATION cannot both be null for an event.");
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(writable(uri), values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(writable(uri), where(uri, selection), args(uri, selectionArgs));
    }

    /** The command "calendar": each event, its times also as the device's local time. */
    void print(PrintStream out) {
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try (Cursor c = db.rawQuery("SELECT * FROM Events ORDER BY dtstart, _id", null)) {
            out.println("calendar: " + c.getCount() + " events");
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder("calendar:");
                for (int i = 0; i < c.getColumnCount(); i++) {
                    String name = c.getColumnName(i);
                    row.append(' ').append(name).append('=').append(c.getString(i));
                    if ((name.equals(Events.DTSTART) || name.equals(Events.DTEND)) && !c.isNull(i)) {
                        row.append(" (").append(local.format(new Date(c.getLong(i)))).append(')');
                    }
                }
                out.println(row);
            }
        }
    }
}
