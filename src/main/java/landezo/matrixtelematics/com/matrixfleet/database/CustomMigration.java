package landezo.matrixtelematics.com.matrixfleet.database;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class CustomMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        // Only a store at version 1 gains the "test" field on User. Stores at any other old
        // version pass through unchanged.
        if (oldVersion == 1) {
            /* Pull the User object schema */
            RealmObjectSchema userSchema = schema.get("User");
            /* Add a new field to the object */
            userSchema.addField("test", String.class);
        }
    }
}
