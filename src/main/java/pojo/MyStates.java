package pojo;

import java.util.List;

/**
 * Response wrapper for getStates; result stays null until set.
 */
public class MyStates {
    List<State> result;

    public List<State> getResult() {
        return result;
    }

    public void setResult(List<State> result) {
        this.result = result;
    }
}
