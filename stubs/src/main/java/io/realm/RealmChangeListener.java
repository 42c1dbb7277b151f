// Stand-in for Realm (in-memory, for the JVM build): listener called after a commit (posted to the main Looper).
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
