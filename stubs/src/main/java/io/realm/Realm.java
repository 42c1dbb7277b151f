// Stand-in for Realm (in-memory, for the JVM build): one static store per process, keyed by model class.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

/**
 * Instances are cached per thread and reference-counted like Realm's (getDefaultInstance on a thread that already
 * has an open one returns the same object; the last close() closes it and drops its listeners). Realm-level
 * listeners fire after every commit; a listener registered when the commit happened still gets that notification
 * even if the instance is closed before the main Looper runs it, unless it was removed explicitly.
 */
public class Realm {
    public interface Transaction {
        void execute(Realm realm);
    }

    static final Object LOCK = new Object();
    static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();
    static final Map<String, RealmObjectSchema> SCHEMA = new HashMap<>();
    /** Where notifications go; replaceable in package-local tests that run without Android. */
    static Executor poster = task -> new Handler(Looper.getMainLooper()).post(task);
    static long dataVersion;
    static volatile int generation;

    private static final Map<Thread, Realm> CACHE = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Optional<Field>> KEYS = new ConcurrentHashMap<>();
    private static Context appContext;
    private static RealmConfiguration defaultConfiguration;
    private static Long storedVersion;
    private static Realm writer;
    private static Map<Class<?>, List<Object>> txTables;
    private static IdentityHashMap<Object, Object[]> txValues;

    private int refCount;
    private boolean closed;
    private final List<Reg<Realm>> listeners = new ArrayList<>();
    final List<RealmResults<?>> observed = new ArrayList<>();

    static final class Reg<T> {
        final RealmChangeListener<T> listener;
        boolean removed;

        Reg(RealmChangeListener<T> listener) {
            this.listener = listener;
        }
    }

    private Realm() {
    }

    // ---- setup ----

    public static void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        synchronized (LOCK) {
            if (appContext != null) return;
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        synchronized (LOCK) {
            defaultConfiguration = configuration;
        }
    }

    public static RealmConfiguration getDefaultConfiguration() {
        synchronized (LOCK) {
            return defaultConfiguration;
        }
    }

