// Stand-in for Realm's live query results: a read-only list that re-runs its query after each
// commit and then tells its listeners.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sort;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    /** Replaced, never changed in place, so an iterator keeps the list it started on. */
    private List<E> items;

    RealmResults(Realm realm, RealmQuery<E> query, String sortField, Sort sort) {
        this.query = query;
        this.sortField = sortField;
        this.sort = sort;
        refresh();
        realm.register(this);
    }

    /**
     * Re-runs the query.
     */
    void refresh() {
        items = Collections.unmodifiableList(query.run(sortField, sort));
    }

    void notifyListeners() {
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            listener.onChange(this);
        }
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    /**
     * Iterates the results as they were when iteration began, so a commit inside the loop
     * (which re-sorts the results) neither skips nor repeats an object.
     */
    @Override
    public Iterator<E> iterator() {
        return items.iterator();
    }

    /**
     * Removes every object in these results from the store; the results are empty afterwards.
     */
    public void deleteAllFromRealm() {
        // Unlike Realm, this needs no open transaction and returns nothing; other live results
        // keep the deleted objects until the next commit.
        for (E item : items) {
            item.deleteFromRealm();
        }
        items = Collections.emptyList();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }
}
