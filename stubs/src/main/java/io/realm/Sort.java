// Stand-in for Realm (in-memory, for the JVM build): sort order for RealmQuery.sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
