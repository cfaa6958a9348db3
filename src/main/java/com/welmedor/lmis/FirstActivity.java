/*
 * Collects the first tab of a per-project registration form (name, birth, contact, caste,
 * religion, income, location and Aadhar answers) and keeps them in a Realm MyData record keyed by
 * the project id. onCreate fetches the project's field list over Retrofit, and setFormFields uses
 * it to mark each field required, leave it optional or hide it; if no tab-1 field stays visible,
 * the record is saved and Second opens at once. States and cities come from the Realm cache, or
 * from the network when the cache is empty, and fetched ones are written back to Realm. onResume
 * opens a Realm write transaction that onPause commits, and the listeners and the Next button
 * write into the shared data object while it is open. Next checks required text fields, radio
 * groups and spinners in that order, copies the text fields into data, inserts it and opens Second
 * with the field list and project id.
 */
package com.welmedor.lmis;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.ganfra.materialspinner.MaterialSpinner;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import pojo.City;
import pojo.FormField;
import pojo.FormFieldResult;
import pojo.MyCities;
import pojo.MyData;
import pojo.MyStates;
import pojo.State;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.RetrofitFactory;
import util.RetrofitServices;

/**
 * The widget fields below are filled by ButterKnife.bind in onCreate and can only be used after
 * that call.
 */
public class FirstActivity extends AppCompatActivity {


    @BindView(R.id.fname_et)
    TextInputEditText fname;

    @BindView(R.id.lname_et)
    TextInputEditText lname;

    @BindView(R.id.fathername_et)
    TextInputEditText fatherNmae;

    @BindView(R.id.age_et)
    TextInputEditText ageEt;

    @BindView(R.id.mail_et)
    TextInputEditText mailEt;

    @BindView(R.id.fname_layout)
    TextInputLayout fnamel;

    @BindView(R.id.dob_et)
    TextInputEditText dobET;

    @BindView(R.id.age_layout)
    TextInputLayout ageLayout;

    @BindView(R.id.birth_year_et)
    TextInputEditText birthYear;

    @BindView(R.id.mob1_layout)
    TextInputLayout mob1Layout;


    @BindView(R.id.mob1_et)
    TextInputEditText mob1;

    @BindView(R.id.mob2_et)
    TextInputEditText mob2;

    @BindView(R.id.caste_et)
    TextInputEditText caste;

    @BindView(R.id.pincodeET)
    TextInputEditText pincodeET;

    @BindView(R.id.caste_sp)
    MaterialSpinner spinner;

    @BindView(R.id.religion_sp)
    MaterialSpinner religionSP;

    @BindView(R.id.income_sp)
    MaterialSpinner incomeSP;

    @BindView(R.id.area_sp)
    MaterialSpinner areaSP;

    @BindView(R.id.qual_sp)
    MaterialSpinner qualSP;

    @BindView(R.id.work_sp)
    MaterialSpinner workSP;

    @BindView(R.id.total_income_sp)
    MaterialSpinner monthlyIncomeSP;


    @BindView(R.id.radioGroup)
    RadioGroup genderRG;

    @BindView(R.id.minorityRG)
    RadioGroup minorityRG;

    @BindView(R.id.radioGroup2)
    RadioGroup aadharRG;

    @BindView(R.id.male_rb)
    RadioButton maleRB;

    @BindView(R.id.female_rb)
    RadioButton femaleRB;

    @BindView(R.id.yesRB)
    RadioButton minorityRBYes;

    @BindView(R.id.noRB)
    RadioButton minorityRBNo;

    @BindView(R.id.adhar_yes_rb)
    RadioButton aadharRBYes;

    @BindView(R.id.adhar_rb_no)
    RadioButton aadharRBNo;

    @BindView(R.id.nextBtn)
    MaterialButton nextBtn;

    @BindView(R.id.back_btn)
    MaterialButton back;

    @BindView(R.id.type_sp)
    MaterialSpinner citySP;

    @BindView(R.id.state_sp)
    MaterialSpinner stateSP;

    @BindView(R.id.cityET)
    TextInputEditText cityET;

    @BindView(R.id.addrs_et)
    TextInputEditText addressET;

    @BindView(R.id.progressBar)
    ProgressBar pbar;

    /**
     * Record being edited. onResume replaces it with the stored MyData whose pid equals projectId,
     * or with a new unmanaged one carrying that pid. The spinner, radio and date listeners and the
     * Next button all write into whichever object is current.
     */
    MyData data;

    /**
     * Kept in the same order as statesArr, so state spinner row p names states.get(p); the state
     * listener relies on this to find the id it stores and the cities it loads.
     */
    private List<State> states;
    /**
     * Holds every cached or fetched city until a state is picked, then only that state's cities.
     * citySP positions index into this list, so it is replaced together with cityArr and the city
     * adapter.
     */
    private List<City> cities;
    /**
     * Display names copied from states and cities in the same order, used as the spinner adapters'
     * data.
     */
    String[] statesArr, cityArr;

