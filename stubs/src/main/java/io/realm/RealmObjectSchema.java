// Stand-in for Realm (in-memory, for the JVM build): records the fields added to one class by migrations.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {
    private final String className;
    private final Map<String, Class<?>> fields = new LinkedHashMap<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (fieldName == null || fieldName.isEmpty()) throw new IllegalArgumentException("Field name can not be null or empty");
        if (fieldType == null) throw new IllegalArgumentException("Field type can not be null");
        synchronized (Realm.LOCK) {
            if (fields.containsKey(fieldName)) {
                throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
            }
            fields.put(fieldName, fieldType);
        }
        return this;
    }

    /** Only fields added through addField are known here (model-class fields are not listed). */
    public boolean hasField(String fieldName) {
        synchronized (Realm.LOCK) {
            return fields.containsKey(fieldName);
        }
    }
}
