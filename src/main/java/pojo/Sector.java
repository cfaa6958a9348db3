/*
 * Bean for one sector, holding an id and a name, filled through its setters or built from an id
 * alone; it overrides equals but not toString's field order.
 */
package pojo;

public class Sector {
    private String sector_id;
    private String sector_name;

    public Sector() {
    }

    /**
     * Leaves the name null; because equals compares only the id, such an instance still matches a
     * fully named Sector with the same id.
     */
    public Sector(String sector_id) {
        this.sector_id = sector_id;
    }

    public String getSector_id() {
        return sector_id;
    }

    public void setSector_id(String sector_id) {
        this.sector_id = sector_id;
    }

    public String getSector_name() {
        return sector_name;
    }

    public void setSector_name(String sector_name) {
        this.sector_name = sector_name;
    }

    @Override
    public String toString() {
        return "Sector{" +
                "sector_id='" + sector_id + '\'' +
                ", sector_name='" + sector_name + '\'' +
                '}';
    }

    /**
     * Equal when sector_id matches; the other fields are ignored. A null sector_id matches nothing.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Sector) {
            return sector_id != null && sector_id.equals(((Sector) o).getSector_id());
        }
        return false;
    }
}
