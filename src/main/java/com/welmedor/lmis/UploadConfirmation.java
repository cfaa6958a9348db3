/*
 * Sends one locally stored record for a project to the server, then its files, and after that
 * deletes the stored record and opens Home. onCreate loads the Realm record by project id and
 * splits each language's expertise into read, write and speak lists. upload turns those lists and
 * the nested sector, brand and experience entries into comma-joined strings, fills null fields
 * with empty strings and posts everything in one call. The id in that reply goes with every image
 * document and experience file upload, and each file reply adds its status to a shared total until
 * it equals the number of files. A Realm write transaction held open from onResume to onPause
 * covers the writes made on the record.
 */
package com.welmedor.lmis;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pojo.BrandData;
import pojo.ExperienceData;
import pojo.ImageDocument;
import pojo.Language;
import pojo.MyData;
import pojo.MyResponse;
import pojo.SectorData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.RetrofitFactory;
import util.RetrofitServices;

public class UploadConfirmation extends AppCompatActivity {

    /**
     * Retrofit client built in onCreate; the record upload and every file upload go through it.
     */
    RetrofitServices services;
    /**
     * The record being sent: the stored Realm object whose pid matches proj_id, or a new unmanaged
     * MyData when none is stored; upload writes to it directly through its setters.
     */
    MyData data;
    /**
     * projectId comes from the starting Intent, batchId and mobId from the login_info preferences,
     * where a missing key gives null.
     */
    String projectId, batchId, mobId;
    private Realm realm;
    /**
     * Parallel lists filled in onCreate, one entry per language in stored order, so index i of
     * each list describes the same language.
     */
    ArrayList<String> languageIdList, readList, writeList, speakList;
    /**
     * Number of files to send, counted in the record reply; the completion check compares status
     * with it.
     */
    int uploadCount = 0;
    /**
     * Running sum of the status values from file replies; Home opens when it equals uploadCount.
     */
    private int status;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_confirmation);
        languageIdList = new ArrayList<>();
        speakList = new ArrayList<>();
        writeList = new ArrayList<>();
        readList = new ArrayList<>();
        // proj_id must hold a decimal integer, since Integer.valueOf in the query below throws on
        // null or on any other text.
        projectId = getIntent().getStringExtra("proj_id");
        batchId = getSharedPreferences("login_info", MODE_PRIVATE).getString("batch_id", null);
        mobId = getSharedPreferences("login_info", MODE_PRIVATE).getString("uid", null);
        services = RetrofitFactory.getRetrofit().create(RetrofitServices.class);

        // Realm.init must run before getDefaultInstance is called.
        Realm.init(this);
        realm = Realm.getDefaultInstance();
        // Takes the first stored record whose pid equals the integer value of proj_id.
        data = realm.where(MyData.class).equalTo("pid", Integer.valueOf(projectId)).findFirst();
        // Without a stored record, a new unmanaged MyData is used instead, so the upload sends its
        // empty fields.
        if(data==null)
            data = new MyData();

        // Each expertise must hold at least three comma-separated parts: read first, then write,
        // then speak. For example, "Good,Fair,Poor" gives read Good, write Fair and speak Poor.
        // Fewer parts throw ArrayIndexOutOfBoundsException, and so do trailing empty parts,
        // because split drops them.
        for (Language language : data.getLanguages()) {
            languageIdList.add(language.getLanguage_id());
            readList.add(language.getExpertise().split(",")[0]);
            writeList.add(language.getExpertise().split(",")[1]);
            speakList.add(language.getExpertise().split(",")[2]);
        }


    }

    /**
     * Builds every field of the record upload on the main thread, then enqueues it; the file
     * uploads start only from its reply.
     */
    public void upload(View view) {


        // Joins the ids with commas and no trailing separator: [3, 7] becomes "3,7", one id gives
        // "3" and an empty list gives an empty string. The read, write and speak strings below are
        // joined the same way, so position i in each refers to the same language.
        StringBuffer languages = new StringBuffer();
        for (int i = 0; i < languageIdList.size(); i++) {
            if (i == 0)
                languages.append(languageIdList.get(i));
            else
                languages.append("," + languageIdList.get(i));
        }

        StringBuffer read = new StringBuffer();
        for (int i = 0; i < readList.size(); i++) {
            if (i == 0)
                read.append(readList.get(i));
            else
                read.append("," + readList.get(i));
        }
        StringBuffer write = new StringBuffer();
        for (int i = 0; i < writeList.size(); i++) {
            if (i == 0)
                write.append(writeList.get(i));
            else
                write.append("," + writeList.get(i));
        }
        StringBuffer speak = new StringBuffer();
        for (int i = 0; i < speakList.size(); i++) {
            if (i == 0)
                speak.append(speakList.get(i));
            else
                speak.append("," + speakList.get(i));
        }


        // Each sector entry adds one value to each of the five strings, which keeps them aligned
        // by position; with two entries whose skills are A and B, skill becomes "A,B". A null
        // value is appended as the text null, and a value that itself contains a comma adds an
        // extra position.
        List<SectorData> sectorList = data.getSectorData();
        StringBuffer sector = new StringBuffer();
        StringBuffer skill = new StringBuffer();
        StringBuffer total_exp = new StringBuffer();
        StringBuffer exp_level = new StringBuffer();
        StringBuffer description = new StringBuffer();

        for (int i = 0; i < sectorList.size(); i++) {
            if (i == 0) {
                sector.append(sectorList.get(i).getSector());
                skill.append(sectorList.get(i).getSkill());
                total_exp.append(sectorList.get(i).getTotalExp());
                exp_level.append(sectorList.get(i).getExpLevel());
                description.append(sectorList.get(i).getDesc());
            } else {
                sector.append("," + sectorList.get(i).getSector());
                skill.append("," + sectorList.get(i).getSkill());
                total_exp.append("," + sectorList.get(i).getTotalExp());
                exp_level.append("," + sectorList.get(i).getExpLevel());
                description.append("," + sectorList.get(i).getDesc());
            }
        }

        // Brand entries are turned into five position-aligned strings in the same way.
        List<BrandData> brandList = data.getBrandData();
        StringBuffer brand_exp_level = new StringBuffer();
        StringBuffer no_year = new StringBuffer();
        StringBuffer comment = new StringBuffer();
        StringBuffer category = new StringBuffer();
        StringBuffer sectorBrand = new StringBuffer();


        for (int i = 0; i < brandList.size(); i++) {
            if (i == 0) {
                brand_exp_level.append(brandList.get(i).getExpLevel());
                no_year.append(brandList.get(i).getNoOfYear());
                comment.append(brandList.get(i).getComment());
                category.append(brandList.get(i).getCategory());
                sectorBrand.append(brandList.get(i).getSector());
            } else {
                brand_exp_level.append("," + brandList.get(i).getExpLevel());
                no_year.append("," + brandList.get(i).getNoOfYear());
                comment.append("," + brandList.get(i).getComment());
                category.append("," + brandList.get(i).getCategory());
                sectorBrand.append("," + brandList.get(i).getSector());

            }
        }

        // Final because the record reply reads it again to count and send the experience files.
        final List<ExperienceData> experienceDataList = data.getExperienceData();
        StringBuffer organisation = new StringBuffer();
        StringBuffer work_duration = new StringBuffer();
        StringBuffer designation = new StringBuffer();
        StringBuffer salary = new StringBuffer();
        StringBuffer job_role = new StringBuffer();
        StringBuffer employer = new StringBuffer();


        for (int i = 0; i < experienceDataList.size(); i++) {
            if (i == 0) {
                organisation.append(experienceDataList.get(i).getOrganisation());
                work_duration.append(experienceDataList.get(i).getWorkDuration());
                designation.append(experienceDataList.get(i).getDesignation());
                salary.append(experienceDataList.get(i).getSalary());
                job_role.append(experienceDataList.get(i).getJobRole());
                employer.append(experienceDataList.get(i).getEmployer());

            } else {
                organisation.append("," + experienceDataList.get(i).getOrganisation());
                work_duration.append("," + experienceDataList.get(i).getWorkDuration());
                designation.append("," + experienceDataList.get(i).getDesignation());
                salary.append("," + experienceDataList.get(i).getSalary());
                job_role.append("," + experienceDataList.get(i).getJobRole());
                employer.append("," + experienceDataList.get(i).getEmployer());
            }
        }

        // Replaces each null field with an empty string, writing to the record itself. On a stored
        // record these writes rely on the transaction opened in onResume and are committed with it
        // in onPause.
        if(data.getFirst_name()==null) data.setFirst_name("");
        if(data.getLast_name()==null) data.setLast_name("");
        if(data.getFather_name()==null) data.setFather_name("");
        if(data.getGender()==null) data.setGender("");
        if(data.getMob1()==null) data.setMob1("");
        if(data.getMob2()==null) data.setMob2("");
        if(data.getDob()==null) data.setDob("");
        if(data.getAge()==null) data.setAge("");
        if(data.getBirth_year()==null) data.setBirth_year("");
        if(data.getAddress()==null) data.setAddress("");
        if(data.getMobilizationDate()==null) data.setMobilizationDate("");
        if(data.getCaste()==null) data.setCaste("");
        if(data.getCastCategory()==null) data.setCastCategory("");
        if(data.getMinorityStatus()==null) data.setMinorityStatus("");
        if(data.getReligion()==null) data.setReligion("");
        if(data.getIncomeGroup()==null) data.setIncomeGroup("");
        if(data.getState()==null) data.setState("");
        if(data.getCity()==null) data.setCity("");
        if(data.getAreaType()==null) data.setAreaType("");
        if(data.getCityArea()==null) data.setCityArea("");
        if(data.getPincode()==null) data.setPincode("");
        if(data.getEmail()==null) data.setEmail("");
        if(data.getAadhar()==null) data.setAadhar("");
        if(data.getAdharNumber()==null) data.setAdharNumber("");
        if(data.getLastQualification()==null) data.setLastQualification("");
        if(data.getWorkStatus()==null) data.setWorkStatus("");
        if(data.getMontlyIncome()==null) data.setMontlyIncome("");
        if(data.getPassportNumber()==null) data.setPassportNumber("");
        if(data.getRpl()==null) data.setRpl("");
        if(data.getBankName()==null) data.setBankName("");
        if(data.getIfscCode()==null) data.setIfscCode("");
        if(data.getBranchName()==null) data.setBranchName("");
        if(data.getAccNumber()==null) data.setAccNumber("");
        if(data.getAccType()==null) data.setAccType("");
        if(data.getAcountHName()==null) data.setAcountHName("");
        if(data.getLoanAmount()==null) data.setLoanAmount("");
        if(data.getProjectPlan()==null) data.setProjectPlan("");
        if(data.getSector()==null) data.setSector("");
        if(data.getProjectExp()==null) data.setProjectExp("");
        if(data.getProject()==null) data.setProject("");
        if(data.getLocation()==null) data.setLocation("");
        if(data.getCategory()==null) data.setCategory("");
        if(data.getJobSector()==null) data.setJobSector("");
        if(data.getJobLocation()==null) data.setJobLocation("");
        if(data.getJobExpSalary()==null) {
            data.setJobExpSalary("");System.out.println("hua hai ");}
        if(data.getJobOtherExp()==null) data.setJobOtherExp("");
        if(data.getJobBond()==null) data.setJobBond("");
        if(data.getJobRelocate()==null) data.setJobRelocate("");
        if(data.getJobCities()==null) data.setJobCities("");
        if(data.getTrainingRelocate()==null) data.setTrainingRelocate("");
        if(data.getPay()==null) data.setPay("");
        if(data.getTrainingBond()==null) data.setTrainingBond("");
        if(data.getTrainingOtherExp()==null) data.setTrainingOtherExp("");
        if(data.getTypeTraining()==null) data.setTypeTraining("");
        if(data.getTrainingJob()==null) data.setTrainingJob("");
        System.out.println(exp_level.toString());



        // uploadData takes its arguments by position, so this order must match its declaration in
        // RetrofitServices; batchId and mobId from the preferences sit among the record fields.
        // The call runs in the background, and its callbacks return on the main thread.
        services.uploadData(data.getPid(),
                batchId,
                data.getFirst_name(),
                data.getLast_name(),
                data.getFather_name(),
                data.getGender(),
                data.getMob1(),
                data.getMob2(),
                data.getDob(),
                data.getAge(),
                data.getBirth_year(),
                data.getAddress(),
                mobId,
                data.getMobilizationDate(),
                data.getCaste(),
                data.getCastCategory(),
                data.getMinorityStatus(),
                data.getReligion(),
                data.getIncomeGroup(),
                data.getState(),
                data.getCity(),
                data.getAreaType(),
                data.getCityArea(),
                data.getPincode(),
                data.getEmail(),
                data.getAadhar(),
                data.getAdharNumber(),
                data.getLastQualification(),
                data.getWorkStatus(),
                data.getMontlyIncome(),
                data.getPassportNumber(),
                data.getRpl(),
                languages.toString(),
                read.toString(),
                write.toString(),
                speak.toString(),
                data.getBankName(),
                data.getBranchName(),
                data.getIfscCode(),
                data.getAccNumber(),
                data.getAcountHName(),
                data.getAccType(),
                sector.toString(),
                skill.toString(),
                total_exp.toString(),
                exp_level.toString(),
                description.toString(),
                brand_exp_level.toString(),
                no_year.toString(),
                comment.toString(),
                sectorBrand.toString(),
                category.toString(),
                organisation.toString(),
                employer.toString(),
                work_duration.toString(),
                designation.toString(),
                salary.toString(),
                job_role.toString(),
                data.getLoanAmount(),
                data.getProjectPlan(),
                data.getSector(),
                data.getProjectExp(),
                data.getProject(),
                data.getLocation(),
                data.getCategory(),
                data.getJobSector(),
                data.getJobLocation(),
                data.getJobExpSalary(),
                data.getJobOtherExp(),
                data.getJobBond(),
                data.getJobRelocate(),
                data.getJobCities(),
                data.getTrainingRelocate(),
                data.getPay(),
                data.getTrainingBond(),
                data.getTrainingOtherExp(),
                data.getTypeTraining(),
                data.getTrainingJob()).enqueue(new Callback<MyResponse>() {
            // Record reply: on success, every file is sent along with the id from this reply.
            @Override
            public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {

                // An error status has no body: as on a failure, nothing more is sent.
                if (response.body() == null) return;
                // This id goes into every file upload below, as the first argument of each
                // uploadImages call.
                String id = response.body().getId();

                // Image documents are counted and sent from this same list, so the count and the
                // uploads agree.
                List<ImageDocument> docList = data.getImageDocuments();
                for (ImageDocument document : docList) {

                    // The total is counted before any file upload is enqueued, so no file reply
                    // can compare against a partial count. Entries without a file are not sent.
                    if (!TextUtils.isEmpty(document.getPath())) uploadCount++;

                }

                // Experience files are counted by the same empty-path rule that the sending loop
                // uses.
                for (int i = 0; i < experienceDataList.size(); i++) {
                    if (!TextUtils.isEmpty(experienceDataList.get(i).getPath())) uploadCount++;
                }
                // With no file to send, no file reply will come and the completion rule
                // (statuses adding up to uploadCount) already holds at 0.
                if (uploadCount == 0) {
                    // Deletes the record, opens Home and closes this screen, since nothing remains
                    // to send.
                    deleteRecordAndOpenHome();
                    finish();
                    return;
                }
                // Sends one request per image document that has a path, each enqueued at once, so
                // replies can arrive in any order; the status total does not depend on that order.
                for (ImageDocument document : docList) {


                    // Logs every document, including the ones skipped next.
                    Log.e("image", document.toString());
                    if (TextUtils.isEmpty(document.getPath())) continue;

                    // RequestBody.create needs non-null content, so missing document fields are
                    // replaced with "" (after onPause, in a transaction of their own).
                    boolean left = !realm.isInTransaction();
                    if (left) realm.beginTransaction();
                    if(document.getType()==null) document.setType("");
                    if(document.getDesc()==null) document.setDesc("");
                    if (left) realm.commitTransaction();

                    // Parts sent with each file are the document type, its description and the
                    // record id; uploadImages receives them as id, type, description, then the
                    // file.
                    RequestBody part1 = RequestBody.create(MediaType.parse("multipart/form-data"), document.getType());
                    RequestBody part2 = RequestBody.create(MediaType.parse("multipart/form-data"), document.getDesc());
                    RequestBody part3 = RequestBody.create(MediaType.parse("multipart/form-data"), id);

                    // The file is read when the request is sent, from the path exactly as stored.
                    File file = new File(document.getPath());
                    RequestBody imagefile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    // Each file goes under the form field photos, with its own file name.
                    MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("photos", file.getName(), imagefile);


                    services.uploadImages(part3, part1, part2, fileToUpload).enqueue(new Callback<MyResponse>() {
                        @Override
                        public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {
                            System.out.println("~~~~~~~~~~" + response.body());
                            // An error status has no body: as on a failure, it adds nothing.
                            if (response.body() == null) return;

                            // Runs on the main thread like every other reply here, so the shared
                            // total is updated by one thread.
                            status = status + response.body().getStatus();

                            // Completion rule: uploadCount is the number of image documents plus
                            // experience entries that have a file, and each file reply adds its
                            // status to the total. With 2 documents and 1 experience entry, uploadCount is 3, so
                            // Home opens only after replies whose statuses add up to 3; with no
                            // file at all, the candidate reply above already opens Home.
                            if (status == uploadCount) {
                                // Only the reply that brings the total exactly to uploadCount gets
                                // here; any later reply pushes it past that value and does not
                                // open Home again.
                                deleteRecordAndOpenHome();

                            }

                        }

                        @Override
                        public void onFailure(Call<MyResponse> call, Throwable t) {
                            // A failed file call adds nothing to status, so that file never counts
                            // toward the total.
                            t.printStackTrace();
                        }
                    });
                }

                // Parts shared by every experience upload: a fixed type value, a fixed description
                // and the record id, built once outside the loop.
                RequestBody part1 = RequestBody.create(MediaType.parse("multipart/form-data"), "999");
                RequestBody part2 = RequestBody.create(MediaType.parse("multipart/form-data"), "uploaded experience document");
                RequestBody part3 = RequestBody.create(MediaType.parse("multipart/form-data"), id);

                for (int i = 0; i < experienceDataList.size(); i++) {


                    // Each experience entry with a stored path contributes exactly one file.
                    if (TextUtils.isEmpty(experienceDataList.get(i).getPath())) continue;
                    File file = new File(experienceDataList.get(i).getPath());
                    RequestBody imagefile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("photos", file.getName(), imagefile);


                    // Same argument order as the image uploads: id, type, description, then the
                    // file.
                    services.uploadImages(part3, part1, part2, fileToUpload).enqueue(new Callback<MyResponse>() {
                        @Override
                        public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {
                            if (response.body() == null) return;
                            // Adds to the same total as the image replies, so image and experience
                            // replies can finish in any mix and order.
                            status = status + response.body().getStatus();
                            if (status == uploadCount) {
                                deleteRecordAndOpenHome();
                                // finish closes this screen once Home has been started.
                                finish();
                            }
                            System.out.println("resume uploaded" + response.body());
                        }

                        @Override
                        public void onFailure(Call<MyResponse> call, Throwable t) {
                            t.printStackTrace();
                        }
                    });
                }

            }

            @Override
            public void onFailure(Call<MyResponse> call, Throwable t) {
                // When the record call fails, no file is sent, uploadCount stays unchanged and the
                // record stays stored.
                t.printStackTrace();
            }
        });


    }

    /** Deletes the uploaded record and opens Home above the activities it clears. */
    private void deleteRecordAndOpenHome() {
        // After onPause the transaction is committed, so the delete then has its own.
        boolean left = !realm.isInTransaction();
        if (left) realm.beginTransaction();
        // After this the record is no longer valid; no caller reads data again.
        data.deleteFromRealm();
        if (left) realm.commitTransaction();
        Intent myIntent = new Intent(UploadConfirmation.this, Home.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //Clear activities above Home.
        startActivity(myIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Realm write transaction is opened here and committed in onPause. The setters and
        // deleteFromRealm on the managed record run in upload callbacks, and Realm rejects writes
        // to a managed object outside a transaction; a write from a reply that comes after
        // onPause opens and commits its own.
        if (!realm.isInTransaction()) {
            realm.beginTransaction();
        }
    }

    /**
     * Relies on the transaction being open: onResume begins it, and the helpers in upload commit
     * only the transactions they began themselves, so none of them closes this one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Commits every change made while the screen was visible, including the empty-string
        // defaults and a deletion made then.
        realm.commitTransaction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the getDefaultInstance of onCreate.
        realm.close();
    }

}