    /**
     * Fixed option lists built in onCreate. setData looks stored labels up in them to restore
     * spinner positions, so each must keep the order of the array given to its adapter.
     */
    List<String> castList, religionList, incomeList, areasList, qualificationList, workList, monthlyIncomeList;

    /**
     * Retrofit interface built in onCreate; used for the field list and, when the Realm cache is
     * empty, for states and cities.
     */
    private RetrofitServices services;

    /**
     * View ids added by setFormFields for required fields. The Next handler stops at the first
     * empty text field in mandatoryFields but reports every unset spinner in mandatorySpinners.
     */
    List<Integer> mandatoryFields, mandatorySpinners;
    /**
     * Holds the keys gender, minority and adhar, added by setFormFields for required radio groups
     * and matched by string in the Next handler.
     */
    List<String> mandatoryRadios;
    /**
     * Field definitions for the whole project from getFormFields. It stays null until that call
     * succeeds, which keeps the Next button inert, and it is passed on to Second as a parcelable
     * list.
     */
    ArrayList<FormField> formList;

    /**
     * Project id from the launching intent; onResume also uses it as the MyData primary key, so it
     * has to parse as an integer.
     */
    String projectId;

    /**
     * Root of the layout, searched by tag to hide fields whose status is neither required nor
     * optional.
     */
    @BindView(R.id.rootLayout)
    ConstraintLayout rootLayout;

    // Set to 1 when this tab has at least one visible field; otherwise the form skips to the next screen
    int flag = 0;

    /**
     * Default Realm instance opened in onCreate and closed in onDestroy; every Realm read and
     * write in this class goes through it.
     */
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        ButterKnife.bind(this);

        // The interface has to exist before the getFormFields request just below is made.
        services = RetrofitFactory.getRetrofit().create(RetrofitServices.class);

        mandatoryFields = new ArrayList<>();
        mandatoryRadios = new ArrayList<>();

        projectId = getIntent().getStringExtra("proj_id");

        mandatorySpinners = new ArrayList<>();

        // The field list decides which views are shown, required or hidden, so the progress bar
        // stays up until it answers. Retrofit delivers the callback on the main thread after
        // onCreate has returned, so realm, which is only opened further down, is set by the time
        // the callback uses it.
        services.getFormFields(projectId).enqueue(new Callback<FormFieldResult>() {
            @Override
            public void onResponse(Call<FormFieldResult> call, Response<FormFieldResult> response) {

                // A non-success status has no body and takes the failure path.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // getResult holds the fields of every tab; setFormFields keeps only tab 1 and sets
                // flag when any of them is required or optional.
                formList = response.body().getResult();
                pbar.setVisibility(View.GONE);
                System.out.println(formList);
                setFormFields();
                // flag still at 0 means no tab-1 field is visible, so there is nothing to fill in:
                // the current record is saved and Second opens in place of this screen.
                if (flag == 0) {
                    // The transaction of onResume is closed while the screen is paused, so an
                    // answer that comes then opens its own; fetchStates and fetchCities do the same.
                    boolean inTransaction = realm.isInTransaction();
                    if (!inTransaction) realm.beginTransaction();
                    realm.insert(data);
                    if (!inTransaction) realm.commitTransaction();
                    Intent intent = new Intent(FirstActivity.this, Second.class);
                    intent.putParcelableArrayListExtra("form_field", formList);
                    intent.putExtra("proj_id", projectId);

                    startActivity(intent);
                    // finish removes this screen, so Back from Second does not land on an empty
                    // form.
                    finish();
                }

            }

            @Override
            public void onFailure(Call<FormFieldResult> call, Throwable t) {
                // On failure formList stays null, so no field is marked and the Next button
                // ignores clicks; the request is not retried.
                pbar.setVisibility(View.GONE);
                t.printStackTrace();
            }
        });

        // Back only closes the screen; text typed since the last successful Next is not copied
        // into data.
        back.setOnClickListener(view -> finish());


        System.out.println(")))))))))" + projectId);

        // Realm.init has to run before getDefaultInstance, and the form-field callback above
        // relies on realm being opened here before it fires.
        Realm.init(this);
        realm = Realm.getDefaultInstance();


