/*
 * Gathers one candidate's answers from every form screen into a single Realm object. It has 57
 * string fields for personal, identity, address, bank, project, job and training details, plus
 * five RealmLists for languages, image documents, sector entries, brand entries and experience
 * entries. Every scalar answer is a string, so numbers, dates and yes/no choices are kept as
 * entered and must be parsed by whoever reads them. Screens fill the record piecemeal through
 * setters, and an answer not yet given stays null. Because pid is the primary key, saving a second
 * record with the same pid conflicts with or updates the stored one rather than adding a row.
 */
package pojo;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One candidate's form answers, filled screen by screen. The lists start empty, so a new record can
 * be read and appended to before Realm stores it.
 */
public class MyData extends RealmObject {

    /**
     * Realm primary key; FirstActivity sets it to the project id.
     */
    @PrimaryKey
    private int pid;
    /**
     * Personal details begin here; like each scalar field below, they accept null and any text,
     * with no length or format check in this class.
     */
    private String first_name;
    private String last_name;
    private String father_name;
    private String gender;
    /**
     * mob1 and mob2 are independent; nothing requires mob2 to differ from mob1, or to be set at
     * all.
     */
    private String mob1;
    private String mob2;
    /**
     * dob, age and birth_year are three separate strings, and none is derived from another here. A
     * writer that updates dob must also update age and birth_year, or the three will disagree.
     */
    private String dob;
    private String age;
    private String birth_year;
    private String address;
    /**
     * Stored as text in whatever format the writer chose; no date parsing happens here, so
     * comparing two of these strings orders them by date only if the format puts the year first.
     */
    private String mobilizationDate;
    /**
     * caste and castCategory are kept apart; neither value is checked against the other.
     */
    private String caste;
    private String castCategory;
    private String minorityStatus;
    private String religion;
    private String incomeGroup;
    /**
     * state and city hold plain strings; nothing here links city to a City row or checks it
     * against that row's stateid.
     */
    private String state;
    private String city;
    private String areaType;
    private String cityArea;
    /**
     * Storing this as a string keeps leading zeros; parsing it to int before display would drop
     * them.
     */
    private String pincode;
    private String email;
    /**
     * aadhar and adharNumber are distinct fields; setting one leaves the other unchanged.
     */
    private String aadhar;
    private String adharNumber;
    private String lastQualification;
    private String workStatus;
    /**
     * Income is text, and Integer.parseInt throws NumberFormatException on null, on an empty
     * string or on one with commas such as 12,000, so readers must guard the parse.
     */
    private String montlyIncome;
    private String passportNumber;
    private String rpl;
    /**
     * setHindi and setEnglish are standalone strings, separate from the languages list; updating
     * either leaves that list as it was.
     */
    private String setHindi;
    private String setEnglish;
    /**
     * Bank details run from bankName to accType; ifscCode and accNumber are not validated here.
     */
    private String bankName;
    private String branchName;
    private String ifscCode;
    /**
     * This is kept as a string because an account number can run past numeric ranges: an 18-digit
     * number exceeds the int maximum of 2,147,483,647, which has only 10 digits. A numeric type
     * would also drop leading zeros.
     */
    private String accNumber;
    private String acountHName;
    private String accType;
    /**
     * loanAmount is free text like montlyIncome and needs the same guarded parse before any
     * arithmetic.
     */
    private String loanAmount;
    /**
     * Project answers run from projectPlan to category; sector here is a single string, separate
     * from the sectorData list.
     */
    private String projectPlan;
    private String sector;
    private String projectExp;
    private String project;
    private String location;
    private String category;
    /**
     * Job preference answers. jobCities packs every chosen city into one string rather than a
     * list, so reading the cities back needs a split on whatever separator the writer used.
     */
    private String jobSector;
    private String jobLocation;
    private String jobExpSalary;
    private String jobOtherExp;
    private String jobBond;
    private String jobRelocate;
    private String jobCities;
    /**
     * Training answers run from trainingRelocate to trainingJob; trainingRelocate is independent
     * of jobRelocate, and trainingBond is independent of jobBond.
     */
    private String trainingRelocate;
    private String pay;
    private String trainingBond;
    private String trainingOtherExp;
    private String typeTraining;
    private String trainingJob;

