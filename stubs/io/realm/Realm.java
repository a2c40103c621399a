// Stand-in for Realm's database handle: an in-memory store of model objects that lasts as long
// as the process, with write transactions and change listeners run synchronously on commit.
package io.realm;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Realm {

    /** The process-wide store; each init replaces it with an empty one. */
    private static Realm defaultInstance;

    final List<RealmObject> objects = new ArrayList<>();
    private final List<RealmChangeListener<Realm>> listeners = new ArrayList<>();
    /** Live results to refresh on commit, held weakly so results nobody keeps are dropped. */
    private final List<WeakReference<RealmResults<?>>> liveResults = new ArrayList<>();

    /**
     * Starts a new, empty store for the process.
     */
    public static void init(Context context) {
        defaultInstance = new Realm();
    }

    /**
     * Returns the store started by init. Every caller shares it, so a commit through one handle
     * reaches the listeners added through another.
     */
    public static Realm getDefaultInstance() {
        // Before any init this returns null, where Realm throws and asks for init to be called
        // first.
        return defaultInstance;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Changes are made on the stored objects themselves; live results and listeners see them at
     * commit.
     */
    public void beginTransaction() {
    }

    /**
     * Ends the transaction, re-runs every live query, then tells the results' listeners and the
     * listeners of this Realm.
     */
    public void commitTransaction() {
        // Nothing checks that a transaction was begun, here or in copyToRealm, whereas Realm
        // throws IllegalStateException for a commit or a write outside a transaction.
        List<RealmResults<?>> live = new ArrayList<>();
        for (Iterator<WeakReference<RealmResults<?>>> it = liveResults.iterator(); it.hasNext(); ) {
            RealmResults<?> results = it.next().get();
            if (results == null) {
                it.remove();
            } else {
                results.refresh();
                live.add(results);
            }
        }
        for (RealmResults<?> results : live) {
            results.notifyListeners();
        }
        for (RealmChangeListener<Realm> listener : new ArrayList<>(listeners)) {
            listener.onChange(this);
        }
    }

    /**
     * Stores the object itself, not a copy, and returns it.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        objects.add(object);
        return object;
    }

    /** Removes this very object (by identity, not equals) from the store. */
    void remove(RealmObject object) {
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i) == object) {
                objects.remove(i);
                return;
            }
        }
    }

    void register(RealmResults<?> results) {
        liveResults.add(new WeakReference<RealmResults<?>>(results));
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        listeners.remove(listener);
    }

    /**
     * Releases this handle. The store is shared and in memory, so it stays open until the next
     * init; listeners are removed with removeChangeListener.
     */
    public void close() {
    }
}