        // Each option array feeds both an adapter and a List used by setData; the selection
        // listeners store the label text itself, not its position.
        String[] CastItems = {"General", "OBC", "SC", "ST"};
        castList = Arrays.asList(CastItems);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, CastItems);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);

        String[] RELIGIONS = {"Hindu", "Muslim", "Sikh", "Christian", "Buddhist", "Other"};
        religionList = Arrays.asList(RELIGIONS);
        arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, RELIGIONS);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        religionSP.setAdapter(arrayAdapter);

        String[] INCOME = {"BPL", "EWS", "Other"};
        incomeList = Arrays.asList(INCOME);
        arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, INCOME);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        incomeSP.setAdapter(arrayAdapter);

        String[] AREAS = {"Urban", "Rural", "Semi Urban", "Metro"};
        areasList = Arrays.asList(AREAS);
        arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, AREAS);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        areaSP.setAdapter(arrayAdapter);

        String[] QUALIFICATIONS = {"Illiterate", "Post Graduate", "Graduate", "High Secondary", "High School", "Middle Class", "Diploma", "Other"};

        qualificationList = Arrays.asList(QUALIFICATIONS);
        arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, QUALIFICATIONS);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        qualSP.setAdapter(arrayAdapter);

        String[] WORKS = {"Unemployed", "Self-Employed", "Employed in Unorganized Sector", "Employed in Organized Sector", "Studying"};
        workList = Arrays.asList(WORKS);
        arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, WORKS);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        workSP.setAdapter(arrayAdapter);

        String[] monltyIncome = {"0-5k", "5k-10k", "10k-20k", "20k-30k", "30k-50k"};
        monthlyIncomeList = Arrays.asList(monltyIncome);
        arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, monltyIncome);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthlyIncomeSP.setAdapter(arrayAdapter);

        // The fixed-spinner listeners all follow this pattern: a position of -1 is ignored, and
        // any other position is used directly as an index into the option array whose label is
        // stored in data.
        monthlyIncomeSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != -1)
                    data.setMontlyIncome(monltyIncome[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        workSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != -1)
                    data.setWorkStatus(WORKS[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        qualSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != -1)
                    data.setLastQualification(QUALIFICATIONS[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        areaSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != -1)
                    data.setAreaType(AREAS[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        incomeSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != -1)
                    data.setIncomeGroup(INCOME[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        religionSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != -1)
                    data.setReligion(RELIGIONS[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Typing a space at the end of the first name moves focus to the last-name field, so a
        // full name typed into one box carries on in the next. The space itself stays in fname and
        // is trimmed when Next copies the text.
        fname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    char last = s.toString().charAt(s.length() - 1);
                    if (last == ' ') {
                        lname.requestFocus();
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != -1)
                    data.setCastCategory(CastItems[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // States and cities cached in Realm by an earlier fetch are used without a network call,
        // and a non-empty state cache also hides the progress bar. Each result is copied into an
        // ArrayList.
        RealmResults<State> stateRealmResults = realm.where(State.class).findAll();
        if (stateRealmResults != null && stateRealmResults.size() > 0) {
            states = new ArrayList<>(stateRealmResults);
            pbar.setVisibility(View.GONE);
        }
        RealmResults<City> cityRealmResults = realm.where(City.class).findAll();
        if (cityRealmResults != null && cityRealmResults.size() > 0) {
            cities = new ArrayList<>(cityRealmResults);
        }


        // An empty cache calls fetchStates, which fills the spinner when it answers. Until then
        // the state spinner has no adapter, and setData skips the state selection because states
        // is null.
        if (states == null || states.size() == 0)
            fetchStates();
        else {
            statesArr = new String[states.size()];
            for (int i = 0; i < states.size(); i++)
                statesArr[i] = states.get(i).getName();

            arrayAdapter = new ArrayAdapter<String>
                    (this, android.R.layout.simple_spinner_item, statesArr);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            stateSP.setAdapter(arrayAdapter);
        }
        // Cities are read unfiltered here; the state listener narrows them to the chosen state
        // later.
        if (cities == null || cities.size() == 0)
            fetchCities();
        else {
            cityArr = new String[cities.size()];
            for (int i = 0; i < cities.size(); i++)
                cityArr[i] = cities.get(i).getName();
            arrayAdapter = new ArrayAdapter<String>
                    (this, android.R.layout.simple_spinner_item, cityArr);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            citySP.setAdapter(arrayAdapter);
        }

        // position indexes the current cities list, which the state listener replaces, so the
        // stored id comes from the list shown when the choice is made.
        citySP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != -1)
                    data.setCity(cities.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // On a fresh instance data is still null here, so the new record gets a pid one above the
        // largest stored pid, or 1 when Realm has none (max returns null then); a stored maximum
        // of 4 gives 5. onResume, which runs after onCreate, then replaces this object with the
        // record keyed by projectId.
        if (data == null) {
            data = new MyData();
            Number primaryKeyId = realm.where(MyData.class)
                    .max("pid");
            int nextPrimary = 1;
            if (primaryKeyId != null) {
                nextPrimary = primaryKeyId.intValue() + 1;
            }
            data.setPid(nextPrimary);
        } else {
            setData();
        }

        // The radio listeners store fixed strings that setData compares against to restore the
        // checks; any checked id other than the male or yes button stores the other value.
        genderRG.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.male_rb) {
                data.setGender("Male");
            } else data.setGender("Female");
        });

        minorityRG.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.yesRB) {
                data.setMinorityStatus("Yes");
            } else data.setMinorityStatus("No");
        });

        aadharRG.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.adhar_yes_rb) {
                data.setAadhar("Yes");
            } else data.setAadhar("No");
        });

        // Picking a state stores its id and rebuilds the city spinner from the Realm cities whose
        // stateid equals that id, so the city listener and cityArr index the new list. If data
        // already has a city, its row is found with City.equals on a City built from the stored
        // id, shifted by one for the hint as in setData; an id that is not in the list gives
        // indexOf -1 and so row 0, the hint.
        stateSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != -1) {
                    data.setState(states.get(position).getId());
                    Log.e("selected", states.get(position).toString());

                    RealmResults<City> cityRealmResults = realm.where(City.class).equalTo("stateid", states.get(position).getId()).findAll();
                    cities = new ArrayList<>(cityRealmResults);
                    cityArr = new String[cities.size()];
                    for (int i = 0; i < cities.size(); i++)
                        cityArr[i] = cities.get(i).getName();
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>
                            (FirstActivity.this, android.R.layout.simple_spinner_item, cityArr);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    citySP.setAdapter(arrayAdapter);
                    String city = data.getCity();
                    if (city != null && city.length() > 0)
                        citySP.setSelection(cities.indexOf(new City(data.getCity())) + 1);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Next runs three checks in order, and each failing check returns before the next one:
        // text fields, radio groups, spinners. Only the first empty text field is flagged, with
        // focus and an error, while every missing radio choice and spinner gets its own toast.
        nextBtn.setOnClickListener(view -> {
            // A null field list means the fetch has not succeeded, so the click is ignored.
            if (formList == null) return;
            // This local flag hides the field of the same name and only records a failed check.
            boolean flag = false;
            for (int id : mandatoryFields) {
                // The view is cast to TextInputEditText, so every id in mandatoryFields must
                // belong to such a view, which setFormFields ensures by adding only edit-text ids
                // there.
                if ((((TextInputEditText) findViewById(id)).getText().toString().trim().length() == 0)) {
                    findViewById(id).requestFocus();
                    ((TextInputEditText) findViewById(id)).setError("This field is mandatory!");
                    flag = true;

                    if (id == R.id.bondY) {
                        Toast.makeText(getApplicationContext(), "please enter your age", Toast.LENGTH_LONG).show();
                    }
                    break;
                }
            }
            if (flag) return;

            // Unlike the text check, this loop does not stop at the first miss, so each missing
            // choice shows a toast; only the gender group requests focus.
            for (String key : mandatoryRadios) {
                if (key.equals("gender") && (!maleRB.isChecked() && !femaleRB.isChecked())) {
                    findViewById(R.id.radioGroup).requestFocus();
                    flag = true;
                    Toast.makeText(getApplicationContext(), "choose gender", Toast.LENGTH_LONG).show();
                }
                if (key.equals("minority") && (!minorityRBYes.isChecked() && !minorityRBNo.isChecked())) {
                    flag = true;
                    Toast.makeText(getApplicationContext(), "choose minority", Toast.LENGTH_LONG).show();
                }
                if (key.equals("adhar") && (!aadharRBNo.isChecked() && !aadharRBYes.isChecked())) {
                    Toast.makeText(getApplicationContext(), "choose Aadhar status", Toast.LENGTH_LONG).show();
                    flag = true;
                }
            }
            if (flag) return;

            // Position 0 is the hint row, so 0 means nothing chosen. The toast text uses the hint,
            // which carries the " *" added by setFormFields.
            for (int id : mandatorySpinners) {
                if (((MaterialSpinner) findViewById(id)).getSelectedItemPosition() == 0) {
                    ((MaterialSpinner) findViewById(id)).setError("this field is mandatory!");
                    Toast.makeText(getApplicationContext(), "select " + ((MaterialSpinner) findViewById(id)).getHint().toString(), Toast.LENGTH_LONG).show();
                    flag = true;
                }
            }
            if (flag) return;

            // Text fields are copied only here, on a successful Next; spinner, radio, state and
            // city values were already written by their listeners.
            data.setFirst_name(fname.getText().toString().trim());
            data.setLast_name(lname.getText().toString().trim());
            data.setFather_name(fatherNmae.getText().toString().trim());
            data.setAge(ageEt.getText().toString().trim());
            data.setDob(dobET.getText().toString().trim());
            data.setBirth_year(birthYear.getText().toString().trim());
            data.setMob1(mob1.getText().toString().trim());
            data.setMob2(mob2.getText().toString().trim());
            data.setEmail(mailEt.getText().toString().trim());
            data.setCaste(caste.getText().toString().trim());
            data.setCityArea(cityET.getText().toString().trim());
            data.setAddress(addressET.getText().toString().trim());
            data.setPincode(pincodeET.getText().toString().trim());

            // The insert runs inside the transaction opened in onResume and committed in onPause.
            realm.insert(data);


            // This screen stays on the back stack, unlike the skip path in the form-field
            // callback, so Back from Second returns here.
            Intent intent = new Intent(this, Second.class);
            intent.putParcelableArrayListExtra("form_field", formList);
            intent.putExtra("proj_id", projectId);

            startActivity(intent);

        });

        // The picked date goes into the shared static calendar, is written to the date field as
        // MM/dd/yy, and is used to work out the age shown in ageEt.
        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat MMDDyy = new SimpleDateFormat("MM/dd/yy", Locale.US);
                try {
                    // Formatting and parsing back drops the time of day from calendar, leaving
                    // midnight of the chosen day, so only year, month and day take part in the age
                    // count.
                    Date dob = MMDDyy.parse(MMDDyy.format(calendar.getTime()));
                    Date currentDate = new Date();
                    // getYear counts years from 1900 and getMonth runs from 0 to 11, so each side
                    // becomes a plain month count and their difference is the calendar months
                    // between the two.
                    int months = currentDate.getMonth() + (currentDate.getYear() * 12);
                    months -= dob.getMonth() + (dob.getYear() * 12);
                    // The last month counts only once today's day of the month reaches the birth
                    // day.
                    if (currentDate.getDate() < dob.getDate()) months--;

                    // years is the whole years in that month count. With the numbers above, 236
                    // / 12 = 19, and 236 % 12 = 8, so the field shows "19 years, 8 months".
                    int years = months / 12;
                    months %= 12;
                    // For a raw count of 25 months, with today's day of month 10 and a birth day
                    // of 15, the count drops to 24, which gives 2 years and 0 months. A negative
                    // year count hides the age row rather than showing a negative age.
                    if (years >= 0) {
                        ageEt.setText(years + " years, " + months + " months");
                        ageLayout.setVisibility(View.VISIBLE);
                    }

                    else {
                        ageLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A parse failure skips the age update, but the date field is still set below.
                    e.printStackTrace();
                }
                dobET.setText(MMDDyy.format(calendar.getTime()));
            }
        };

        // The dialog opens at fixed year, month and day arguments, not at the date already in the
        // field, and its month argument is zero-based as in Calendar. setMaxDate to now keeps
        // future days out of the picker.
        dobET.setOnClickListener(view -> {
            DatePickerDialog datePicker = new DatePickerDialog(FirstActivity.this, datePickerListener, 1990, 1, 1);
            datePicker.getDatePicker().setMaxDate(new Date().getTime());
            datePicker.show();
        });

    }


    /**
     * Applies the server's status for each tab-1 field: field_id picks a widget; "required" adds
     * it to the matching mandatory list, appends " *" to its hint or label and sets flag;
     * "optional" only sets flag; any other status hides it. Ids 3-7, 9-12 and 20-22 are text
     * fields, 8, 14 and 23 radio groups, and 13, 15-19 and 24-26 spinners. Any other field id is
     * ignored.
     */
    private void setFormFields() {

        for (FormField field : formList) {
            if (field.getTab_id().equals("1"))
                switch (field.getField_id()) {
                    case "3":
                        if (field.getStatus().equals("required")) {
                            mandatoryFields.add(R.id.fname_et);
                            flag = 1;
                            ((TextInputLayout) fname.getParent().getParent()).setHint(fname.getHint().toString() + " *");
                        } else {
                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else
                                rootLayout.findViewById(R.id.fnamecover).findViewWithTag("3").setVisibility(View.GONE);
                        }
                        break;
                    case "4":
                        if (field.getStatus().equals("required")) {
                            mandatoryFields.add(R.id.lname_et);
                            flag = 1;
                            ((TextInputLayout) lname.getParent().getParent()).setHint(lname.getHint().toString() + " *");

                        } else {
                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else
                                rootLayout.findViewWithTag("4").setVisibility(View.GONE);
                        }
                        break;
                    case "5":
                        if (field.getStatus().equals("required")) {
                            mandatoryFields.add(R.id.fathername_et);
                            flag = 1;
                            ((TextInputLayout) fatherNmae.getParent().getParent()).setHint(fatherNmae.getHint().toString() + " *");
                        } else {
                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else
                                rootLayout.findViewWithTag("5").setVisibility(View.GONE);
                        }
                        break;


                    case "6":
                        if (field.getStatus().equals("required")) {
                            mandatoryFields.add(R.id.dob_et);
                            flag = 1;
                            ((TextInputLayout) dobET.getParent().getParent()).setHint(dobET.getHint().toString() + " *");
                        } else {
                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else {
                                // Hiding the date of birth also hides the age row, since the age
                                // is only worked out from the date picker.
                                rootLayout.findViewWithTag("6").setVisibility(View.GONE);

                                rootLayout.findViewById(R.id.age_layout).setVisibility(View.GONE);
                                rootLayout.findViewById(R.id.age_et).setVisibility(View.GONE);
                            }

                        }
                        break;

                    case "7":
                        if (field.getStatus().equals("required")) {
                            mandatoryFields.add(R.id.birth_year_et);
                            flag = 1;
                            ((TextInputLayout) birthYear.getParent().getParent()).setHint(birthYear.getHint().toString() + " *");

                        } else {
                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else
                                rootLayout.findViewWithTag("7").setVisibility(View.GONE);
                        }
                        break;

                    case "8":
                        if (field.getStatus().equals("required")) {
                            mandatoryRadios.add("gender");
                            flag = 1;
                            TextView tv = findViewById(R.id.gender_tv);
                            // Radio groups have no hint, so the asterisk goes on the label;
                            // joining getText with " *" also turns any styled label into plain
                            // text.
                            tv.setText(tv.getText() + " *");
                        } else {
                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else {
                                // Radio fields are hidden through their label and group ids rather
                                // than a tag.
                                findViewById(R.id.gender_tv).setVisibility(View.GONE);
                                findViewById(R.id.radioGroup).setVisibility(View.GONE);
                            }
                        }
                        break;
                    case "9":
                        if (field.getStatus().equals("required")) {
                            mandatoryFields.add(R.id.mob1_et);
                            flag = 1;
                            ((TextInputLayout) mob1.getParent().getParent()).setHint(mob1.getHint().toString() + " *");

                        } else {
                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else
                                rootLayout.findViewWithTag("9").setVisibility(View.GONE);
                        }
                        break;
                    case "10":
                        if (field.getStatus().equals("required")) {
                            mandatoryFields.add(R.id.mob2_et);
                            flag = 1;
                            ((TextInputLayout) mob2.getParent().getParent()).setHint(mob2.getHint().toString() + " *");

                        } else {
                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else
                                rootLayout.findViewWithTag("10").setVisibility(View.GONE);
                        }
                        break;
                    case "11":
                        if (field.getStatus().equals("required")) {
                            mandatoryFields.add(R.id.mail_et);
                            flag = 1;
                            ((TextInputLayout) mailEt.getParent().getParent()).setHint(mailEt.getHint().toString() + " *");

                        } else {

                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else
                                rootLayout.findViewWithTag("11").setVisibility(View.GONE);
                        }
                        break;
                    case "12":
                        if (field.getStatus().equals("required")) {
                            mandatoryFields.add(R.id.caste_et);
                            ((TextInputLayout) caste.getParent().getParent()).setHint(caste.getHint().toString() + " *");
                            flag = 1;
                        } else {

                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else
                                rootLayout.findViewWithTag("12").setVisibility(View.GONE);
                        }
                        break;
                    case "13":
                        if (field.getStatus().equals("required")) {
                            mandatorySpinners.add(R.id.caste_sp);
                            // MaterialSpinner holds its own hint, so the asterisk is appended
                            // there, and the Next toast later shows it.
                            spinner.setHint(spinner.getHint() + " *");
                            flag = 1;
                        } else {
                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else
                                rootLayout.findViewWithTag("13").setVisibility(View.GONE);
                        }
                        break;
                    case "14":
                        if (field.getStatus().equals("required")) {
                            mandatoryRadios.add("minority");
                            flag = 1;
                            TextView tv = findViewById(R.id.minority_tv);
                            tv.setText(tv.getText() + " *");
                        } else {
                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else {
                                findViewById(R.id.minority_tv).setVisibility(View.GONE);
                                findViewById(R.id.minorityRG).setVisibility(View.GONE);
                            }
                        }
                        break;
                    case "15":
                        if (field.getStatus().equals("required")) {
                            mandatorySpinners.add(R.id.religion_sp);
                            religionSP.setHint(religionSP.getHint() + " *");
                            flag = 1;
                        } else {
                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else
                                rootLayout.findViewWithTag("15").setVisibility(View.GONE);
                        }
                        break;

                    case "16":
                        if (field.getStatus().equals("required")) {
                            mandatorySpinners.add(R.id.income_sp);
                            incomeSP.setHint(incomeSP.getHint() + " *");
                            flag = 1;
                        } else {
                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else
                                rootLayout.findViewWithTag("16").setVisibility(View.GONE);
                        }
                        break;


                    case "17":
                        if (field.getStatus().equals("required")) {
                            mandatorySpinners.add(R.id.state_sp);
                            stateSP.setHint(stateSP.getHint() + " *");
                            flag = 1;
                        } else {
                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else
                                rootLayout.findViewWithTag("17").setVisibility(View.GONE);
                        }
                        break;


                    case "18":
                        if (field.getStatus().equals("required")) {
                            mandatorySpinners.add(R.id.type_sp);
                            citySP.setHint(citySP.getHint() + " *");
                            flag = 1;
                        } else {
                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else
                                rootLayout.findViewWithTag("18").setVisibility(View.GONE);
                        }
                        break;

                    case "19":
                        if (field.getStatus().equals("required")) {
                            mandatorySpinners.add(R.id.area_sp);
                            areaSP.setHint(areaSP.getHint() + " *");
                            flag = 1;
                        } else {
                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else
                                rootLayout.findViewWithTag("19").setVisibility(View.GONE);
                        }
                        break;

                    case "20":
                        if (field.getStatus().equals("required")) {
                            mandatoryFields.add(R.id.cityET);
                            ((TextInputLayout) cityET.getParent().getParent()).setHint(cityET.getHint().toString() + " *");
                            flag = 1;
                        } else {
                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else
                                rootLayout.findViewWithTag("20").setVisibility(View.GONE);
                        }
                        break;
                    case "21":
                        if (field.getStatus().equals("required")) {
                            mandatoryFields.add(R.id.addrs_et);
                            flag = 1;
                            ((TextInputLayout) addressET.getParent().getParent()).setHint(addressET.getHint().toString() + " *");

                        } else {
                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else
                                rootLayout.findViewWithTag("21").setVisibility(View.GONE);
                        }
                        break;
                    case "22":
                        if (field.getStatus().equals("required")) {
                            mandatoryFields.add(R.id.pincodeET);
                            flag = 1;
                            ((TextInputLayout) pincodeET.getParent().getParent()).setHint(pincodeET.getHint().toString() + " *");

                        } else {
                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else
                                rootLayout.findViewWithTag("22").setVisibility(View.GONE);
                        }
                        break;
                    case "23":
                        if (field.getStatus().equals("required")) {
                            mandatoryRadios.add("adhar");
                            flag = 1;
                            TextView tv = findViewById(R.id.adhar_tv);
                            tv.setText(tv.getText() + " *");
                        } else {
                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else {
                                findViewById(R.id.adhar_tv).setVisibility(View.GONE);
                                findViewById(R.id.radioGroup2).setVisibility(View.GONE);
                            }
                        }
                        break;
                    case "24":
                        if (field.getStatus().equals("required")) {
                            mandatorySpinners.add(R.id.qual_sp);
                            qualSP.setHint(qualSP.getHint() + " *");
                            flag = 1;
                        } else {
                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else
                                rootLayout.findViewWithTag("24").setVisibility(View.GONE);
                        }
                        break;

                    case "25":
                        if (field.getStatus().equals("required")) {
                            mandatorySpinners.add(R.id.work_sp);
                            workSP.setHint(workSP.getHint() + " *");
                            flag = 1;
                        } else {
                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else
                                rootLayout.findViewWithTag("25").setVisibility(View.GONE);
                        }
                        break;
                    case "26":
                        if (field.getStatus().equals("required")) {
                            mandatorySpinners.add(R.id.total_income_sp);
                            monthlyIncomeSP.setHint(monthlyIncomeSP.getHint() + " *");
                            flag = 1;
                        } else {
                            if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else
                                rootLayout.findViewWithTag("26").setVisibility(View.GONE);
                        }
                        break;
                }
        }
    }

    @Override
    protected void onResume() {
        // onResume runs after onCreate and again each time the user returns, for example from
        // Second, so the record is reloaded and the widgets are refilled from it each time.
        super.onResume();

        // A Realm write transaction stays open from here until onPause commits it. The
        // realm.insert calls in the Next handler and in fetchStates and fetchCities write inside
        // this transaction (an answer that comes while the screen is paused opens its own).
        realm.beginTransaction();

        // projectId doubles as the primary key here; Integer.valueOf throws NumberFormatException
        // for a null or non-numeric id. A record found here is a managed object, so the listeners'
        // setter calls on it need the transaction opened above.
        data = realm.where(MyData.class).equalTo("pid", Integer.valueOf(projectId)).findFirst();

        // When no record exists yet, the new object stays unmanaged until the Next button (or the
        // skip to Second) inserts it.
        if (data == null) {
            data = new MyData();
            data.setPid(Integer.valueOf(projectId));
        } else {
            setData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Commits everything written since onResume, including listener changes to a managed data
        // object and any insert from Next; it depends on onResume having begun the transaction.
        realm.commitTransaction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the getDefaultInstance of onCreate.
        realm.close();
    }

    /**
     * Copies a stored record back into the widgets. Radio buttons are checked only for the exact
     * strings the listeners store, so any other value leaves a group unchecked; setText shows an
     * empty field for a null value.
     */
    private void setData() {

        if ("Male".equals(data.getGender()))
            maleRB.setChecked(true);
        if ("Female".equals(data.getGender()))
            femaleRB.setChecked(true);
        if ("Yes".equals(data.getAadhar()))
            aadharRBYes.setChecked(true);
        if ("No".equals(data.getAadhar()))
            aadharRBNo.setChecked(true);
        if ("Yes".equals(data.getMinorityStatus()))
            minorityRBYes.setChecked(true);
        if ("No".equals(data.getMinorityStatus()))
            minorityRBNo.setChecked(true);
        fname.setText(data.getFirst_name());
        fatherNmae.setText(data.getFather_name());
        lname.setText(data.getLast_name());

        mailEt.setText(data.getEmail());
        dobET.setText(data.getDob());
        cityET.setText(data.getCityArea());
        addressET.setText(data.getAddress());


        // The age row is shown only when an age string was stored, since otherwise only the date
        // picker reveals it.
        if (data.getAge() != null && data.getAge().length() > 0) {
            ageEt.setText(data.getAge());
            ageLayout.setVisibility(View.VISIBLE);
        }

        birthYear.setText(data.getBirth_year());

        mob1.setText(data.getMob1());
        mob2.setText(data.getMob2());

        caste.setText(data.getCaste());

        pincodeET.setText(data.getPincode());

        // Spinner position 0 is the hint, so stored values are offset by one
        spinner.setSelection(castList.indexOf(data.getCastCategory()) + 1);
        // A label that is null or not in its list gives indexOf -1 and so position 0, the hint
        // row.
        religionSP.setSelection(religionList.indexOf(data.getReligion()) + 1);
        incomeSP.setSelection(incomeList.indexOf(data.getIncomeGroup()) + 1);
        areaSP.setSelection(areasList.indexOf(data.getAreaType()) + 1);
        qualSP.setSelection(qualificationList.indexOf(data.getLastQualification()) + 1);
        workSP.setSelection(workList.indexOf(data.getWorkStatus()) + 1);
        monthlyIncomeSP.setSelection(monthlyIncomeList.indexOf(data.getMontlyIncome()) + 1);

        // states is null while fetchStates is still pending, and then the state stays unselected;
        // the lookup uses State.equals on a State built from the stored id.
        if (states != null)
            stateSP.setSelection(states.indexOf(new State(data.getState())) + 1);
    }

    /**
     * Downloads every state, caches each one in Realm for the next onCreate, and fills the state
     * spinner with names kept in the same order as states. A null or empty result is still
     * assigned to states but leaves the spinner untouched.
     */
    private void fetchStates() {
        services.getStates().enqueue(new Callback<MyStates>() {
            @Override
            public void onResponse(Call<MyStates> call, Response<MyStates> response) {

                // A non-success status has no body and is dropped like a failure.
                if (response.body() == null) return;
                states = response.body().getResult();
                if (states != null && states.size() > 0) {
                    statesArr = new String[states.size()];
                    boolean inTransaction = realm.isInTransaction();
                    if (!inTransaction) realm.beginTransaction();
                    for (int i = 0; i < states.size(); i++) {
                        statesArr[i] = states.get(i).getName();
                        // This insert writes into the transaction opened in onResume, or into its
                        // own while the screen is paused.
                        realm.insert(states.get(i));
                    }
                    if (!inTransaction) realm.commitTransaction();
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>
                            (FirstActivity.this, android.R.layout.simple_spinner_item, statesArr);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Setting a new adapter lets the state listener index states by row, since
                    // both come from the same list.
                    stateSP.setAdapter(arrayAdapter);
                }

            }

            @Override
            public void onFailure(Call<MyStates> call, Throwable t) {
                t.printStackTrace();
            }
        });

    }

    /**
     * Same pattern as fetchStates, for all cities. The list stays unfiltered until a state is
     * picked; the state listener then rebuilds it from the Realm rows this insert has just
     * written.
     */
    private void fetchCities() {
        services.getCities().enqueue(new Callback<MyCities>() {
            @Override
            public void onResponse(Call<MyCities> call, Response<MyCities> response) {

                // A missing body, as for a non-success status, drops the answer and leaves the
                // city spinner as it was.
                if (response.body() == null) return;
                cities = response.body().getResult();

                if (cities != null && cities.size() > 0) {
                    cityArr = new String[cities.size()];
                    boolean inTransaction = realm.isInTransaction();
                    if (!inTransaction) realm.beginTransaction();
                    for (int i = 0; i < cities.size(); i++) {
                        cityArr[i] = cities.get(i).getName();
                        realm.insert(cities.get(i));
                    }
                    if (!inTransaction) realm.commitTransaction();
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>
                            (FirstActivity.this, android.R.layout.simple_spinner_item, cityArr);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    citySP.setAdapter(arrayAdapter);
                }

            }

            @Override
            public void onFailure(Call<MyCities> call, Throwable t) {
                t.printStackTrace();
            }
        });

    }


    public static final Pattern VALID_EMAIL_ADDRESS_REGEX =
            Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
    String pattern = "^(0|[+91]{3})?[7-9][0-9]{9}$";
    /**
     * Static, so every instance of this screen shares one Calendar, which keeps the last picked
     * date; the date listener sets only its year, month and day.
     */
    static final Calendar calendar = Calendar.getInstance();

}
