/*
 * Holds one language entry, made of an id, a name and an expertise string, stored by Realm with no
 * primary key and no equals override.
 */
package pojo;

import io.realm.RealmObject;

/**
 * expertise holds three comma-separated flags in read,write,speak order, e.g. "1,0,1".
 */
public class Language extends RealmObject {
    /**
     * This is not a primary key, so several stored rows may share the same language_id.
     */
    private String language_id;
    private String language;
    /**
     * Nothing here checks that the string holds exactly three flags, or that each flag is only 0
     * or 1.
     */
    private String expertise;

    public Language() {
    }

    public String getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(String language_id) {
        this.language_id = language_id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getExpertise() {
        return expertise;
    }

    public void setExpertise(String expertise) {
        this.expertise = expertise;
    }

    @Override
    public String toString() {
        return "Language{" +
                "language_id='" + language_id + '\'' +
                ", language='" + language + '\'' +
                ", expertise='" + expertise + '\'' +
                '}';
    }
}
