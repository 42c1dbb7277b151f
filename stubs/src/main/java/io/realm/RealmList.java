// Stand-in for Realm (in-memory, for the JVM build): list field type of model classes.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
