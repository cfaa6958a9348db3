/*
 * Drives one step of a project form. It reads the project id and the form-field list from the
 * launching intent. By each field's status it shows, hides or stars the mobilization date,
 * language, adhar and passport inputs, and it edits the project's MyData record in Realm. onResume
 * opens a Realm transaction and onPause commits it, so record setters called from listeners while
 * the screen is visible run inside that transaction. Languages come from the stored record or,
 * when none are stored, from a Retrofit call whose answer is appended to that record. Next checks
 * the required inputs, writes the values back and opens Third with the same extras.
 */
package com.welmedor.lmis;

import adapters.LanguageAdapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pojo.FormField;
import pojo.Language;
import pojo.Languages;
import pojo.MyData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.RetrofitFactory;
import util.RetrofitServices;

public class Second extends AppCompatActivity implements LanguageAdapter.LanguageUpdateListener {
    @BindView(R.id.nextBtn)
    MaterialButton nextBtn;
    @BindView(R.id.back_btn)
    MaterialButton back;

    @BindView(R.id.mobilizer_cv)
    ConstraintLayout mobilizerCV;
    @BindView(R.id.mobizer_layout)
    ConstraintLayout mobilizerLayout;
    @BindView(R.id.id_proof_cv)
    ConstraintLayout idProofCV;
    @BindView(R.id.id_proof_layout)
    ConstraintLayout idProofLayout;

    @BindView(R.id.mobilizer_et)
    TextInputEditText mobilizerET;
    @BindView(R.id.dom)
    TextInputEditText mobDate;
    @BindView(R.id.adharET)
    TextInputEditText adharET;
    @BindView(R.id.passportET)
    TextInputEditText passportET;
    @BindView(R.id.language_rv)
    RecyclerView rv;
    String projectId;
    ArrayList<FormField> formList;

    /**
     * Each array holds three string flags, each "0" at the start, which Next joins with commas
     * into the record's Hindi and English values, giving "0,0,0" by default.
     */
    String[] hindiArr = {"0", "0", "0"}, englishArr = {"0", "0", "0"};

    List<Language> langList, persistedLanguages;

    /**
     * Set by fetchFormData when the date field (id 28) or the language field (id 34) has status
     * "required"; the Next handler enforces both.
     */
    boolean needMobDate, needLanugage;

    Realm realm;
    MyData data;
    LanguageAdapter adapter;
    /**
     * Stays 0 unless fetchFormData meets at least one of the four handled fields with status
     * "required" or "optional"; a 0 here makes onCreate send the user straight on to Third.
     */
    int flag = 0;

    RetrofitServices services;

    /**
     * View ids of text inputs whose field is required; Next checks them in the order fetchFormData
     * added them.
     */
    ArrayList<Integer> mandatoryFields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        ButterKnife.bind(this);

        // Later parsed with Integer.valueOf for the Realm lookup, so this extra must hold a
        // number.
        projectId = getIntent().getStringExtra("proj_id");
        mandatoryFields = new ArrayList<>();
        formList = getIntent().getParcelableArrayListExtra("form_field");
        // Must run after mandatoryFields is created, because it adds to that list, and after
        // ButterKnife.bind, because it edits the bound views' hints.
        fetchFormData();
        // None of the handled fields belongs on this screen, so control passes to Third; the
        // method does not return here, so the setup below still runs on the finishing activity.
        if (flag == 0) {
            Intent intent = new Intent(this, Third.class);
            intent.putParcelableArrayListExtra("form_field", formList);
            intent.putExtra("proj_id", projectId);
            startActivity(intent);
            Second.this.finish();
        }

        services = RetrofitFactory.getRetrofit().create(RetrofitServices.class);

        realm = Realm.getDefaultInstance();
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setHasFixedSize(true);

        // langList is null at this point; rows reach the adapter through refresh, either from the
        // stored list below or from the fetch callback.
        adapter = new LanguageAdapter(langList, this);
        rv.setAdapter(adapter);

        // A record for this project must already exist, since its languages are read on the next
        // line.
        data = realm.where(MyData.class).equalTo("pid", Integer.valueOf(projectId)).findFirst();

