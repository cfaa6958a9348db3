/*
 * Plain bean for one skill, holding its id, name and owning sector id. Equals and hashCode both
 * use skill_id alone, so name and sector are ignored when comparing.
 */
package pojo;

public class Skill {
    private String skill_id;
    private String skill_name;
    private String sector_id;

    public String getSector_id() {
        return sector_id;
    }

    public void setSector_id(String sector_id) {
        this.sector_id = sector_id;
    }

    public String getSkill_id() {
        return skill_id;
    }

    public void setSkill_id(String skill_id) {
        this.skill_id = skill_id;
    }

    public String getSkill_name() {
        return skill_name;
    }

    public void setSkill_name(String skill_name) {
        this.skill_name = skill_name;
    }

    @Override
    public String toString() {
        return "Skill{" +
                "skill_id='" + skill_id + '\'' +
                ", skill_name='" + skill_name + '\'' +
                ", sector_id='" + sector_id + '\'' +
                '}';
    }

    /**
     * An id alone is enough to build a probe for contains or indexOf, since only skill_id takes
     * part in equality.
     */
    public Skill(String skill_id) {
        this.skill_id = skill_id;
    }

    public Skill() {
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Skill){
            Skill skill = (Skill)o;
            return skill_id.equals(skill.getSkill_id());
        }else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A null skill_id hashes to 0 instead of throwing.
        return skill_id == null ? 0 : skill_id.hashCode();
    }
}
