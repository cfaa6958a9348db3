package pojo;

import java.util.List;

/**
 * Response wrapper for fetchSectors; result stays null until set.
 */
public class Sectors {
    List<Sector> result;

    public List<Sector> getResult() {
        return result;
    }

    public void setResult(List<Sector> result) {
        this.result = result;
    }
}