    /**
     * Language has no primary key and no equals override, so adding the same language twice leaves
     * two entries; a writer that wants one entry per language must check before adding.
     */
    private RealmList<Language> languages = new RealmList<>();
    /**
     * ImageDocument equality goes by index alone. In the unmanaged list, an index-only
     * ImageDocument passed to indexOf finds the entry for that slot, and entries left at index 0
     * all match it.
     */
    private RealmList<ImageDocument> imageDocuments = new RealmList<>();
    private RealmList<SectorData> sectorData = new RealmList<>();
    /**
     * BrandData and ExperienceData in the next two lists also compare by index only, so two
     * entries that share an index look identical to contains and indexOf.
     */
    private RealmList<BrandData> brandData = new RealmList<>();
    private RealmList<ExperienceData> experienceData = new RealmList<>();

    /**
     * Realm builds instances through this no-argument constructor; it leaves pid at 0 and every
     * string null, with the lists already present.
     */
    public MyData() {
    }

    /**
     * Returns 0 until setPid runs, so every unsaved default record shares the same key.
     */
    public int getPid() {
        return pid;
    }

    /**
     * Once Realm manages this object, changing pid throws, because a primary key is fixed after
     * creation; set it before the first save.
     */
    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getFather_name() {
        return father_name;
    }

