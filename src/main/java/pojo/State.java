/*
 * Realm-stored state with a string id as primary key and a display name; equality compares ids
 * only.
 */
package pojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class State extends RealmObject {

    /**
     * Realm allows one stored State per id, and copyToRealmOrUpdate matches existing rows on this
     * field.
     */
    @PrimaryKey
    private String id;
    private String name;


    public State() {
    }

    /**
     * Builds a State carrying only an id, which is enough for equals since the name is not
     * compared.
     */
    public State(String id) {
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

    @Override
    public String toString() {
        return "State{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {

        if (o instanceof State){
            return ((State)o).getId().equals(id);
        }

        return false;
    }
}
