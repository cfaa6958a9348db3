/*
 * Holds one brand category: its id, its name and the id of its owning sector, with identity given
 * by brand_category_id alone.
 */
package pojo;

public class Categoryrec {
    private String brand_category_id;
    private String brand_category_name;
    /**
     * brand_sector_id links the category to a sector but takes no part in equality.
     */
    private String brand_sector_id;

    public Categoryrec() {
    }

    /**
     * An instance holding just an id works as a search key in List.indexOf or contains against
     * fully filled entries, since only the id is compared.
     */
    public Categoryrec(String brand_category_id) {
        this.brand_category_id = brand_category_id;
    }

    public String getBrand_category_id() {
        return brand_category_id;
    }

    public void setBrand_category_id(String brand_category_id) {
        this.brand_category_id = brand_category_id;
    }

    public String getBrand_category_name() {
        return brand_category_name;
    }

    public void setBrand_category_name(String brand_category_name) {
        this.brand_category_name = brand_category_name;
    }

    public String getBrand_sector_id() {
        return brand_sector_id;
    }

    public void setBrand_sector_id(String brand_sector_id) {
        this.brand_sector_id = brand_sector_id;
    }

    @Override
    public String toString() {
        return "Categoryrec{" +
                "brand_category_id='" + brand_category_id + '\'' +
                ", brand_category_name='" + brand_category_name + '\'' +
                ", brand_sector_id='" + brand_sector_id + '\'' +
                '}';
    }

    /**
     * Equal when brand_category_id matches; the other fields are ignored. A null brand_category_id matches nothing.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Categoryrec) {
            // A null or non-Categoryrec argument returns false; subclasses pass the instanceof
            // test.
            return brand_category_id != null && brand_category_id.equals(((Categoryrec) o).getBrand_category_id());
        }
        return false;
    }
}
