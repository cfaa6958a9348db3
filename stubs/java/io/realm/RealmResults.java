// Stand-in for Realm's io.realm.RealmResults (for the app's use under Robolectric).
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/** A snapshot of query results, taken when the query ran (not live-updating). */
public class RealmResults<E> extends ArrayList<E> {
    private static final long serialVersionUID = 1L;

    RealmResults(Collection<? extends E> items) {
        super(items);
    }
}
