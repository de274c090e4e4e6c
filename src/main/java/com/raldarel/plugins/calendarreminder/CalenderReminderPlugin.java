/*
 * Writes a calendar reminder through the CalendarContract provider in three inserts: find or
 * create a calendar for the account, add the event, then attach an alert reminder to it. The
 * caller hears exactly once, with the event id as text on success. Any exception after the
 * permission check is reported as ERROR_ADD_FAILED. Nothing is rolled back, so a failed reminder
 * insert leaves the event, and any new calendar, in place.
 */
package com.raldarel.plugins.calendarreminder;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.raldarel.plugins.calendarreminder.model.ReminderEventOptions;
import com.raldarel.plugins.manager.PluginCallback;
import com.raldarel.plugins.manager.PluginError;
import com.raldarel.plugins.manager.utils.PermissionUtils;

import java.util.TimeZone;

/**
 * Puts an event with one alert reminder into the calendar of the given account, creating that local calendar
 * when it does not exist yet.
 */
public class CalenderReminderPlugin {

    private static final String TAG = "CalenderReminderPlugin";
    /**
     * Error codes placed in PluginError.code. The permission case returns before any provider
     * access.
     */
    public static final int ERROR_NO_PERMISSION = -2;
    public static final int ERROR_ADD_FAILED = -3;

    private final Context context;

    public CalenderReminderPlugin(Context context) {
        // Holds the application context, so this plugin, kept in PluginManager, does not keep the
        // activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Answers success with the new event id, or an error: ERROR_NO_PERMISSION (msg = the options' tips when set)
     * or ERROR_ADD_FAILED.
     */
    public void addReminder(ReminderEventOptions options, PluginCallback callback) {
        String[] permissions = {Manifest.permission.WRITE_CALENDAR};
        // Fails only when needRequestPermission is true and the permission is also not granted.
        // When needRequestPermission is false, the insert is attempted without checking. This
        // method never asks for the permission itself.
        if (PermissionUtils.needRequestPermission(context, permissions)
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            String tips = options.getTips();
            callback.error(new PluginError(ERROR_NO_PERMISSION,
                    TextUtils.isEmpty(tips) ? "calendar permission not granted" : tips, null));
            return;
        }
        try {
            ContentResolver resolver = context.getContentResolver();
            long calendarId = findOrCreateCalendar(resolver, options);

            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, options.getTitle());
            event.put(CalendarContract.Events.DESCRIPTION, options.getDesc());
            event.put(CalendarContract.Events.DTSTART, options.getStartMillis());
            event.put(CalendarContract.Events.DTEND, options.getEndMillis());
            // DTSTART and DTEND are epoch milliseconds. The provider needs an event time zone on
            // insert, so the device's default zone ID is used.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                // Thrown so the catch answers with ERROR_ADD_FAILED instead of parsing a null Uri.
                throw new IllegalStateException("event not inserted");
            }
            // The new row id is the last path segment of the returned Uri; for example,
            // .../events/42 gives 42.
            long eventId = ContentUris.parseId(eventUri);

            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
            // Minutes before DTSTART when the alert fires; for example, a 10:00 start with 15
            // alerts at 9:45.
            reminder.put(CalendarContract.Reminders.MINUTES, options.getBeforeMinutes());
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            if (resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) == null) {
                throw new IllegalStateException("reminder not inserted");
            }
            callback.success(String.valueOf(eventId));
        } catch (Exception e) {
            Log.e(TAG, "addReminder", e);
            // String.valueOf keeps the message non-null, so an exception without a message is
            // reported as the text "null".
            callback.error(new PluginError(ERROR_ADD_FAILED, String.valueOf(e.getMessage()), null));
        }
    }

    private long findOrCreateCalendar(ContentResolver resolver, ReminderEventOptions options) {
        // A null or empty account type falls back to the local type, so the calendar can exist
        // without a sync account.
        String accountType = TextUtils.isEmpty(options.getAccountType())
                ? CalendarContract.ACCOUNT_TYPE_LOCAL : options.getAccountType();
        // Matches on account name and type together. The first match's id is reused, so repeated
        // calls add events to one calendar.
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                new String[]{options.getAccountName(), accountType}, null);
        // A null cursor is treated like no match and leads to creating a calendar.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }

        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.NAME, options.getAccountName());
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, options.getAccountName());
        calendar.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, options.getAccountDisplayName());
        calendar.put(CalendarContract.Calendars.OWNER_ACCOUNT, options.getAccountName());
        calendar.put(CalendarContract.Calendars.VISIBLE, 1);
        calendar.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        calendar.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        // Owner access lets events be written to this calendar. VISIBLE and SYNC_EVENTS make it
        // shown and keep its events on the device.
        calendar.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        calendar.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // Inserting a calendar requires acting as a sync adapter. That means CALLER_IS_SYNCADAPTER
        // plus the account name and type as query parameters, matching the row's own values.
        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, options.getAccountName())
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();
        Uri created = resolver.insert(calendarUri, calendar);
        if (created == null) {
            // Propagates to addReminder, which reports it as ERROR_ADD_FAILED.
            throw new IllegalStateException("calendar not created");
        }
        return ContentUris.parseId(created);
    }
}
