/*
 * Holds a city's id, name and parent state id as a Realm object keyed by id.
 */
package pojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class City extends RealmObject {
    /**
     * Realm rejects a second stored City with the same id unless it is saved as an update, for
     * example through copyToRealmOrUpdate.
     */
    @PrimaryKey
    private String id;
    private String name;
    private String stateid;

    public City() {
    }

    /**
     * Builds an id-only City that equals any full City with that id, for use as a lookup key.
     */
    public City(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStateid() {
        return stateid;
    }

    public void setStateid(String stateid) {
        this.stateid = stateid;
    }

    @Override
    public String toString() {
        return "City{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", stateid='" + stateid + '\'' +
                '}';
    }

    /**
     * Equal when id matches; the other fields are ignored. A null id matches nothing.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof City) {
            return id != null && id.equals(((City) o).getId());
        }
        return false;
    }
}
