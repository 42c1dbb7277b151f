// Stand-in for Realm (in-memory, for the JVM build): migration hook run when the configured schema version grows.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
