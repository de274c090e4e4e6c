/*
 * Runs BridgeJS.addReminder under Robolectric against the calendar provider that the harness
 * exposes, then checks the rows written and the callback script sent back. setUp starts the
 * harness and keeps its provider, so within a test calendar.rows and calendar.uris list every
 * insert in the order it happened. Each bridge call is followed by game.settle() before the script
 * text or the rows are checked.
 */
package com.cocos.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.provider.CalendarContract;

import com.android.providers.calendar.CalendarProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * JSON options shared by both tests: startMillis and endMillis come back as the event's
     * dtstart and dtend, beforeMinutes as the reminder's minutes, and permissionTips as the
     * failure message when the permission is denied.
     */
    private static final String OPTIONS = "{\"accountName\":\"game\",\"title\":\"Raid\",\"desc\":\"Boss at 8\","
            + "\"startMillis\":1000,\"endMillis\":2000,\"beforeMinutes\":15,\"permissionTips\":\"Allow the calendar\"}";
    private final GameHarness game = new GameHarness();
    private CalendarProvider calendar;

    @Before
    public void setUp() {
        game.start();
        calendar = game.calendar;
    }

    @Test
    public void addReminderInsertsTheEventAndItsReminder() {
        shadowOf(GameApplication.Instance).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        // With WRITE_CALENDAR granted, the first call makes three inserts: a calendar for account
        // "game" (row 0, id 1), the event (row 1, id 2) and its reminder (row 2). The success
        // callback carries the event id '2'.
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
        // The reminder links to the event through event_id 2 and uses the 15 minutes of
        // beforeMinutes and the alert method.
        assertEquals(CalendarContract.Reminders.CONTENT_URI + " 2 15 " + CalendarContract.Reminders.METHOD_ALERT,
                calendar.uris.get(2) + " " + reminder.get("event_id") + " " + reminder.get("minutes") + " " + reminder.get("method"));
        // the account's calendar is found again: only a new event and its reminder
        BridgeJS.addReminder(OPTIONS, "cb4");
        game.settle();
        // The second event is the fourth insert overall, so the callback carries '4', and it
        // reuses calendar id 1 instead of adding a calendar row.
        assertEquals("window.JsbNativeCall.callBackCallSuccess('cb4', '4')", GameHarness.scripts());
        assertEquals(1L, calendar.rows.get(3).get("calendar_id"));
    }

    @Test
    public void withoutPermissionOrWithBadJsonTheScriptGetsAFailure() {
        // Both calls are answered within one settle. cb2 gets code -2 with the permissionTips text
        // because WRITE_CALENDAR is denied, and cb3 gets code -1 because "{oops" is not valid
        // JSON.
        shadowOf(GameApplication.Instance).denyPermissions(Manifest.permission.WRITE_CALENDAR);
        BridgeJS.addReminder(OPTIONS, "cb2");
        BridgeJS.addReminder("{oops", "cb3");
        game.settle();
        // The test expects scripts() to join the sent scripts with newlines, in call order.
        String[] scripts = GameHarness.scripts().split("\n");
        assertEquals("window.JsbNativeCall.callBackCallFailure('cb2', '{\"code\":-2,\"msg\":\"Allow the calendar\",\"data\":null}')",
                scripts[0]);
        assertTrue(scripts[1], scripts[1].startsWith("window.JsbNativeCall.callBackCallFailure('cb3', '{\"code\":-1,"));
        // Neither failure may leave a row behind.
        assertEquals(0, calendar.rows.size());
    }
}
