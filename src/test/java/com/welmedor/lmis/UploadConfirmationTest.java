/*
 * Robolectric tests for the UploadConfirmation screen. It sends a stored MyData record of project
 * 1 to the stub server, uploads each attached file, deletes the record from Realm and opens Home.
 * The first test fills every record field through put, so the map of expected request fields grows
 * alongside the record, and then compares it with what the server received. The other tests cover
 * entries without a file, a record with no files, no stored record, refused calls and leaving the
 * screen before the last reply.
 */
package com.welmedor.lmis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import io.realm.Realm;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import pojo.Batch;
import pojo.BrandData;
import pojo.ExperienceData;
import pojo.ImageDocument;
import pojo.Language;
import pojo.MyData;
import pojo.SectorData;
import stubserver.StubServer;
import util.RetrofitFactory;
import util.RetrofitServices;

@RunWith(RobolectricTestRunner.class)
public class UploadConfirmationTest extends ServerTest {

    /**
     * Builds a Language whose expertise holds three comma-separated flags; the expected lists
     * below read them as read, write and speak.
     */
    private static Language language(String id, String expertise) {
        Language l = new Language();
        l.setLanguage_id(id);
        l.setExpertise(expertise);
        return l;
    }

    /**
     * Request fields the first test expects, in insertion order, each mapped to one value. It is
     * filled by put and then by the list fields.
     */
    private final Map<String, String> expected = new LinkedHashMap<>();

    /**
     * Sets one record field and records the request key its value must arrive under, so each
     * setter call is also an expectation; for example, setCity must arrive as district.
     */
    private void put(MyData data, BiConsumer<MyData, String> setter, String key, String value) {
        setter.accept(data, value);
        expected.put(key, value);
    }

