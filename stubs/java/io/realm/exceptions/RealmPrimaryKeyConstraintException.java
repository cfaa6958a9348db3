// Stand-in for Realm's io.realm.exceptions.RealmPrimaryKeyConstraintException (for the app's use
// under Robolectric).
package io.realm.exceptions;

/** Thrown when an object is stored with a primary key value that another stored object has. */
public class RealmPrimaryKeyConstraintException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
