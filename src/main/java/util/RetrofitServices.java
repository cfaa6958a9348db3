/*
 * Declares the backend's HTTP endpoints for Retrofit, each path resolved against the base URL of
 * the Retrofit instance that creates this interface. Every method returns a Call that does nothing
 * until the caller runs it with execute or enqueue. A Call runs only once, so a retry needs clone.
 * Response bodies are converted into the pojo type named in each Call. Form-encoded methods send
 * @Field pairs, the multipart method sends named text parts plus one file part, and the methods
 * without parameters send no fields.
 */
package util;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pojo.AllBatches;
import pojo.Brands;
import pojo.Category;
import pojo.DocumentTypeLIst;
import pojo.FormFieldResult;
import pojo.Languages;
import pojo.MyCities;
import pojo.MyResponse;
import pojo.MyStates;
import pojo.Sectors;
import pojo.Skills;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface RetrofitServices {


    /**
     * Sends mobile and password as URL-encoded form fields in the POST body rather than the query
     * string. The reply is read into MyResponse, the same type that uploadImages and uploadData
     * return.
     */
    @FormUrlEncoded
    @POST("webservices/mobilizer_login.php")
    Call<MyResponse> login(@Field("mobile") String mobile, @Field("password") String password);

    @POST("webservices/city_master.php")
    Call<MyCities> getCities();

    @POST("webservices/state_master.php")
    Call<MyStates> getStates();

    /**
     * The project id is sent here as a string form field, unlike the int project_id that
     * uploadData sends; the reply is read into FormFieldResult.
     */
    @FormUrlEncoded
    @POST("webservices/form_fields.php")
    Call<FormFieldResult> getFormFields(@Field("project_id") String projectId);

    /**
     * Sends sector_id as a form field; the reply is read into Skills, whose result field holds a
     * list of Skill.
     */
    @FormUrlEncoded
    @POST("webservices/skill_master.php")
    Call<Skills> getSkills(@Field("sector_id") String sectorId);

    /**
     * The GET calls from here through fetchDocumentType take no arguments, so each URL is the bare
     * path with no query string.
     */
    @GET("webservices/brand_master.php")
    Call<Brands> fetchBrands();

    @GET("webservices/sector_master.php")
    Call<Sectors> fetchSectors();

    @GET("webservices/language_master.php")
    Call<Languages> fetchLanugages();

    /**
     * Reads the brand_category endpoint into Category, a separate reply from the brand list that
     * fetchBrands returns.
     */
    @GET("webservices/brand_category.php")
    Call<Category> fetchCategory();

    @GET("webservices/document_type_master.php")
    Call<DocumentTypeLIst> fetchDocumentType();

    @Multipart
    @POST("webservices/images_upload.php")
    Call<MyResponse> uploadImages(@Part("candidate_id") RequestBody candidate_id,
                                  @Part("photo_type") RequestBody photo_type,
                                  @Part("photo_description") RequestBody photo_description,
                                  @Part MultipartBody.Part photo);


    /**
     * Posts the mobilizer id as a form field and reads the dashboard reply into AllBatches.
     */
    @FormUrlEncoded
    @POST("webservices/mobilizer_dashboard.php")
    Call<AllBatches> getBatches(@Field("mobilizer_id") String id);


    /**
     * Every argument is a String except project_id, so callers must pass values in the declared
     * order. A swapped pair still compiles and goes out under the wrong key. The key, not the
     * parameter name, is what the server receives. work_status is sent twice, once from
     * workstatus and once from workexpstatus, as two pairs in argument order. A null argument is
     * left out of the form body.
     */
    @FormUrlEncoded
    @POST("webservices/candidate_data.php")
    Call<MyResponse> uploadData(@Field("project_id") int proid, @Field("batch_id") String batchid, @Field("first_name") String fname,
                                @Field("last_name") String lname, @Field("father_name") String fathername, @Field("gender") String gender,
                                @Field("contact1") String mobile, @Field("contact2") String alterno, @Field("dob") String db,
                                @Field("agecount") String age, @Field("birth_year") String birthYear, @Field("address") String address,
                                @Field("mobilizer_name") String name, @Field("mob_date") String date, @Field("caste") String caste,
                                @Field("caste_category") String category, @Field("miniority_status") String status, @Field("religion") String relition,
                                @Field("income_group") String incomegroup,
                                @Field("state") String getstate, @Field("district") String districts,
                                @Field("area_type") String traditional,
                                @Field("city") String cities, @Field("pincode") String pin,
                                @Field("email") String email, @Field("adhar_status") String adharstatus,
                                @Field("aadhaar_number") String adharnumber, @Field("last_qualification") String qualification,
                                @Field("work_status") String workstatus, @Field("monthly_income") String income,
                                @Field("passport_number") String passportnumber, @Field("rpldone") String rpl,
                                @Field("language_id") String language, @Field("read") String read,
                                @Field("write") String write, @Field("speak") String speak,
                                @Field("bank_name") String bankName, @Field("bank_branch") String bankBranch,
                                @Field("bank_ifsc") String ifsc, @Field("bank_account") String accountnum,
                                @Field("bank_holder") String accountHolderName, @Field("bank_type") String accountType,
                                @Field("sector_name") String sectorName, @Field("skill_id") String skillIds,
                                @Field("skill_year") String skillExp, @Field("skill_experties") String skillExpert, @Field("skill_desc") String skilldesc,
                                @Field("brand_name") String brandName,
                                @Field("brand_year") String brandYear, @Field("brand_comment") String brandComment,
                                @Field("sector_id") String brandSector, @Field("brand_category") String brandcategory,
                                @Field("organization_name") String orgname,
                                @Field("work_status") String workexpstatus, @Field("work_duration") String durationtotal,
                                @Field("work_designation") String desg, @Field("work_salary") String salary,
                                @Field("work_jobrole") String jobrole, @Field("loan_amount") String loanamount,
                                @Field("loan_projectplan") String plan, @Field("loan_sector") String sectorname,
                                @Field("project_experiance") String projectexp, @Field("project_type") String projectType, @Field("loan_location") String loclocation,
                                @Field("loan_category") String loancategory, @Field("job_sector") String jobsectorname,
                                @Field("job_location") String location, @Field("job_salary") String jobsalary,
                                @Field("job_expectation") String jobexpectation, @Field("job_contract") String jobcontract,
                                @Field("job_relocate") String jobrelocate, @Field("job_cities") String jobcities,
                                @Field("training_relocate") String trainingrelocate, @Field("training_pay") String trainingpay,
                                @Field("training_contract") String trainingcontract, @Field("training_experctation") String trainingexpectation,
                                @Field("training_type") String trainignType, @Field("training_cities") String trainingcities);




}
