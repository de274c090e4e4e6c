// Stand-in for Realm's io.realm.internal.Table: a named table with ordered columns, kept in memory.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public class Table {
    private final String name;
    private final List<String> columns = new ArrayList<String>();

    public Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * No field type is taken, unlike Realm's addColumn.
     */
    public long addColumn(String columnName) {
        columns.add(columnName);
        return columns.size() - 1;
    }

    /**
     * -1 when there is no such column.
     */
    public long getColumnIndex(String columnName) {
        return columns.indexOf(columnName);
    }

    public long getColumnCount() {
        return columns.size();
    }
}
