// Stand-in for the device's calendar provider (CalendarContract.AUTHORITY), which Robolectric does not have. It keeps
// the rows inserted into calendars, events and reminders, numbering them from 1 in one sequence, and answers a query
// whose selection is "column=?" terms joined by " AND " with the held rows of that table that match. GameHarness
// registers it for CalendarContract.AUTHORITY.
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CalendarProvider extends ContentProvider {

    /**
     * The uris inserted into and their rows, in order; a row's id is its place in the lists, from 1.
     */
    public final List<Uri> uris = new ArrayList<>();
    public final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The rows of the uri's table that match the selection, with the projection's columns (_id by default).
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // sortOrder is ignored, so rows always come back in insertion order, unlike the platform's
        // calendar provider.
        String[] columns = projection != null ? projection : new String[]{BaseColumns._ID};
        String[] terms = TextUtils.isEmpty(selection) ? new String[0] : selection.split(" AND ");
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = 0; i < rows.size(); i++) {
            if (!uris.get(i).getPath().equals(uri.getPath()) || !matches(rows.get(i), terms, selectionArgs)) {
                continue;
            }
            Object[] values = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                values[c] = BaseColumns._ID.equals(columns[c]) ? (long) (i + 1) : rows.get(i).get(columns[c]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static boolean matches(ContentValues row, String[] terms, String[] args) {
        for (int t = 0; t < terms.length; t++) {
            String column = terms[t].replace("=?", "").trim();
            if (!String.valueOf(row.get(column)).equals(args[t])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        uris.add(uri);
        rows.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rows.size());
    }

    /**
     * Removes nothing and returns 0, where the platform's calendar provider deletes the matching
     * rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and returns 0, where the platform's calendar provider updates the
        // matching rows.
        return 0;
    }
}
