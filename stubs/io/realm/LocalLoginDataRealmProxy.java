// Stand-in for io.realm.LocalLoginDataRealmProxy, the class Realm's annotation processor would generate
// for com.alritra.gamesdk.login.model.LocalLoginData. Its columns are the fields of LocalLoginData (String
// and number/boolean ones); objects are plain in-memory copies.
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.alritra.gamesdk.login.model.LocalLoginData;

import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalLoginDataRealmProxy extends LocalLoginData implements RealmObjectProxy {

    private static final Map<String, Field> FIELDS = new HashMap<String, Field>();
    private static final List<String> FIELD_NAMES;
    private static final ColumnInfo COLUMNS;
    static {
        List<String> names = new ArrayList<String>();
        Map<String, Long> indices = new HashMap<String, Long>();
        for (Field field : LocalLoginData.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            FIELDS.put(field.getName(), field);
            indices.put(field.getName(), (long) names.size());
            names.add(field.getName());
        }
        FIELD_NAMES = Collections.unmodifiableList(names);
        COLUMNS = new ColumnInfo(indices);
    }

    private final ColumnInfo columnInfo;

    LocalLoginDataRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = columnInfo;
    }

    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable(getTableName())) {
            Table table = transaction.getTable(getTableName());
            for (String name : FIELD_NAMES) {
                // Columns get a name only; the generated proxy also gives each one its field type.
                table.addColumn(name);
            }
            return table;
        }
        return transaction.getTable(getTableName());
    }

    public static ColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable(getTableName())) {
            throw new IllegalStateException("The LocalLoginData class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable(getTableName());
        Map<String, Long> indices = new HashMap<String, Long>();
        // Only checks that each column exists; the generated code also compares the column count
        // and types.
        for (String name : FIELD_NAMES) {
            long index = table.getColumnIndex(name);
            if (index < 0) {
                throw new IllegalStateException("Missing field '" + name + "' in existing Realm file.");
            }
            indices.put(name, index);
        }
        return new ColumnInfo(indices);
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static String getTableName() {
        return "class_LocalLoginData";
    }

    /**
     * LocalLoginData has no primary key, so update finds no row to update and a new managed copy is
     * made for every object not yet managed or cached.
     */
    public static LocalLoginData copyOrUpdate(Realm realm, LocalLoginData object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            return object;
        }
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (LocalLoginData) cached;
        }
        // The copy is added to no table and keeps its own field values, whereas the generated
        // proxy writes a row into the Realm and reads its fields from there.
        LocalLoginDataRealmProxy managed = new LocalLoginDataRealmProxy(COLUMNS);
        copyFields(object, managed);
        cache.put(object, managed);
        return managed;
    }

    public static LocalLoginData createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        LocalLoginData object = new LocalLoginData();
        for (String name : FIELD_NAMES) {
            if (json.has(name)) {
                set(object, name, json.isNull(name) ? null : fromJson(FIELDS.get(name).getType(), json, name));
            }
        }
        return copyOrUpdate(realm, object, update, new HashMap<RealmObject, RealmObjectProxy>());
    }

    public static LocalLoginData createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        LocalLoginData object = new LocalLoginData();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (!FIELDS.containsKey(name)) {
                reader.skipValue();
            } else if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                set(object, name, null);
            } else {
                set(object, name, fromStream(FIELDS.get(name).getType(), reader));
            }
        }
        reader.endObject();
        return copyOrUpdate(realm, object, false, new HashMap<RealmObject, RealmObjectProxy>());
    }

    public static LocalLoginData createDetachedCopy(LocalLoginData realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmObject> cached = cache.get(realmObject);
        if (cached != null && cached.minDepth <= currentDepth) {
            return (LocalLoginData) cached.object;
        }
        LocalLoginData copy = new LocalLoginData();
        copyFields(realmObject, copy);
        cache.put(realmObject, new CacheData<RealmObject>(currentDepth, copy));
        return copy;
    }

    private static void copyFields(LocalLoginData from, LocalLoginData to) {
        for (Field field : FIELDS.values()) {
            try {
                field.set(to, field.get(from));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Object fromJson(Class<?> type, JSONObject json, String name) throws JSONException {
        if (type == long.class || type == Long.class) return json.getLong(name);
        if (type == int.class || type == Integer.class) return json.getInt(name);
        if (type == boolean.class || type == Boolean.class) return json.getBoolean(name);
        if (type == double.class || type == Double.class) return json.getDouble(name);
        return json.getString(name);
    }

    private static Object fromStream(Class<?> type, JsonReader reader) throws IOException {
        if (type == long.class || type == Long.class) return reader.nextLong();
        if (type == int.class || type == Integer.class) return reader.nextInt();
        if (type == boolean.class || type == Boolean.class) return reader.nextBoolean();
        if (type == double.class || type == Double.class) return reader.nextDouble();
        return reader.nextString();
    }

    /**
     * A null for a primitive field leaves it unchanged.
     */
    private static void set(LocalLoginData object, String name, Object value) {
        Field field = FIELDS.get(name);
        // A JSON null for a primitive field is skipped here, where the generated proxy throws
        // IllegalArgumentException.
        if (value == null && field.getType().isPrimitive()) return;
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
