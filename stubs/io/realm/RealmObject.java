// Stand-in for Realm's model base class. It declares no instance fields, so a model still
// serialises with Gson exactly as its own fields say.
package io.realm;

public abstract class RealmObject {

    /**
     * Removes this object from the store. Live results drop it on the next commit.
     */
    public void deleteFromRealm() {
        // Unlike Realm, this needs no open transaction.
        Realm.getDefaultInstance().remove(this);
    }
}
