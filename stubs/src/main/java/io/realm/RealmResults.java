// Stand-in for Realm (in-memory, for the JVM build): live query result, re-evaluated after each store change.
package io.realm;

import java.util.ArrayList;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Listeners run (posted to the main Looper) after a commit that changed the result: other rows, other order or
 * other field values of its rows. Results from findAllAsync also notify once after the first listener is added.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private final boolean async;
    private final List<Realm.Reg<RealmResults<E>>> listeners = new ArrayList<>();
    private List<E> rows;
    private long evaluatedAt = -1;
    private List<Object[]> delivered;
    private boolean loadPosted;
    private boolean loaded;

    RealmResults(Realm realm, RealmQuery<E> query, boolean async) {
        this.realm = realm;
        this.query = query;
        this.async = async;
    }

    private List<E> rows() {
        synchronized (Realm.LOCK) {
            if (evaluatedAt != Realm.dataVersion) {
                rows = query.evaluate();
                evaluatedAt = Realm.dataVersion;
            }
            return rows;
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates a snapshot, so deleting or changing rows while iterating does not skip any. */
    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    /**
     * Always returns true here, even for a findAllAsync result before its first delivery, whereas
     * real Realm returns false for an async query until its result has loaded.
     */
    public boolean isLoaded() {
        return true;
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    public boolean deleteAllFromRealm() {
        synchronized (Realm.LOCK) {
            realm.checkWrite();
            List<E> gone = rows();
            if (gone.isEmpty()) return false;
            Realm.removeStored(new ArrayList<>(gone));
            return true;
        }
    }

    /**
     * Real Realm throws IllegalStateException when a listener is added on a thread without a
     * Looper; this stub accepts any thread and delivers through Realm.poster.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        boolean postLoad = false;
        int gen;
        synchronized (Realm.LOCK) {
            realm.checkOpen();
            for (Realm.Reg<RealmResults<E>> reg : listeners) if (reg.listener.equals(listener)) return;
            listeners.add(new Realm.Reg<>(listener));
            boolean known = false;
            for (RealmResults<?> other : realm.observed) known |= other == this;
            if (!known) realm.observed.add(this);
            if (!async) {
                if (delivered == null) delivered = snapshot();
            } else if (!loadPosted) {
                loadPosted = postLoad = true;
            }
            gen = Realm.generation;
        }
        if (postLoad) Realm.poster.execute(() -> deliver(true, gen));
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        synchronized (Realm.LOCK) {
            Realm.unregister(listeners, listener);
            if (listeners.isEmpty()) realm.observed.removeIf(other -> other == this);
        }
    }

    public void removeAllChangeListeners() {
        synchronized (Realm.LOCK) {
            for (Realm.Reg<RealmResults<E>> reg : listeners) reg.removed = true;
            listeners.clear();
            realm.observed.removeIf(other -> other == this);
        }
    }

    Runnable changeTask(int gen) {
        return () -> deliver(false, gen);
    }

    private void deliver(boolean load, int gen) {
        List<Realm.Reg<RealmResults<E>>> targets;
        synchronized (Realm.LOCK) {
            if (gen != Realm.generation || realm.isClosed() || listeners.isEmpty()) return;
            if (!load && async && !loaded) return;
            List<Object[]> now = snapshot();
            if (!load && same(delivered, now)) return;
            delivered = now;
            loaded = true;
            targets = new ArrayList<>(listeners);
        }
        for (Realm.Reg<RealmResults<E>> reg : targets) {
            synchronized (Realm.LOCK) {
                if (reg.removed || gen != Realm.generation) continue;
            }
            reg.listener.onChange(this);
        }
    }

    private List<Object[]> snapshot() {
        List<Object[]> out = new ArrayList<>();
        for (E row : rows()) out.add(new Object[]{row, Realm.values(row)});
        return out;
    }

    private static boolean same(List<Object[]> a, List<Object[]> b) {
        if (a == null || a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i)[0] != b.get(i)[0] || !Arrays.deepEquals((Object[]) a.get(i)[1], (Object[]) b.get(i)[1])) return false;
        }
        return true;
    }
}
