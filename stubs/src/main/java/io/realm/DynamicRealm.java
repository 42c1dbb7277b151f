// Stand-in for Realm (in-memory, for the JVM build): the Realm handed to RealmMigration; only the schema is reachable.
package io.realm;

public class DynamicRealm {
    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return new RealmSchema();
    }
}
