// Stand-in for Realm (in-memory, for the JVM build): base class of model classes, without state of its own.
package io.realm;

/**
 * Lacks RealmObject's isValid, isManaged and deleteFromRealm.
 */
public abstract class RealmObject {
}
