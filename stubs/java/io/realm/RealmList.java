// Stand-in for Realm's io.realm.RealmList (for the app's use under Robolectric).
package io.realm;

import java.util.ArrayList;

/**
 * A plain list. RealmObjects added to a RealmList field of a stored object become stored too
 * (at the next Realm operation), as Realm copies them in.
 */
public class RealmList<E> extends ArrayList<E> {
    private static final long serialVersionUID = 1L;

    public RealmList() {
    }
}