    /**
     * Writes the given bytes to a named file in the app's files directory, replacing any earlier
     * file of that name.
     */
    private static File file(Application app, String name, byte[] bytes) throws Exception {
        File f = new File(app.getFilesDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    /** Opens the confirmation screen of project 1. */
    private static ActivityController<UploadConfirmation> open(Application app) {
        return Robolectric.buildActivity(UploadConfirmation.class,
                new Intent(app, UploadConfirmation.class).putExtra("proj_id", "1")).setup();
    }

    /** Presses Upload on the confirmation screen of project 1 and waits until Home is started. */
    private static void uploadOpensHome(Application app) {
        ActivityController<UploadConfirmation> controller = open(app);
        ShadowActivity shadow = shadowOf(controller.get());
        controller.get().findViewById(R.id.upload).performClick();
        // Upload finishes asynchronously, so the test peeks until some activity has started and
        // only then takes it.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(Home.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        controller.pause();
    }

    @Test
    public void uploadSendsRecordAndFilesThenDeletesItAndOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // File contents that are later compared byte for byte with what the server stored.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        byte[] pdf = "%PDF-1.4 experience letter".getBytes("UTF-8");
        File image = file(app, "aadhaar.png", png);
        File letter = file(app, "letter.pdf", pdf);

        MyData data = new MyData();
        // Pid 1 matches the proj_id the screen is opened with.
        data.setPid(Integer.valueOf("1"));
        put(data, MyData::setFirst_name, "first_name", "Ravi");
        put(data, MyData::setLast_name, "last_name", "Kumar");
        put(data, MyData::setFather_name, "father_name", "Mohan");
        put(data, MyData::setGender, "gender", "Male");
        put(data, MyData::setMob1, "contact1", "9812345678");
        put(data, MyData::setMob2, "contact2", "9898989898");
        put(data, MyData::setDob, "dob", "01/02/1990");
        put(data, MyData::setAge, "agecount", "35");
        put(data, MyData::setBirth_year, "birth_year", "1990");
        put(data, MyData::setAddress, "address", "12 MG Road");
        put(data, MyData::setMobilizationDate, "mob_date", "05/06/2025");
        put(data, MyData::setCaste, "caste", "Jat");
        put(data, MyData::setCastCategory, "caste_category", "OBC");
        put(data, MyData::setMinorityStatus, "miniority_status", "No");
        put(data, MyData::setReligion, "religion", "Hindu");
        put(data, MyData::setIncomeGroup, "income_group", "BPL");
        put(data, MyData::setState, "state", "7");
        put(data, MyData::setCity, "district", "12");
        put(data, MyData::setAreaType, "area_type", "Urban");
        put(data, MyData::setCityArea, "city", "Ward 5");
        put(data, MyData::setPincode, "pincode", "411001");
        put(data, MyData::setEmail, "email", "ravi@example.com");
        put(data, MyData::setAadhar, "adhar_status", "Yes");
        put(data, MyData::setAdharNumber, "aadhaar_number", "123412341234");
        put(data, MyData::setLastQualification, "last_qualification", "12th");
        put(data, MyData::setWorkStatus, "work_status", "Employed");
        put(data, MyData::setMontlyIncome, "monthly_income", "5000-10000");
        put(data, MyData::setPassportNumber, "passport_number", "P1234567");
        put(data, MyData::setRpl, "rpldone", "Y");
        put(data, MyData::setBankName, "bank_name", "SBI");
        put(data, MyData::setBranchName, "bank_branch", "Main");
        put(data, MyData::setIfscCode, "bank_ifsc", "SBIN0001");
        put(data, MyData::setAccNumber, "bank_account", "12345");
        put(data, MyData::setAcountHName, "bank_holder", "Ravi K");
        put(data, MyData::setAccType, "bank_type", "Saving");
        put(data, MyData::setLoanAmount, "loan_amount", "50000");
        put(data, MyData::setProjectPlan, "loan_projectplan", "Shop");
        put(data, MyData::setSector, "loan_sector", "5");
        put(data, MyData::setProjectExp, "project_experiance", "2 years");
        put(data, MyData::setProject, "project_type", "Small");
        put(data, MyData::setLocation, "loan_location", "Nashik");
        put(data, MyData::setCategory, "loan_category", "Retail");
        put(data, MyData::setJobSector, "job_sector", "6");
        put(data, MyData::setJobLocation, "job_location", "India");
        put(data, MyData::setJobExpSalary, "job_salary", "15000");
        put(data, MyData::setJobOtherExp, "job_expectation", "Day shift");
        put(data, MyData::setJobBond, "job_contract", "bondNo");
        put(data, MyData::setJobRelocate, "job_relocate", "relocateYes");
        put(data, MyData::setJobCities, "job_cities", "Mumbai");
        put(data, MyData::setTrainingRelocate, "training_relocate", "relocateN");
        put(data, MyData::setPay, "training_pay", "payY");
        put(data, MyData::setTrainingBond, "training_contract", "bondY");
        put(data, MyData::setTrainingOtherExp, "training_experctation", "Evening");
        put(data, MyData::setTypeTraining, "training_type", "Full");
        put(data, MyData::setTrainingJob, "training_cities", "Pune");
        data.getLanguages().add(language("2", "1,0,1"));
        data.getLanguages().add(language("3", "0,1,1"));
        ImageDocument doc = new ImageDocument();
        doc.setType("4");
        doc.setDesc("Aadhaar front");
        doc.setPath(image.getPath());
        data.getImageDocuments().add(doc);
        SectorData sector = new SectorData();
        sector.setSector("9");
        sector.setSkill("11");
        sector.setTotalExp("3");
        sector.setExpLevel("Expert");
        sector.setDesc("Tailoring");
        data.getSectorData().add(sector);
        BrandData brand = new BrandData();
        brand.setSector("8");
        brand.setCategory("21");
        brand.setExpLevel("31");
        brand.setNoOfYear("2");
        brand.setComment("Stitching");
        data.getBrandData().add(brand);
        ExperienceData exp = new ExperienceData();
        exp.setOrganisation("Acme");
        exp.setEmployer("Current");
        exp.setWorkDuration("24");
        exp.setDesignation("Tailor");
        exp.setSalary("12000");
        exp.setJobRole("Cutting");
        exp.setPath(letter.getPath());
        data.getExperienceData().add(exp);
        store(data);
        // The uid arrives as mobilizer_name and batch_id as batch_id; the uname is not among the
        // expected fields.
        prefs().edit()
                .putString("uid", "1").putString("uname", "Asha Verma").putString("batch_id", "102").commit();

        uploadOpensHome(app);

        Map<String, List<String>> c = server.candidates().get(0);
        // language_id joins the language ids, and read, write and speak take each language's
        // first, second and third flag. So "1,0,1" and "0,1,1" give read "1,0", write "0,1" and
        // speak "1,1". A brand row sends its sector as sector_id, its category as brand_category,
        // its exp level as brand_name and its year count as brand_year.
        String[] lists = {"project_id", "1", "batch_id", "102", "mobilizer_name", "1", "language_id", "2,3",
                "read", "1,0", "write", "0,1", "speak", "1,1", "sector_name", "9", "skill_id", "11", "skill_year", "3",
                "skill_experties", "Expert", "skill_desc", "Tailoring", "brand_name", "31", "brand_year", "2",
                "brand_comment", "Stitching", "sector_id", "8", "brand_category", "21", "organization_name", "Acme",
                "work_duration", "24", "work_designation", "Tailor", "work_salary", "12000", "work_jobrole", "Cutting"};
        for (int i = 0; i < lists.length; i += 2) expected.put(lists[i], lists[i + 1]);
        // work_status carries two values, the record's own and the experience entry's employer, so
        // it is checked separately.
        expected.remove("work_status");
        // The server map has two more keys than expected: work_status and candidate_id.
        assertEquals(expected.size() + 2, c.size()); // + work_status, candidate_id
        for (Map.Entry<String, String> e : expected.entrySet()) {
            // Each field must hold exactly one value equal to the expected one; the key labels a
            // failure.
            assertEquals(e.getKey(), Arrays.asList(e.getValue()), c.get(e.getKey()));
        }
        assertEquals(Arrays.asList("Employed", "Current"), c.get("work_status"));

        List<Map<String, String>> uploads = server.uploads();
        assertEquals(2, uploads.size());
        // Every upload carries candidate_id 1001. The image document is sent with its own type and
        // description, and the experience letter with type 999 and a fixed description. Each
        // stored file must match the bytes written for it.
        for (Map<String, String> u : uploads) {
            assertEquals("1001", u.get("candidate_id"));
            boolean isDoc = u.get("photo_type").equals("4");
            assertEquals(isDoc ? "Aadhaar front" : "uploaded experience document", u.get("photo_description"));
            assertArrayEquals(isDoc ? png : pdf, Files.readAllBytes(Paths.get(u.get("file"))));
        }
        // Sorting makes the check independent of the order in which the two uploads arrive.
        assertEquals(Arrays.asList("4", "999"), uploads.stream().map(u -> u.get("photo_type")).sorted().collect(Collectors.toList()));

        // After success the record is deleted, and the server's batch list for project 1 shows
        // batch 102 with till_mobilized 1.
        assertNull(Realm.getDefaultInstance().where(MyData.class).equalTo("pid", 1).findFirst());
        List<Batch> batches = RetrofitFactory.getRetrofit().create(RetrofitServices.class)
                .getBatches("1").execute().body().getResult();
        assertEquals(Arrays.asList("1"), batches.stream().filter(b -> b.getBatchId().equals("102"))
                .map(Batch::getTill_mobilized).collect(Collectors.toList()));
    }

    @Test
    public void entriesWithoutAFileAreNotSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File image = file(app, "aadhaar.png", new byte[] {1, 2, 3});
        ImageDocument withImage = new ImageDocument();
        withImage.setType("4");
        withImage.setPath(image.getPath());
        ImageDocument withoutImage = new ImageDocument();
        withoutImage.setType("5");
        MyData data = new MyData();
        data.setPid(1);
        data.getImageDocuments().add(withImage);
        data.getImageDocuments().add(withoutImage);
        ExperienceData noLetter = new ExperienceData();
        noLetter.setOrganisation("Acme");
        data.getExperienceData().add(noLetter);
        store(data);
        prefs().edit().putString("uid", "1").putString("batch_id", "102").commit();

        uploadOpensHome(app);
        assertEquals(Arrays.asList("4"), server.uploads().stream().map(u -> u.get("photo_type")).collect(Collectors.toList()));
        assertNull(Realm.getDefaultInstance().where(MyData.class).equalTo("pid", 1).findFirst());
    }

