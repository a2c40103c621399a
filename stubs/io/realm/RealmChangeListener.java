// Stand-in for Realm's change callback, called synchronously on each commit.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
