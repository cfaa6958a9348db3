package pojo;

import java.util.List;

/**
 * Response wrapper for fetchBrands; result stays null until set.
 */
public class Brands {
    List<Brand> result;

    public List<Brand> getResult() {
        return result;
    }

    public void setResult(List<Brand> result) {
        this.result = result;
    }
}