    @Test
    public void recordWithoutAnyFileIsSentDeletedAndOpensHome() throws Exception {
        ImageDocument withoutImage = new ImageDocument();
        withoutImage.setType("5");
        MyData data = new MyData();
        data.setPid(1);
        data.getImageDocuments().add(withoutImage);
        store(data);
        prefs().edit().putString("uid", "1").putString("batch_id", "102").commit();

        uploadOpensHome(RuntimeEnvironment.getApplication());
        assertEquals(1, server.candidates().size());
        assertEquals(0, server.uploads().size());
        assertNull(Realm.getDefaultInstance().where(MyData.class).equalTo("pid", 1).findFirst());
    }

    @Test
    public void screenOpensWithoutAStoredRecord() {
        assertNotNull(open(RuntimeEnvironment.getApplication()).get().data);
    }

    @Test
    public void errorStatusesLeaveTheRecordStoredAndHomeClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageDocument doc = new ImageDocument();
        doc.setPath(file(app, "a.png", new byte[] {1}).getPath());
        ExperienceData exp = new ExperienceData();
        exp.setPath(file(app, "cv.pdf", new byte[] {2}).getPath());
        storeRecord(doc).getExperienceData().add(exp);
        refuseEveryCall();
        for (String path : new String[] {"/gone/webservices/candidate_data.php", "/webservices/images_upload.php"}) {
            ActivityController<UploadConfirmation> controller = open(app);
            controller.get().findViewById(R.id.upload).performClick();
            answered(path);
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
            controller.pause();
            assertNotNull(FirstActivityTest.record(1));
            // The next server answers the record but fails to store its files (its folder is a file).
            server.stop();
            server = StubServer.start(0, file(app, "uploads", new byte[0]).toPath());
            // Points the next pass at the replacement server's URL.
            System.setProperty("lmis.base_url", server.baseUrl());
        }
    }

    @Test
    public void leavingBeforeTheLastReplyStillDeletesTheRecordAndOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyData[] records = {new MyData(), new MyData(), new MyData()};
        ImageDocument doc = new ImageDocument();
        doc.setType("4");
        doc.setDesc("Aadhaar");
        doc.setPath(file(app, "a.png", new byte[] {1}).getPath());
        records[1].getImageDocuments().add(doc);
        ExperienceData exp = new ExperienceData();
        exp.setPath(file(app, "cv.pdf", new byte[] {2}).getPath());
        records[2].getExperienceData().add(exp);
        for (MyData data : records) {
            data.setPid(1);
            store(data);
            ActivityController<UploadConfirmation> controller = open(app);
            controller.get().findViewById(R.id.upload).performClick();
            controller.pause();
            ShadowActivity shadow = shadowOf(controller.get());
            // Polls because the replies come after the screen has been paused.
            waitFor(() -> shadow.getNextStartedActivity() != null);
            assertNull(FirstActivityTest.record(1));
        }
    }
}