    public static Realm getDefaultInstance() {
        synchronized (LOCK) {
            // Only the schema version and the migration of the default configuration are read
            // here; its file name and other settings are ignored, so every configuration shares
            // the one static store, whereas Realm keeps a separate file per configuration.
            RealmConfiguration config = defaultConfiguration;
            if (config == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            long version = config.getSchemaVersion();
            if (storedVersion == null) {
                storedVersion = version;
            } else if (storedVersion > version) {
                throw new IllegalArgumentException(String.format(
                        "Provided schema version %d is less than last set version %d.", version, storedVersion));
            } else if (storedVersion < version) {
                if (config.getMigration() != null) config.getMigration().migrate(new DynamicRealm(), storedVersion, version);
                storedVersion = version;
            }
            Realm realm = CACHE.get(Thread.currentThread());
            if (realm == null) {
                realm = new Realm();
                CACHE.put(Thread.currentThread(), realm);
            }
            realm.refCount++;
            return realm;
        }
    }

    /** Test reset: closes every instance, drops all data, schema records, listeners and pending notifications. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        // Unlike Realm, which throws IllegalStateException while an instance of the configuration
        // is still open and deletes only that configuration's files, this wipes everything for any
        // configuration, open instances included, and always answers true.
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        synchronized (LOCK) {
            generation++;
            for (Realm realm : CACHE.values()) {
                realm.closed = true;
                realm.refCount = 0;
                for (Reg<Realm> reg : realm.listeners) reg.removed = true;
                realm.listeners.clear();
                realm.observed.clear();
            }
            CACHE.clear();
            TABLES.clear();
            SCHEMA.clear();
            storedVersion = null;
            writer = null;
            txTables = null;
            txValues = null;
            dataVersion++;
            LOCK.notifyAll();
            return true;
        }
    }

    // ---- instance state ----

    public boolean isClosed() {
        synchronized (LOCK) {
            return closed;
        }
    }

    public boolean isInTransaction() {
        synchronized (LOCK) {
            return writer == this;
        }
    }

    /** Schema version of the store, -1 when none was created yet. */
    public long getVersion() {
        synchronized (LOCK) {
            return storedVersion == null ? -1 : storedVersion;
        }
    }

    public RealmSchema getSchema() {
        checkOpen();
        return new RealmSchema();
    }

    public void close() {
        synchronized (LOCK) {
            // Realm throws IllegalStateException when close() is called from a thread other than
            // the instance's own; this stub never checks the calling thread.
            if (closed || --refCount > 0) return;
            if (writer == this) cancelTransaction();
            closed = true;
            listeners.clear(); // not marked removed: notifications of earlier commits still reach them
            observed.clear();
            CACHE.values().removeIf(realm -> realm == this);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    // ---- transactions ----

    public void beginTransaction() {
        synchronized (LOCK) {
            checkOpen();
            if (writer == this) throw new IllegalStateException("The Realm is already in a write transaction.");
            while (writer != null) {
                try {
                    LOCK.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new RealmException("Interrupted while waiting for the write transaction", e);
                }
            }
            checkOpen();
            writer = this;
            txTables = new HashMap<>();
            txValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> table : TABLES.entrySet()) {
                txTables.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (Object object : table.getValue()) txValues.put(object, values(object));
            }
            dataVersion++;
        }
    }

    public void commitTransaction() {
        List<Runnable> tasks = new ArrayList<>();
        synchronized (LOCK) {
            if (writer != this) throw new IllegalStateException("Can't commit a non-existing write transaction");
            endWrite();
            int gen = generation;
            for (Realm realm : CACHE.values()) {
                if (realm.listeners.isEmpty()) continue;
                List<Reg<Realm>> snapshot = new ArrayList<>(realm.listeners);
                tasks.add(() -> realm.deliver(snapshot, gen));
            }
            for (Realm realm : CACHE.values()) {
                for (RealmResults<?> results : realm.observed) tasks.add(results.changeTask(gen));
            }
        }
        for (Runnable task : tasks) poster.execute(task);
    }

    public void cancelTransaction() {
        synchronized (LOCK) {
            if (writer != this) throw new IllegalStateException("Can't cancel a non-existing write transaction");
            TABLES.clear();
            TABLES.putAll(txTables);
            for (Map.Entry<Object, Object[]> saved : txValues.entrySet()) restore(saved.getKey(), saved.getValue());
            endWrite();
        }
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
    }

    private static void endWrite() {
        writer = null;
        txTables = null;
        txValues = null;
        dataVersion++;
        LOCK.notifyAll();
    }

    // ---- writes ----

    public void insertOrUpdate(RealmObject object) {
        if (object == null) throw new IllegalArgumentException("Null object cannot be inserted into Realm.");
        insertOrUpdate(Collections.singletonList(object));
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        if (objects == null) throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        synchronized (LOCK) {
            checkWrite();
            IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
            for (Object object : objects) {
                if (object == null) throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
                upsert(object, done);
            }
            dataVersion++;
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (LOCK) {
            checkWrite();
            TABLES.remove(clazz);
            dataVersion++;
        }
    }

    public void deleteAll() {
        synchronized (LOCK) {
            checkWrite();
            TABLES.clear();
            dataVersion++;
        }
    }

    // ---- listeners ----

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        synchronized (LOCK) {
            // No check is made that the current thread has a Looper, whereas Realm throws
            // IllegalStateException for a listener added on a thread without one.
            checkOpen();
            for (Reg<Realm> reg : listeners) if (reg.listener.equals(listener)) return;
            listeners.add(new Reg<>(listener));
        }
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        synchronized (LOCK) {
            unregister(listeners, listener);
        }
    }

    /** Removes the Realm-level listeners only (not those added to RealmResults), as in Realm. */
    public void removeAllChangeListeners() {
        synchronized (LOCK) {
            for (Reg<Realm> reg : listeners) reg.removed = true;
            listeners.clear();
        }
    }

    private void deliver(List<Reg<Realm>> snapshot, int gen) {
        for (Reg<Realm> reg : snapshot) {
            synchronized (LOCK) {
                if (gen != generation || reg.removed) continue;
            }
            reg.listener.onChange(this);
        }
    }

    static <T> void unregister(List<Reg<T>> regs, Object listener) {
        for (Iterator<Reg<T>> it = regs.iterator(); it.hasNext(); ) {
            Reg<T> reg = it.next();
            if (reg.listener.equals(listener)) {
                reg.removed = true;
                it.remove();
            }
        }
    }

    // ---- checks ----

    void checkOpen() {
        synchronized (LOCK) {
            // Only the closed flag is checked here; Realm's own check also throws
            // IllegalStateException when the instance is used from a thread other than the one
            // that opened it, which this stub never does.
            if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkWrite() {
        synchronized (LOCK) {
            checkOpen();
            if (writer != this) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ---- store helpers (call with LOCK held) ----

    /** Stores a copy of the object (or updates the stored one with the same primary key in place); returns it. */
    private static Object upsert(Object object, IdentityHashMap<Object, Object> done) {
        Object known = done.get(object);
        if (known != null) return known;
        Class<?> clazz = object.getClass();
        List<Object> table = TABLES.computeIfAbsent(clazz, k -> new ArrayList<>());
        for (Object stored : table) if (stored == object) return object;
        Field key = primaryKey(clazz);
        Object target = null;
        if (key != null) {
            Object value = get(key, object);
            for (Object stored : table) {
                if (sameKey(get(key, stored), value)) {
                    target = stored;
                    break;
                }
            }
        }
        boolean fresh = target == null;
        if (fresh) target = newInstance(clazz, object);
        done.put(object, target);
        for (Field field : fields(clazz)) set(field, target, managed(get(field, object), done));
        if (fresh) table.add(target);
        return target;
    }

    private static Object managed(Object value, IdentityHashMap<Object, Object> done) {
        if (value instanceof RealmObject) return upsert(value, done);
        if (value instanceof RealmList) {
            RealmList<Object> copy = new RealmList<>();
            for (Object item : (RealmList<?>) value) copy.add(item instanceof RealmObject ? upsert(item, done) : item);
            return copy;
        }
        return value;
    }

    private static Object newInstance(Class<?> clazz, Object fallback) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return fallback; // no no-arg constructor: keep the given instance itself
        }
    }

    static void removeStored(Collection<?> objects) {
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        gone.addAll(objects);
        for (List<Object> table : TABLES.values()) table.removeIf(gone::contains);
        dataVersion++;
    }

    private static boolean sameKey(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return ((Number) a).longValue() == ((Number) b).longValue();
        return Objects.equals(a, b);
    }

    // ---- reflection ----

    /** Persisted fields: instance fields that are not static or transient, up to RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, k -> {
            List<Field> out = new ArrayList<>();
            for (Class<?> c = k; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) continue;
                    field.setAccessible(true);
                    out.add(field);
                }
            }
            return out;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) if (field.getName().equals(name)) return field;
        throw new IllegalArgumentException(String.format(
                "Invalid query: field '%s' not found in class '%s'.", name, clazz.getSimpleName()));
    }

    static Field primaryKey(Class<?> clazz) {
        return KEYS.computeIfAbsent(clazz, k -> fields(k).stream()
                .filter(f -> f.isAnnotationPresent(PrimaryKey.class)).findFirst()).orElse(null);
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot read field " + field.getName(), e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot write field " + field.getName(), e);
        }
    }

    /** Field values of an object; a RealmList becomes {list, copy of its items}. */
    static Object[] values(Object object) {
        List<Field> fields = fields(object.getClass());
        Object[] out = new Object[fields.size()];
        for (int i = 0; i < out.length; i++) {
            Object value = get(fields.get(i), object);
            out[i] = value instanceof RealmList ? new Object[]{value, new ArrayList<>((RealmList<?>) value)} : value;
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static void restore(Object object, Object[] values) {
        List<Field> fields = fields(object.getClass());
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            if (value instanceof Object[]) {
                List<Object> list = (List<Object>) ((Object[]) value)[0];
                list.clear();
                list.addAll((List<Object>) ((Object[]) value)[1]);
                value = list;
            }
            set(fields.get(i), object, value);
        }
    }

    /** Realm's string order: other ASCII < digits < letters (a < A < b < B ...); beyond ASCII by code unit. */
    static int compareStrings(String a, String b) {
        int n = Math.min(a.length(), b.length());
        for (int i = 0; i < n; i++) {
            char x = a.charAt(i);
            char y = b.charAt(i);
            if (x != y) return Integer.compare(rank(x), rank(y));
        }
        return Integer.compare(a.length(), b.length());
    }

    private static int rank(char c) {
        if (c >= 'a' && c <= 'z') return 1000 + (c - 'a') * 2;
        if (c >= 'A' && c <= 'Z') return 1001 + (c - 'A') * 2;
        if (c >= '0' && c <= '9') return 900 + (c - '0');
        return c < 128 ? c : 10000 + c;
    }
}
