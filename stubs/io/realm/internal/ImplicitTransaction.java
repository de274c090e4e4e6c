// Stand-in for Realm's io.realm.internal.ImplicitTransaction: the tables of one Realm, kept in memory.
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

public class ImplicitTransaction {
    private final Map<String, Table> tables = new HashMap<String, Table>();

    public boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /**
     * Creates an empty table when none has that name yet.
     */
    public Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(name);
            tables.put(name, table);
        }
        return table;
    }
}
