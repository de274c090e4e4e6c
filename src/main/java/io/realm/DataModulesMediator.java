/*
 * Tells Realm which model classes this module holds and routes each schema and object operation to
 * the matching static method of LocalLoginDataRealmProxy. Each method that receives a class first
 * passes it to checkClass, then compares it with LocalLoginData and throws the exception from
 * getMissingProxyClassException when it does not match. copyOrUpdate and createDetachedCopy
 * instead work out the class from the object they are given. LocalLoginData is the only class in
 * MODEL_CLASSES, so each dispatch has a single branch, and adding a model means adding a branch to
 * every method.
 */
package io.realm;

import android.util.JsonReader;

import com.alritra.gamesdk.login.model.LocalLoginData;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@RealmModule
class DataModulesMediator extends RealmProxyMediator {

    /**
     * Built once in the static block and made unmodifiable, so getModelClasses can return this
     * same set without callers changing it.
     */
    private static final Set<Class<? extends RealmObject>> MODEL_CLASSES;
    static {
        Set<Class<? extends RealmObject>> set = new HashSet<Class<? extends RealmObject>>();
        set.add(LocalLoginData.class);
        MODEL_CLASSES = Collections.unmodifiableSet(set);
    }

    @Override
    public Table createTable(Class<? extends RealmObject> clazz, ImplicitTransaction transaction) {
        checkClass(clazz);

        if (clazz.equals(LocalLoginData.class)) {
            return LocalLoginDataRealmProxy.initTable(transaction);
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public ColumnInfo validateTable(Class<? extends RealmObject> clazz, ImplicitTransaction transaction) {
        checkClass(clazz);

        if (clazz.equals(LocalLoginData.class)) {
            return LocalLoginDataRealmProxy.validateTable(transaction);
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public List<String> getFieldNames(Class<? extends RealmObject> clazz) {
        checkClass(clazz);

        if (clazz.equals(LocalLoginData.class)) {
            return LocalLoginDataRealmProxy.getFieldNames();
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public String getTableName(Class<? extends RealmObject> clazz) {
        checkClass(clazz);

        if (clazz.equals(LocalLoginData.class)) {
            return LocalLoginDataRealmProxy.getTableName();
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public <E extends RealmObject> E newInstance(Class<E> clazz, ColumnInfo columnInfo) {
        checkClass(clazz);

        if (clazz.equals(LocalLoginData.class)) {
            // Builds a proxy bound to the given column info; clazz.cast checks at run time that
            // the proxy is a LocalLoginData.
            return clazz.cast(new LocalLoginDataRealmProxy(columnInfo));
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public <E extends RealmObject> E copyOrUpdate(Realm realm, E object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // Managed objects are proxy subclasses, so their model class is the superclass
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // An unmanaged LocalLoginData matches here directly, and a managed one matches through its
        // superclass as worked out above; update is passed on unchanged to the proxy.
        if (clazz.equals(LocalLoginData.class)) {
            return clazz.cast(LocalLoginDataRealmProxy.copyOrUpdate(realm, (LocalLoginData) object, update, cache));
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public <E extends RealmObject> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);

        if (clazz.equals(LocalLoginData.class)) {
            return clazz.cast(LocalLoginDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public <E extends RealmObject> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        checkClass(clazz);

        if (clazz.equals(LocalLoginData.class)) {
            return clazz.cast(LocalLoginDataRealmProxy.createUsingJsonStream(realm, reader));
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public <E extends RealmObject> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
        // Unlike copyOrUpdate, this always takes the superclass, so it expects a managed proxy; a
        // plain LocalLoginData is not its own superclass and ends in
        // getMissingProxyClassException.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(LocalLoginData.class)) {
            // 0 is passed as the starting depth alongside maxDepth, and the same cache map is
            // handed on to the proxy.
            return clazz.cast(LocalLoginDataRealmProxy.createDetachedCopy((LocalLoginData)realmObject, 0, maxDepth, cache));
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public Set<Class<? extends RealmObject>> getModelClasses() {
        return MODEL_CLASSES;
    }
}
