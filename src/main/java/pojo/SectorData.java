/*
 * Realm-stored record of one sector entry: the sector and skill as text, an experience level,
 * total experience and a free-text description, tagged with an int index. Identity rests on index
 * alone, because equals and hashCode both read only that field. Entries with the same index
 * therefore stand in for each other in sets and maps, whatever their text holds.
 */
package pojo;

import io.realm.RealmObject;

public class SectorData extends RealmObject {


    private int index;
    private String desc;
    private String sector;
    private String skill;
    private String expLevel;
    private String totalExp;


    public SectorData() {
    }



    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTotalExp() {
        return totalExp;
    }

    public void setTotalExp(String totalExp) {
        this.totalExp = totalExp;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getExpLevel() {
        return expLevel;
    }

    public void setExpLevel(String expLevel) {
        this.expLevel = expLevel;
    }


    @Override
    public String toString() {
        return "SectorData{" +
                "index=" + index +
                ", sector='" + sector + '\'' +
                ", skill='" + skill + '\'' +
                ", expLevel='" + expLevel + '\'' +
                ", totalExp='" + totalExp + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof SectorData){
            SectorData sectorData = (SectorData) o;

            if (index == sectorData.getIndex()){
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        return index;
    }
}
