package com.cocos.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private static final String OPTIONS = "{\"accountName\":\"game\",\"title\":\"Raid\",\"desc\":\"Boss at 8\","
            + "\"startMillis\":1000,\"endMillis\":2000,\"beforeMinutes\":15,\"permissionTips\":\"Allow the calendar\"}";
    private final GameHarness game = new GameHarness();
    private Calendar calendar;

    /** The calendar provider's stand-in: no calendars yet; keeps each insert, numbering them from 1. */
    public static class Calendar extends ContentProvider {
        final List<Uri> uris = new ArrayList<>();
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return new MatrixCursor(p); }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            uris.add(uri);
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        calendar = Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        game.start();
    }

    @Test
    public void addReminderInsertsTheEventAndItsReminder() {
        shadowOf(GameApplication.Instance).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        BridgeJS.addReminder(OPTIONS, "cb1");
        game.settle();
        assertEquals("window.JsbNativeCall.callBackCallSuccess('cb1', '2')", GameHarness.scripts());
        assertEquals(3, calendar.rows.size());
        assertEquals("game", calendar.uris.get(0).getQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME));
        ContentValues event = calendar.rows.get(1);
        assertEquals(CalendarContract.Events.CONTENT_URI + " 1 Raid Boss at 8 1000 2000", calendar.uris.get(1) + " "
                + event.get("calendar_id") + " " + event.get("title") + " " + event.get("description") + " "
                + event.get("dtstart") + " " + event.get("dtend"));
        ContentValues reminder = calendar.rows.get(2);
        assertEquals(CalendarContract.Reminders.CONTENT_URI + " 2 15 " + CalendarContract.Reminders.METHOD_ALERT,
                calendar.uris.get(2) + " " + reminder.get("event_id") + " " + reminder.get("minutes") + " " + reminder.get("method"));
    }

    @Test
    public void withoutPermissionOrWithBadJsonTheScriptGetsAFailure() {
        shadowOf(GameApplication.Instance).denyPermissions(Manifest.permission.WRITE_CALENDAR);
        BridgeJS.addReminder(OPTIONS, "cb2");
        BridgeJS.addReminder("{oops", "cb3");
        game.settle();
        String[] scripts = GameHarness.scripts().split("\n");
        assertEquals("window.JsbNativeCall.callBackCallFailure('cb2', '{\"code\":-2,\"msg\":\"Allow the calendar\",\"data\":null}')",
                scripts[0]);
        assertTrue(scripts[1], scripts[1].startsWith("window.JsbNativeCall.callBackCallFailure('cb3', '{\"code\":-1,"));
        assertEquals(0, calendar.rows.size());
    }
}
