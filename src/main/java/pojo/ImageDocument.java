/*
 * Holds one attached image: its type, file path and description, with index marking its slot and
 * deciding equality.
 */
package pojo;

import io.realm.RealmObject;

/**
 * Stored by Realm without a primary key.
 */
public class ImageDocument extends RealmObject {
    /**
     * An unset index is 0, so images added without setIndex all compare equal.
     */
    private int index;
    private String type;
    /**
     * path is stored as given; nothing here checks that the file exists.
     */
    private String path;
    private String desc;

    public ImageDocument() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "ImageDocument{" +
                "index=" + index +
                ", type='" + type + '\'' +
                ", path='" + path + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }

    /**
     * Equality looks at index alone, so a ImageDocument holding only an index finds its row's entry.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageDocument) {
            // type, path and desc are ignored, so two images at the same index match even when
            // their files differ.
            return index == ((ImageDocument) o).getIndex();
        }
        return false;
    }
}
