// Stand-in for Realm's io.realm.internal.RealmProxyMediator: the base of a module's generated mediator.
package io.realm.internal;

import android.util.JsonReader;

import io.realm.Realm;
import io.realm.RealmObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RealmProxyMediator {

    public abstract Table createTable(Class<? extends RealmObject> clazz, ImplicitTransaction transaction);

    public abstract ColumnInfo validateTable(Class<? extends RealmObject> clazz, ImplicitTransaction transaction);

    public abstract List<String> getFieldNames(Class<? extends RealmObject> clazz);

    public abstract String getTableName(Class<? extends RealmObject> clazz);

    public abstract <E extends RealmObject> E newInstance(Class<E> clazz, ColumnInfo columnInfo);

    public abstract Set<Class<? extends RealmObject>> getModelClasses();

    public abstract <E extends RealmObject> E copyOrUpdate(Realm realm, E object, boolean update, Map<RealmObject, RealmObjectProxy> cache);

    public abstract <E extends RealmObject> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update) throws JSONException;

    public abstract <E extends RealmObject> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader) throws IOException;

    public abstract <E extends RealmObject> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache);

    protected static void checkClass(Class<? extends RealmObject> clazz) {
        if (clazz == null) {
            throw new NullPointerException("A class extending RealmObject must be provided");
        }
    }

    protected static RuntimeException getMissingProxyClassException(Class<? extends RealmObject> clazz) {
        // Realm's mediator gives a RealmException here rather than an IllegalArgumentException.
        return new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
    }
}
