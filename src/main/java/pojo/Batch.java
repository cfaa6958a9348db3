/*
 * Holds one batch record as plain string fields, with a no-argument constructor and a getter and
 * setter for each field. Dates, counts and ids all stay strings, so nothing here parses or
 * validates them. toString lists every field under its stored name.
 */
package pojo;

public class Batch {
    /**
     * Field names mix snake_case and camelCase; renaming one also renames its getter, its setter
     * and its toString label.
     */
    private String batch_status;
    /**
     * Start and end dates are raw strings in whatever format they arrive in; no check keeps the
     * end date after the start date.
     */
    private String batch_start_date;
    private String batch_end_date;
    private String batchName;
    private String location;
    private String district;
    /**
     * target and till_mobilized hold counts as text, so comparing them needs Integer.parseInt
     * first, which throws NumberFormatException on null, on an empty string or on non-digits.
     */
    private String target;
    private String till_mobilized;
    /**
     * Mobilisation dates are separate from the batch start and end dates and are stored in the
     * same unchecked way.
     */
    private String mob_start_date;
    private String mob_end_date;
    private String projectId;
    private String batchId;

    /**
     * Leaves every field null until its setter runs.
     */
    public Batch() {
    }

    public String getBatch_status() {
        return batch_status;
    }

    public void setBatch_status(String batch_status) {
        this.batch_status = batch_status;
    }

    public String getBatch_start_date() {
        return batch_start_date;
    }

    public void setBatch_start_date(String batch_start_date) {
        this.batch_start_date = batch_start_date;
    }

    public String getBatch_end_date() {
        return batch_end_date;
    }

    public void setBatch_end_date(String batch_end_date) {
        this.batch_end_date = batch_end_date;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTill_mobilized() {
        return till_mobilized;
    }

    public void setTill_mobilized(String till_mobilized) {
        this.till_mobilized = till_mobilized;
    }

    public String getMob_start_date() {
        return mob_start_date;
    }

    public void setMob_start_date(String mob_start_date) {
        this.mob_start_date = mob_start_date;
    }

    public String getMob_end_date() {
        return mob_end_date;
    }

    public void setMob_end_date(String mob_end_date) {
        this.mob_end_date = mob_end_date;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    @Override
    public String toString() {
        // Values are wrapped in single quotes, so an unset field shows as the text null, for
        // example batchName='null'.
        return "Batch{" +
                "batch_status='" + batch_status + '\'' +
                ", batch_start_date='" + batch_start_date + '\'' +
                ", batch_end_date='" + batch_end_date + '\'' +
                ", batchName='" + batchName + '\'' +
                ", location='" + location + '\'' +
                ", district='" + district + '\'' +
                ", target='" + target + '\'' +
                ", till_mobilized='" + till_mobilized + '\'' +
                ", mob_start_date='" + mob_start_date + '\'' +
                ", mob_end_date='" + mob_end_date + '\'' +
                ", projectId='" + projectId + '\'' +
                ", batchId='" + batchId + '\'' +
                '}';
    }
}
