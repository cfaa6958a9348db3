/*
 * Holds a document type's id and label as a Realm object keyed by photo_type_id.
 */
package pojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DocumentType extends RealmObject {
    /**
     * Each stored DocumentType needs a distinct photo_type_id; saving a duplicate as a plain
     * insert fails.
     */
    @PrimaryKey
    private String photo_type_id;
    private String type;

    public DocumentType() {
    }

    /**
     * Builds an id-only instance that equals any full entry with the same photo_type_id, so it can
     * be passed to indexOf or contains.
     */
    public DocumentType(String photo_type_id) {
        this.photo_type_id = photo_type_id;
    }

    public String getPhoto_type_id() {
        return photo_type_id;
    }

    public void setPhoto_type_id(String photo_type_id) {
        this.photo_type_id = photo_type_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "DocumentType{" +
                "photo_type_id='" + photo_type_id + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * Equal when photo_type_id matches; the other fields are ignored. A null photo_type_id matches nothing.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DocumentType) {
            return photo_type_id != null && photo_type_id.equals(((DocumentType) o).getPhoto_type_id());
        }
        return false;
    }
}
