/*
 * Holds the reply of the getSkills call, with the skills in its result list.
 */
package pojo;

import java.util.List;

public class Skills {
    List<Skill> result;

    public List<Skill> getResult() {
        return result;
    }

    public void setResult(List<Skill> result) {
        this.result = result;
    }
}
