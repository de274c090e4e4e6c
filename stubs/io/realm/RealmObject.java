// Stand-in for Realm's io.realm.RealmObject: the base class of model classes.
package io.realm;

/**
 * Empty, with none of RealmObject's methods.
 */
public abstract class RealmObject {
}
