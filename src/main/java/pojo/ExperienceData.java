/*
 * Holds one work experience entry as a Realm object: designation, salary, role, duration,
 * organisation, employer, and an attached document with its path. index marks the entry's place
 * and is the only field that equals compares, so finding or replacing an entry in a list goes by
 * index.
 */
package pojo;

import io.realm.RealmObject;

/**
 * Stored by Realm without a primary key.
 */
public class ExperienceData extends RealmObject {
    /**
     * An unset index is 0, so two entries created without setIndex compare equal.
     */
    private int index;
    private String designation;
    /**
     * Salary and workDuration are free text and are never parsed here; readers must parse them
     * before comparing amounts or lengths.
     */
    private String salary;
    private String jobRole;
    private String workDuration;
    private String organisation;
    /**
     * document and path are separate strings; nothing here checks that path names an existing file
     * or that it matches document.
     */
    private String document;
    private String path;
    /**
     * employer is stored apart from organisation; the two may hold the same text or different
     * text.
     */
    private String employer;

    public ExperienceData() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getJobRole() {
        return jobRole;
    }

    public void setJobRole(String jobRole) {
        this.jobRole = jobRole;
    }

    public String getWorkDuration() {
        return workDuration;
    }

    public void setWorkDuration(String workDuration) {
        this.workDuration = workDuration;
    }

    public String getOrganisation() {
        return organisation;
    }

    public void setOrganisation(String organisation) {
        this.organisation = organisation;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getEmployer() {
        return employer;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    @Override
    public String toString() {
        return "ExperienceData{" +
                "index=" + index +
                ", designation='" + designation + '\'' +
                ", salary='" + salary + '\'' +
                ", jobRole='" + jobRole + '\'' +
                ", workDuration='" + workDuration + '\'' +
                ", organisation='" + organisation + '\'' +
                ", document='" + document + '\'' +
                ", path='" + path + '\'' +
                ", employer='" + employer + '\'' +
                '}';
    }

    /**
     * Equality looks at index alone, so a ExperienceData holding only an index finds its row's entry.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ExperienceData) {
            // A matching index alone decides the result; a null or other-type argument falls
            // through to false.
            return index == ((ExperienceData) o).getIndex();
        }
        return false;
    }
}
