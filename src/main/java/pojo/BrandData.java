/*
 * Holds one indexed entry of sector, category, comment, years and experience level as a Realm
 * object. index alone decides equality, so two entries with the same index count as one in list
 * lookups.
 */
package pojo;

import io.realm.RealmObject;

/**
 * Stored by Realm without a primary key.
 */
public class BrandData extends RealmObject {
    /**
     * An unset index is 0, so a fresh BrandData equals any other BrandData whose index was never
     * set.
     */
    private int index;
    private String sector;
    private String category;
    private String comment;
    /**
     * noOfYear is text; parse it before any arithmetic, as Integer.parseInt throws on empty or
     * non-numeric input.
     */
    private String noOfYear;
    private String expLevel;

    public BrandData() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getNoOfYear() {
        return noOfYear;
    }

    public void setNoOfYear(String noOfYear) {
        this.noOfYear = noOfYear;
    }

    public String getExpLevel() {
        return expLevel;
    }

    public void setExpLevel(String expLevel) {
        this.expLevel = expLevel;
    }

    @Override
    public String toString() {
        return "BrandData{" +
                "index=" + index +
                ", sector='" + sector + '\'' +
                ", category='" + category + '\'' +
                ", comment='" + comment + '\'' +
                ", noOfYear='" + noOfYear + '\'' +
                ", expLevel='" + expLevel + '\'' +
                '}';
    }

    /**
     * Equality looks at index alone, so a BrandData holding only an index finds its row's entry.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof BrandData) {
            // Sector, category and the other text fields may differ and the objects still match.
            return index == ((BrandData) o).getIndex();
        }
        return false;
    }
}
