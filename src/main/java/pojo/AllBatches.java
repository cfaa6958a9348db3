package pojo;

import java.util.List;

/**
 * Response wrapper for getBatches; result stays null until set.
 */
public class AllBatches {
    List<Batch> result;

    public List<Batch> getResult() {
        return result;
    }

    public void setResult(List<Batch> result) {
        this.result = result;
    }
}
