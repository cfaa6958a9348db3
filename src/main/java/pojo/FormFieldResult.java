package pojo;

import java.util.ArrayList;

/**
 * Response wrapper for getFormFields; result stays null until set.
 */
public class FormFieldResult {
    ArrayList<FormField> result;

    public ArrayList<FormField> getResult() {
        return result;
    }

    public void setResult(ArrayList<FormField> result) {
        this.result = result;
    }
}
