// Stand-in for Realm's io.realm.internal.RealmObjectProxy: marks the managed subclass of a model class.
package io.realm.internal;

import io.realm.RealmObject;

public interface RealmObjectProxy {

    /**
     * A detached copy and the smallest depth it was made at.
     */
    class CacheData<E extends RealmObject> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
