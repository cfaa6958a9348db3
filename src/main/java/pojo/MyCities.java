package pojo;

import java.util.List;

/**
 * Response wrapper for getCities; result stays null until set.
 */
public class MyCities {
    List<City> result;

    public List<City> getResult() {
        return result;
    }

    public void setResult(List<City> result) {
        this.result = result;
    }
}