        persistedLanguages = data.getLanguages();
        // An empty stored list means no languages were saved for this project yet; the fetch
        // appends to this same list, so later openings reuse it.
        if (persistedLanguages.size() == 0) {

            fetchLanguages();
        } else {
            adapter.refresh(persistedLanguages);
        }

        for (Language language : persistedLanguages) {
            System.out.println("###################" + language);
        }

        back.setOnClickListener(v -> {
            Second.this.finish();
        });
        // Fills the date and ID inputs from the record, while the mobilizer input is filled next
        // from login preferences.
        setData();

        // Falls back to "User" when no name was saved under "uname".
        String uname = getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("uname", "User");

        mobilizerET.setText(uname);

        // Writes the picked day into the shared calendar c and into the record as dd/MM/yy
        // (two-digit day, month and year), then shows the stored string.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DATE, dayOfMonth);
                String myFormat = "dd/MM/yy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                try {

                    data.setMobilizationDate(sdf.format(c.getTime()));
                    mobDate.setText(data.getMobilizationDate());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        mobDate.setOnClickListener((View v) -> {

            // The dialog opens on the date held by c, which is the previous pick or, before any
            // pick, the moment the class was loaded; setMaxDate blocks any day after now.
            DatePickerDialog datePickerDialog = new DatePickerDialog(Second.this, date, c
                    .get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            datePickerDialog.show();
        });


        nextBtn.setOnClickListener((View v) -> {


            // Checked before the other inputs, so an empty date stops Next with a toast even when
            // other required inputs are also empty.
            if (needMobDate) {
                String mobDateStr = mobDate.getText().toString().trim();
                if (mobDateStr.length() == 0) {
                    Toast.makeText(getApplicationContext(), "choose mobilization date", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            System.out.println("****" + mandatoryFields);
            // Stops at the first empty required input, focusing it and showing an inline error;
            // inputs after it are not checked until it is filled.
            for (int i : mandatoryFields) {

                TextInputEditText editText = findViewById(i);

                String s = editText.getText().toString().trim();
                if (s.length() == 0) {

                    Log.e("select ", "" + i);
                    findViewById(i).requestFocus();
                    editText.setError("This field is mandatory!");
                    return;
                }
                if (i == R.id.dom) {
                    Toast.makeText(getApplicationContext(), "please enter mobilization date!", Toast.LENGTH_LONG).show();
                }

            }

            // the language section counts as complete once any language has some expertise set
            boolean flag = false;
            // For example, expertise "0,0,0" on every language keeps flag true and blocks Next,
            // while "1,0,0" on any one language clears it.
            if (needLanugage) {
                flag = true;
                for (Language language : persistedLanguages) {

                    String expertise = language.getExpertise();
                    System.out.println(expertise);
                    if (expertise.indexOf("1") != -1) {
                        flag = false;
                        break;
                    }

                }
            }

            if (flag) {
                Toast.makeText(getApplicationContext(), "please complete language section!", Toast.LENGTH_LONG).show();
                return;
            }

            // These setters change the managed record, so they rely on the transaction opened in
            // onResume.
            data.setSetHindi(hindiArr[0] + "," + hindiArr[1] + "," + hindiArr[2]);
            data.setSetEnglish(englishArr[0] + "," + englishArr[1] + "," + englishArr[2]);
            data.setAdharNumber(adharET.getText().toString().trim());
            data.setPassportNumber(passportET.getText().toString().trim());
            data.setMobilizationDate(mobDate.getText().toString().trim());
            Intent intent = new Intent(this, Third.class);
            intent.putParcelableArrayListExtra("form_field", formList);
            intent.putExtra("proj_id", projectId);
            // This activity is not finished here, so going back from Third returns to it with the
            // entered values still shown.
            startActivity(intent);

        });
    }

    private void fetchLanguages() {
        Log.e("fetingch", "language");
        // The answer arrives asynchronously; appending to persistedLanguages, the record's own
        // list, stores the languages with the project.
        services.fetchLanugages().enqueue(new Callback<Languages>() {
            @Override
            public void onResponse(Call<Languages> call, Response<Languages> response) {
                // A non-success status has no body and is dropped like a failure.
                if (response.body() == null) return;
                langList = response.body().getLanguages();
                // The screen's own transaction is open only while it is resumed, so an answer
                // that comes while it is paused, or after the skip path finished it, opens one.
                boolean inTransaction = realm.isInTransaction();
                if (!inTransaction) realm.beginTransaction();
                for (Language language : langList) {
                    // Each fetched language starts with all three expertise positions at 0, which
                    // the Next check treats as an incomplete language section.
                    language.setExpertise("0,0,0");
                    persistedLanguages.add(language);
                }
                if (!inTransaction) realm.commitTransaction();
                adapter.refresh(persistedLanguages);
            }

            @Override
            public void onFailure(Call<Languages> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }


    /**
     * Reads only fields on tabs 2, 3 and 5, and among them only ids 28, 29, 30 and 34; any status
     * other than "required" or "optional" hides that field's views. For example, field 29 with
     * status "required" adds the adhar input to mandatoryFields, appends " *" to its hint and sets
     * flag to 1.
     */
    private void fetchFormData() {

        // A missing form_field extra leaves every input visible and flag at 0.
        if (formList != null)
            for (FormField field : formList) {

                if (field.getTab_id().equals("2") || field.getTab_id().equals("3") || field.getTab_id().equals("5")) {

                    switch (field.getField_id()) {
                        case "28":
                            if (field.getStatus().equals("required")) {
                                needMobDate = true;
                                ((TextInputLayout) mobDate.getParent().getParent()).setHint(mobDate.getHint().toString() + " *");
                                flag = 1;

                            } else if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else {

                                findViewById(R.id.mobilizer_cv).setVisibility(View.GONE);
                                findViewById(R.id.mobizer_layout).setVisibility(View.GONE);
                            }
                            break;
                        case "34":
                            if (field.getStatus().equals("required")) {
                                needLanugage = true;
                                TextView lang = findViewById(R.id.lang);
                                lang.setText(lang.getText() + " *");
                                flag = 1;
                            } else if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else {

                                findViewById(R.id.lang_cv).setVisibility(View.GONE);
                                findViewById(R.id.constraintLayout).setVisibility(View.GONE);

                            }

                            break;
                        case "29":
                            if (field.getStatus().equals("required")) {
                                mandatoryFields.add(R.id.adharET);
                                flag = 1;
                                ((TextInputLayout) adharET.getParent().getParent()).setHint(adharET.getHint().toString() + " *");

                            } else if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else {
                                findViewById(R.id.textInputLayout15).setVisibility(View.GONE);
                            }
                            break;

                        case "30":
                            if (field.getStatus().equals("required")) {
                                mandatoryFields.add(R.id.passportET);
                                flag = 1;
                                ((TextInputLayout) passportET.getParent().getParent()).setHint(passportET.getHint().toString() + " *");

                            } else if (field.getStatus().equals("optional")) {
                                flag = 1;
                            } else {
                                findViewById(R.id.passport_layout).setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            }
    }

    private void setData() {
        mobDate.setText(data.getMobilizationDate());


        adharET.setText(data.getAdharNumber());
        passportET.setText(data.getPassportNumber());
    }

    /**
     * Shared by every instance of this activity and by the date listener, so the last picked date
     * carries over to later openings within the same process.
     */
    static final Calendar c = Calendar.getInstance();

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume opens a transaction that onPause commits, so record changes made while the
        // screen is visible are saved when it leaves the foreground.
        realm.beginTransaction();
    }

    @Override
    protected void onPause() {
        super.onPause();
        realm.commitTransaction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the getDefaultInstance of onCreate.
        realm.close();
    }

    @Override
    public void save(Language language) {
        if (persistedLanguages.size() > 0) {

            System.out.println("~~~~~Already Exists");
        } else {

            System.out.println("~~~~~added newly");
            persistedLanguages.add(language);
        }
    }
}
