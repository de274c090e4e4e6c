// Stand-in for Realm's io.realm.Realm: only passed through the proxy mediator here.
package io.realm;

/**
 * Empty, with none of Realm's API.
 */
public class Realm {
}
