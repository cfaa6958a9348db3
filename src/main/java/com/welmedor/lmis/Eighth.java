/*
 * Collects the loan details of one project's form tab "10" into a Realm MyData record keyed by
 * project id, then moves on to Ninth. onCreate reads the field settings and project id from the
 * intent, and fetchFieldData hides, shows or requires each of seven fields. It then loads or
 * creates the record, restores it with setData and starts the sector download. Radio and spinner
 * listeners write choices straight into the record, while next validates input, copies the text in
 * and stores it. Writes to a stored record rely on the transaction held open from onResume to
 * onPause.
 */
package com.welmedor.lmis;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

import java.util.ArrayList;
import java.util.List;

import pojo.FormField;
import pojo.MyData;
import pojo.Sector;
import pojo.Sectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.RetrofitFactory;
import util.RetrofitServices;

public class Eighth extends AppCompatActivity {
    @BindView(R.id.back_btn)
    MaterialButton back;

    @BindView(R.id.project_experience)
    TextInputEditText project_experience;
    @BindView(R.id.project_plan)
    TextInputEditText project_plan;
    @BindView(R.id.micro_rb)
    RadioButton microRB;
    @BindView(R.id.small_rb)
    RadioButton smallRB;
    @BindView(R.id.retail)
    RadioButton retailRB;
    @BindView(R.id.service)
    RadioButton serviceRB;
    @BindView(R.id.manufacturing)
    RadioButton manufacturingRB;
    @BindView(R.id.categoryRG)
    RadioGroup categoryRG;
    @BindView(R.id.project_rg)
    RadioGroup projectRG;
    @BindView(R.id.spinner)
    MaterialSpinner spinner;
    @BindView(R.id.rootLayout)
    ConstraintLayout rootLayout;
    @BindView(R.id.loan_amount)
    TextInputEditText loan_amount;
    /**
     * Ids of the text inputs that fetchFieldData marked required; next checks each one for empty
     * text.
     */
    List<Integer> mandatoryFields;
    @BindView(R.id.location)
    TextInputEditText location;
    /**
     * fetchFieldData sets this to 1 when any tab "10" field is required or optional; it stays 0
     * when every field is hidden.
     */
    int flag = 0;
    /**
     * These flags mark required choices (sector, category, project). next checks them separately
     * because they are not text inputs and so are not in mandatoryFields.
     */
    boolean needSector;
    boolean needCategory;
    boolean needProject;
    /**
     * Sector names used as the spinner items. sectorPojos holds the matching Sector objects at the
     * same indices.
     */
    List<String> sectors;
    List<Sector> sectorPojos;
    String projectId;
    RetrofitServices services;
    ArrayList<FormField> formFieldList;
    private Realm realm;
    /**
     * Either a new unmanaged record or the Realm-managed record for this project; after next
     * stores it, it points at the managed copy.
     */
    MyData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eighth);

        services = RetrofitFactory.getRetrofit().create(RetrofitServices.class);

        ButterKnife.bind(this);

        mandatoryFields = new ArrayList<>();

        formFieldList = getIntent().getParcelableArrayListExtra("form_field");
        // Must hold a decimal integer, because Integer.valueOf below throws NumberFormatException
        // otherwise.
        projectId = getIntent().getStringExtra("proj_id");

        fetchFieldData();

        // No field of this tab is shown, skip straight to the next screen
        if (flag == 0) {
            Intent intent = new Intent(Eighth.this, Ninth.class);
            intent.putParcelableArrayListExtra("field_info", formFieldList);
            intent.putExtra("proj_id", projectId);
            startActivity(intent);
            // finish does not end onCreate, so the setup below still runs for this closing screen.
            finish();
        }


        back.setOnClickListener(v -> {finish();});

        sectors = new ArrayList<>();

        fetchSectors();

        Realm.init(this);
        realm = Realm.getDefaultInstance();

        data = realm.where(MyData.class)
                .equalTo("pid", Integer.valueOf(projectId))
                .findFirst();

        // When no record is stored, a new one gets the project id now, so the listeners have an
        // object to write into before the first next.
        if(data == null) {
            data = new MyData();
            data.setPid(Integer.valueOf(projectId));
        } else {
            setData();
        }

        // The listeners are attached after setData, so restoring checked buttons does not call the
        // setters. For a stored record, those writes would need the transaction that only opens in
        // onResume.
        categoryRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id records "Manufacturing", including -1 if the group is cleared.
                if(checkedId == R.id.retail) {
                    data.setCategory("Retail");
                } else if(checkedId == R.id.service) {
                    data.setCategory("Service");
                } else {
                    data.setCategory("Manufacturing");
                }
                Log.e("selected",data.getCategory());
            }
        });

        projectRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than small_rb records "Micro".
                if(checkedId == R.id.small_rb) {
                    data.setProject("Small");
                } else {
                    data.setProject("Micro");
                }
            }
        });

    }

    /**
     * Only entries for tab "10" matter. For each of the seven field ids, "required" appends " *"
     * to the label and either adds the input to mandatoryFields or sets a need flag. "optional"
     * leaves the field shown. Any other status hides the view. Both shown cases set flag to 1, and
     * a duplicate required entry appends " *" twice.
     */
    private void fetchFieldData() {

        for (FormField formField : formFieldList) {
            if (formField.getTab_id().equals("10")) {
                switch (formField.getField_id()) {
                    case "50":
                        if (formField.getStatus().equals("required")) {
                            ((TextInputLayout) loan_amount.getParent().getParent()).setHint(loan_amount.getHint().toString()+" *");
                            mandatoryFields.add(R.id.loan_amount);
                            flag = 1;
                        } else if (formField.getStatus().equals("optional")) {
                            flag = 1;
                        } else {
                            // A view tagged "50" must exist under rootLayout; otherwise
                            // findViewWithTag returns null and setVisibility throws.
                            rootLayout.findViewWithTag("50").setVisibility(View.GONE);
                        }
                        break;
                    case "51":
                        if (formField.getStatus().equals("required")) {
                            needSector = true;
                            spinner.setHint(spinner.getHint()+" *");
                            flag = 1;
                        } else if (formField.getStatus().equals("optional")) {
                            flag = 1;
                        } else {
                            findViewById(R.id.spinner).setVisibility(View.GONE);
                        }
                        break;
                    case "52":
                        if (formField.getStatus().equals("required")) {
                            flag = 1;
                            ((TextInputLayout) project_experience.getParent().getParent()).setHint(project_experience.getHint().toString()+" *");
                            mandatoryFields.add(R.id.project_experience);
                        } else if (formField.getStatus().equals("optional")) {
                            flag = 1;
                        } else {
                            rootLayout.findViewWithTag("52").setVisibility(View.GONE);
                        }
                        break;
                    case "53":
                        if (formField.getStatus().equals("required")) {
                            needProject = true;
                            flag = 1;
                            TextView textView9 = findViewById(R.id.textView9);
                            textView9.setText(textView9.getText()+" *");
                        } else if (formField.getStatus().equals("optional")) {
                            flag = 1;
                        } else {
                            findViewById(R.id.project).setVisibility(View.GONE);
                        }
                        break;
                    case "54":
                        if (formField.getStatus().equals("required")) {
                            mandatoryFields.add(R.id.location);
                            flag = 1;
                            ((TextInputLayout) location.getParent().getParent()).setHint(location.getHint().toString()+" *");
                        } else if (formField.getStatus().equals("optional")) {
                            flag = 1;
                        } else {
                            rootLayout.findViewWithTag("54").setVisibility(View.GONE);
                        }
                        break;
                    case "55":
                        if (formField.getStatus().equals("required")) {
                            TextView textView10 = findViewById(R.id.textView10);
                            textView10.setText(textView10.getText()+" *");
                            needCategory = true;
                            flag = 1;
                        } else if (formField.getStatus().equals("optional")) {
                            flag = 1;
                        } else {
                            findViewById(R.id.category).setVisibility(View.GONE);
                        }
                        break;
                    case "56":
                        if (formField.getStatus().equals("required")) {
                            mandatoryFields.add(R.id.project_plan);
                            flag = 1;
                            ((TextInputLayout) project_plan.getParent().getParent()).setHint(project_plan.getHint().toString()+" *");
                        } else if (formField.getStatus().equals("optional")) {
                            flag = 1;
                        } else {
                            rootLayout.findViewWithTag("56").setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Copies the stored values into the inputs. A non-null category other than "Retail" or
     * "Service" checks Manufacturing. The project buttons stay unchecked unless the value is
     * exactly "Small" or "Micro".
     */
    private void setData() {
        location.setText(data.getLocation());
        loan_amount.setText(data.getLoanAmount());
        project_experience.setText(data.getProjectExp());
        project_plan.setText(data.getProjectPlan());
        if(data.getCategory() != null) {
            if("Retail".equals(data.getCategory())) {
                retailRB.setChecked(true);
            } else if("Service".equals(data.getCategory())) {
                serviceRB.setChecked(true);
            } else {
                manufacturingRB.setChecked(true);
            }
        }

        if("Small".equals(data.getProject())) {
            smallRB.setChecked(true);
        }

        if("Micro".equals(data.getProject())) {
            microRB.setChecked(true);
        }
    }

    /**
     * Every empty required input gets an error, not only the first, and focus ends on the last one
     * found. The choice checks then run in the order sector, category, project, and the first one
     * missing shows a toast and stops.
     */
    public void next(View view) {

        boolean flag = false;

        for (int mandatoryField : mandatoryFields) {
            TextInputEditText editText = findViewById(mandatoryField);
            // Text made only of whitespace counts as empty.
            if (editText.getText().toString().trim().length() == 0) {
                findViewById(mandatoryField).requestFocus();
                ((TextInputEditText) findViewById(mandatoryField)).setError("This field is mandatory!");
                flag = true;
            }
        }

        if (flag) {
            return;
        }

        if(needSector) {
            // Spinner position 0 is the hint row, so it means no sector has been chosen.
            if(spinner.getSelectedItemPosition() == 0){
                Toast.makeText(getApplicationContext(),"Please select Loan Sector",Toast.LENGTH_LONG).show();
                return;
            }
        }

        if(needCategory) {
            if(!(serviceRB.isChecked() || retailRB.isChecked() || manufacturingRB.isChecked())) {
                Toast.makeText(getApplicationContext(),"Please select a Category",Toast.LENGTH_LONG).show();
                return;
            }
        }

        if(needProject) {
            if(!(microRB.isChecked() || smallRB.isChecked())) {
                Toast.makeText(getApplicationContext(),"Please select a Project type",Toast.LENGTH_LONG).show();
                return;
            }
        }

        Intent intent = new Intent(Eighth.this, Ninth.class);
        intent.putParcelableArrayListExtra("field_info", formFieldList);
        // Trimmed text is stored for every input, including hidden or optional ones left empty,
        // which store an empty string.
        data.setLoanAmount(loan_amount.getText().toString().trim());
        data.setLocation(location.getText().toString().trim());
        data.setProjectPlan(project_plan.getText().toString().trim());
        data.setProjectExp(project_experience.getText().toString().trim());
        // Needs the transaction opened in onResume. A new record is stored here and data then
        // follows the stored one, so a later next does not insert it again.
        realm.insert(data);
        data = realm.where(MyData.class).equalTo("pid", data.getPid()).findFirst();
        intent.putExtra("proj_id", projectId);
        // Unlike the skip path in onCreate, this screen is not finished, so pressing back in Ninth
        // returns here.
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the write transaction that the listeners and next use; onPause commits it.
        // beginTransaction throws if a transaction is already open, so the two calls must stay
        // paired.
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

    /**
     * Runs asynchronously. The spinner has no items until onResponse fills the sectors list and
     * sets the adapter.
     */
    private void fetchSectors() {

        services.fetchSectors().enqueue(new Callback<Sectors>() {
            @Override
            public void onResponse(Call<Sectors> call, Response<Sectors> response) {

                // An error status has no body: as on a failure, the spinner stays empty.
                if (response.body() == null) return;
                sectorPojos = response.body().getResult();
                for(Sector sector:sectorPojos) {
                    sectors.add(sector.getSector_name());
                }

                ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(),
                        android.R.layout.simple_spinner_item,sectors);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if(position != -1){
                            // position indexes sectorPojos directly, and the record stores the
                            // sector's id, not its name.
                            data.setSector(sectorPojos.get(position).getSector_id());
                            Log.e("sector", data.getSector());
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // Spinner position 0 is the hint, so sector items are offset by one
                if(data.getSector() != null) {
                    // The stored id is looked up by comparing against a Sector built from it. If
                    // it is not found, indexOf returns -1 and -1 + 1 selects 0, the hint; a match
                    // at index 2 selects spinner row 3.
                    spinner.setSelection(sectorPojos.indexOf(new Sector(data.getSector()))+1);
                }

            }

            @Override
            public void onFailure(Call<Sectors> call, Throwable t) {
                // A failure only prints the stack trace, and the spinner stays without items.
                t.printStackTrace();
            }
        });

    }

}
