// Stand-in for Realm (in-memory, for the JVM build): schema view; class schemas are made on demand, kept until deleteRealm.
package io.realm;

public class RealmSchema {
    RealmSchema() {
    }

    public RealmObjectSchema get(String className) {
        synchronized (Realm.LOCK) {
            // Unknown class names get a new schema here; Realm returns null.
            return Realm.SCHEMA.computeIfAbsent(className, RealmObjectSchema::new);
        }
    }
}
