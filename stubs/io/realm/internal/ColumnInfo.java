// Stand-in for Realm's io.realm.internal.ColumnInfo: the column index of each field of a model class.
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

public class ColumnInfo {
    private final Map<String, Long> indices;

    public ColumnInfo(Map<String, Long> indices) {
        this.indices = new HashMap<String, Long>(indices);
    }

    /**
     * -1 when the field has no column.
     */
    public long getColumnIndex(String fieldName) {
        Long index = indices.get(fieldName);
        return index == null ? -1 : index;
    }
}
