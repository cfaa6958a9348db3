/*
 * Carries one form rule as three strings and flattens them into a Parcel and back.
 */
package pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One form rule from the web service: field field_id of tab tab_id is "required", "optional" or
 * hidden (any other status). Parcelable so the list can travel between screens as an extra.
 */
public class FormField implements Parcelable {
    private String tab_id;
    private String field_id;
    private String status;

    /**
     * Leaves all three fields null until the setters run.
     */
    public FormField() {
    }

    /**
     * Reads in the same order that writeToParcel writes: tab_id, field_id, status. Changing one
     * order without the other swaps values between fields.
     */
    protected FormField(Parcel in) {
        tab_id = in.readString();
        field_id = in.readString();
        status = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single FormField objects and arrays of them from a Parcel.
     */
    public static final Creator<FormField> CREATOR = new Creator<FormField>() {
        @Override
        public FormField createFromParcel(Parcel in) {
            return new FormField(in);
        }

        @Override
        public FormField[] newArray(int size) {
            return new FormField[size];
        }
    };

    public String getTab_id() {
        return tab_id;
    }

    public void setTab_id(String tab_id) {
        this.tab_id = tab_id;
    }

    public String getField_id() {
        return field_id;
    }

    public void setField_id(String field_id) {
        this.field_id = field_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // A value of 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so unset fields survive the
        // round trip.
        dest.writeString(tab_id);
        dest.writeString(field_id);
        dest.writeString(status);
    }

    @Override
    public String toString() {
        return "FormField{" +
                "tab_id='" + tab_id + '\'' +
                ", field_id='" + field_id + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
