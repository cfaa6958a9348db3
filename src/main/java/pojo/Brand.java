/*
 * Holds a brand's id, name and category id, with identity given by brand_id alone.
 */
package pojo;

public class Brand {
    private String brand_id;
    private String brand_name;
    /**
     * category_id ties the brand to a category but plays no part in equality.
     */
    private String category_id;

    public Brand() {
    }

    /**
     * Builds an id-only key; since equals reads brand_id alone, such a Brand passed to
     * List.indexOf or contains finds the fully filled entry with that id.
     */
    public Brand(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    @Override
    public String toString() {
        return "Brand{" +
                "brand_id='" + brand_id + '\'' +
                ", brand_name='" + brand_name + '\'' +
                ", category_id='" + category_id + '\'' +
                '}';
    }

    /**
     * Equal when brand_id matches; the other fields are ignored. A null brand_id matches nothing.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Brand) {
            // A null argument fails instanceof and returns false.
            return brand_id != null && brand_id.equals(((Brand) o).getBrand_id());
        }
        return false;
    }
}
