package pojo;

import java.util.List;

/**
 * Response wrapper for fetchCategory; result stays null until set.
 */
public class Category {
    List<Categoryrec> result;

    public List<Categoryrec> getResult() {
        return result;
    }

    public void setResult(List<Categoryrec> result) {
        this.result = result;
    }
}