    public void setFather_name(String father_name) {
        this.father_name = father_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMob1() {
        return mob1;
    }

    public void setMob1(String mob1) {
        this.mob1 = mob1;
    }

    public String getMob2() {
        return mob2;
    }

    public void setMob2(String mob2) {
        this.mob2 = mob2;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirth_year() {
        return birth_year;
    }

    public void setBirth_year(String birth_year) {
        this.birth_year = birth_year;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobilizationDate() {
        return mobilizationDate;
    }

    public void setMobilizationDate(String mobilizationDate) {
        this.mobilizationDate = mobilizationDate;
    }

    public String getCaste() {
        return caste;
    }

    public void setCaste(String caste) {
        this.caste = caste;
    }

    public String getCastCategory() {
        return castCategory;
    }

    public void setCastCategory(String castCategory) {
        this.castCategory = castCategory;
    }

    public String getMinorityStatus() {
        return minorityStatus;
    }

    public void setMinorityStatus(String minorityStatus) {
        this.minorityStatus = minorityStatus;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getIncomeGroup() {
        return incomeGroup;
    }

    public void setIncomeGroup(String incomeGroup) {
        this.incomeGroup = incomeGroup;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public String getCityArea() {
        return cityArea;
    }

    public void setCityArea(String cityArea) {
        this.cityArea = cityArea;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAadhar() {
        return aadhar;
    }

    public void setAadhar(String aadhar) {
        this.aadhar = aadhar;
    }

    public String getAdharNumber() {
        return adharNumber;
    }

    public void setAdharNumber(String adharNumber) {
        this.adharNumber = adharNumber;
    }

    public String getLastQualification() {
        return lastQualification;
    }

    public void setLastQualification(String lastQualification) {
        this.lastQualification = lastQualification;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getMontlyIncome() {
        return montlyIncome;
    }

    public void setMontlyIncome(String montlyIncome) {
        this.montlyIncome = montlyIncome;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public void setPassportNumber(String passportNumber) {
        this.passportNumber = passportNumber;
    }

    public String getRpl() {
        return rpl;
    }

    public void setRpl(String rpl) {
        this.rpl = rpl;
    }

    public String getSetHindi() {
        return setHindi;
    }

    public void setSetHindi(String setHindi) {
        this.setHindi = setHindi;
    }

    public String getSetEnglish() {
        return setEnglish;
    }

    public void setSetEnglish(String setEnglish) {
        this.setEnglish = setEnglish;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getAccNumber() {
        return accNumber;
    }

    public void setAccNumber(String accNumber) {
        this.accNumber = accNumber;
    }

    public String getAcountHName() {
        return acountHName;
    }

    public void setAcountHName(String acountHName) {
        this.acountHName = acountHName;
    }

    public String getAccType() {
        return accType;
    }

    public void setAccType(String accType) {
        this.accType = accType;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getProjectPlan() {
        return projectPlan;
    }

    public void setProjectPlan(String projectPlan) {
        this.projectPlan = projectPlan;
    }

    /**
     * Returns the single sector answer, which is separate from anything in getSectorData.
     */
    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getProjectExp() {
        return projectExp;
    }

    public void setProjectExp(String projectExp) {
        this.projectExp = projectExp;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getJobSector() {
        return jobSector;
    }

    public void setJobSector(String jobSector) {
        this.jobSector = jobSector;
    }

    public String getJobLocation() {
        return jobLocation;
    }

    public void setJobLocation(String jobLocation) {
        this.jobLocation = jobLocation;
    }

    public String getJobExpSalary() {
        return jobExpSalary;
    }

    public void setJobExpSalary(String jobExpSalary) {
        this.jobExpSalary = jobExpSalary;
    }

    public String getJobOtherExp() {
        return jobOtherExp;
    }

    public void setJobOtherExp(String jobOtherExp) {
        this.jobOtherExp = jobOtherExp;
    }

    public String getJobBond() {
        return jobBond;
    }

    public void setJobBond(String jobBond) {
        this.jobBond = jobBond;
    }

    public String getJobRelocate() {
        return jobRelocate;
    }

    public void setJobRelocate(String jobRelocate) {
        this.jobRelocate = jobRelocate;
    }

    public String getJobCities() {
        return jobCities;
    }

    public void setJobCities(String jobCities) {
        this.jobCities = jobCities;
    }

    public String getTrainingRelocate() {
        return trainingRelocate;
    }

    public void setTrainingRelocate(String trainingRelocate) {
        this.trainingRelocate = trainingRelocate;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getTrainingBond() {
        return trainingBond;
    }

    public void setTrainingBond(String trainingBond) {
        this.trainingBond = trainingBond;
    }

    public String getTrainingOtherExp() {
        return trainingOtherExp;
    }

    public void setTrainingOtherExp(String trainingOtherExp) {
        this.trainingOtherExp = trainingOtherExp;
    }

    public String getTypeTraining() {
        return typeTraining;
    }

    public void setTypeTraining(String typeTraining) {
        this.typeTraining = typeTraining;
    }

    public String getTrainingJob() {
        return trainingJob;
    }

    public void setTrainingJob(String trainingJob) {
        this.trainingJob = trainingJob;
    }

    /**
     * Returns the field itself, not a copy, so adding to the result changes this record's list
     * directly.
     */
    public RealmList<Language> getLanguages() {
        return languages;
    }

    /**
     * Replaces the list wholesale; passing null makes a later getLanguages().add throw
     * NullPointerException on an unmanaged object.
     */
    public void setLanguages(RealmList<Language> languages) {
        this.languages = languages;
    }

    public RealmList<ImageDocument> getImageDocuments() {
        return imageDocuments;
    }

    /**
     * Follows the same replace-not-merge rule as setLanguages: entries held only in the old list
     * are dropped from this record.
     */
    public void setImageDocuments(RealmList<ImageDocument> imageDocuments) {
        this.imageDocuments = imageDocuments;
    }

    /**
     * Follows the same live-list rule as getLanguages; any change to a managed record's list must
     * run inside a Realm write transaction.
     */
    public RealmList<SectorData> getSectorData() {
        return sectorData;
    }

    public void setSectorData(RealmList<SectorData> sectorData) {
        this.sectorData = sectorData;
    }

    public RealmList<BrandData> getBrandData() {
        return brandData;
    }

    public void setBrandData(RealmList<BrandData> brandData) {
        this.brandData = brandData;
    }

    /**
     * Returns the live list; removing an entry here removes it from the record, and on a managed
     * record that removal must happen inside a write transaction.
     */
    public RealmList<ExperienceData> getExperienceData() {
        return experienceData;
    }

    /**
     * Replaces the experience list; an ExperienceData with a repeated index stays in the new list,
     * since nothing here filters duplicates.
     */
    public void setExperienceData(RealmList<ExperienceData> experienceData) {
        this.experienceData = experienceData;
    }

    @Override
    public String toString() {
        // Each scalar prints in single quotes, so an unset one shows as 'null'. The five lists are
        // appended through their own toString, which can make the result very long for a filled
        // record.
        return "MyData{" +
                "pid=" + pid +
                ", first_name='" + first_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", father_name='" + father_name + '\'' +
                ", gender='" + gender + '\'' +
                ", mob1='" + mob1 + '\'' +
                ", mob2='" + mob2 + '\'' +
                ", dob='" + dob + '\'' +
                ", age='" + age + '\'' +
                ", birth_year='" + birth_year + '\'' +
                ", address='" + address + '\'' +
                ", mobilizationDate='" + mobilizationDate + '\'' +
                ", caste='" + caste + '\'' +
                ", castCategory='" + castCategory + '\'' +
                ", minorityStatus='" + minorityStatus + '\'' +
                ", religion='" + religion + '\'' +
                ", incomeGroup='" + incomeGroup + '\'' +
                ", state='" + state + '\'' +
                ", city='" + city + '\'' +
                ", areaType='" + areaType + '\'' +
                ", cityArea='" + cityArea + '\'' +
                ", pincode='" + pincode + '\'' +
                ", email='" + email + '\'' +
                ", aadhar='" + aadhar + '\'' +
                ", adharNumber='" + adharNumber + '\'' +
                ", lastQualification='" + lastQualification + '\'' +
                ", workStatus='" + workStatus + '\'' +
                ", montlyIncome='" + montlyIncome + '\'' +
                ", passportNumber='" + passportNumber + '\'' +
                ", rpl='" + rpl + '\'' +
                ", setHindi='" + setHindi + '\'' +
                ", setEnglish='" + setEnglish + '\'' +
                ", bankName='" + bankName + '\'' +
                ", branchName='" + branchName + '\'' +
                ", ifscCode='" + ifscCode + '\'' +
                ", accNumber='" + accNumber + '\'' +
                ", acountHName='" + acountHName + '\'' +
                ", accType='" + accType + '\'' +
                ", loanAmount='" + loanAmount + '\'' +
                ", projectPlan='" + projectPlan + '\'' +
                ", sector='" + sector + '\'' +
                ", projectExp='" + projectExp + '\'' +
                ", project='" + project + '\'' +
                ", location='" + location + '\'' +
                ", category='" + category + '\'' +
                ", jobSector='" + jobSector + '\'' +
                ", jobLocation='" + jobLocation + '\'' +
                ", jobExpSalary='" + jobExpSalary + '\'' +
                ", jobOtherExp='" + jobOtherExp + '\'' +
                ", jobBond='" + jobBond + '\'' +
                ", jobRelocate='" + jobRelocate + '\'' +
                ", jobCities='" + jobCities + '\'' +
                ", trainingRelocate='" + trainingRelocate + '\'' +
                ", pay='" + pay + '\'' +
                ", trainingBond='" + trainingBond + '\'' +
                ", trainingOtherExp='" + trainingOtherExp + '\'' +
                ", typeTraining='" + typeTraining + '\'' +
                ", trainingJob='" + trainingJob + '\'' +
                ", languages=" + languages +
                ", imageDocuments=" + imageDocuments +
                ", sectorData=" + sectorData +
                ", brandData=" + brandData +
                ", experienceData=" + experienceData +
                '}';
    }
}
