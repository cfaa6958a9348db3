// Stand-in for Realm's io.realm.RealmObject (for the app's use under Robolectric).
package io.realm;

/**
 * Base class of stored model classes. It has no fields, so Gson sees only the subclass's fields.
 */
public abstract class RealmObject {

    /**
     * Removes this object from the store and from every stored RealmList holding it (compared by
     * identity). Needs an open write transaction; throws IllegalArgumentException when the
     * object is not stored.
     */
    public final void deleteFromRealm() {
        Realm.deleteFromCurrent(this);
    }
}
