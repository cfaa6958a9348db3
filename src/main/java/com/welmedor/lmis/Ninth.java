/*
 * Shows one page of a project form with three text inputs, a sector spinner and three yes/no style
 * radio groups, and saves the answers into that project's MyData row in Realm. onCreate reads the
 * field settings and project id from the Intent, lets fetchFieldData decide which inputs show and
 * which are mandatory, then loads or creates the row and restores saved answers. The radio
 * listeners and the sector listener write into the row as the user picks. The sector list comes
 * from an asynchronous Retrofit call. next validates, stores the row and opens Last; a Realm
 * transaction stays open from onResume to onPause.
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

public class Ninth extends AppCompatActivity {

    @BindView(R.id.spinner1)
    MaterialSpinner spinner1;
    @BindView(R.id.expSal)
    TextInputEditText expSal;
    @BindView(R.id.back_btn)
    MaterialButton back;
    @BindView(R.id.otherExp)
    TextInputEditText other;
    @BindView(R.id.Job_city)
    TextInputEditText Job_city;
    @BindView(R.id.indian)
    RadioButton indian;
    @BindView(R.id.abroad)
    RadioButton abroad;
    @BindView(R.id.relocateYes)
    RadioButton relocateYes;
    @BindView(R.id.relocateNo)
    RadioButton relocateNo;
    @BindView(R.id.bondYes)
    RadioButton bondYes;
    @BindView(R.id.bondNo)
    RadioButton bondNo;
    @BindView(R.id.location_job_rg)
    RadioGroup jobLocation;
    @BindView(R.id.job_bond_rg)
    RadioGroup jBond;
    @BindView(R.id.job_relocate_rg)
    RadioGroup jRelocate;

    @BindView(R.id.rootLayout)
    ConstraintLayout rootLayout;
    /**
     * Sector names shown by the spinner, added in the same order as sectorPojos, so index i of
     * each list describes the same sector.
     */
    List<String> sectors;
    List<Sector> sectorPojos;
    /**
     * View ids of the text inputs marked required, in the order their entries appear in
     * formFieldList; next rejects any of them left empty.
     */
    List<Integer> mandatoryFields;

    /**
     * Set by fetchFieldData for a required sector, location, relocation or bond choice; next
     * checks each choice only when its flag is true.
     */
    boolean needsector = false;
    boolean needlocation,needrelocation,needbond;

    String projectId;
    /**
     * The row for this project: the stored Realm object when one exists, otherwise a new unmanaged
     * object until next inserts it.
     */
    MyData data;
    private RetrofitServices services;
    private Realm realm;
    /**
     * Field settings from the caller; fetchFieldData reads them and next passes them on unchanged
     * to Last.
     */
    ArrayList<FormField> formFieldList;
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ninth);
        ButterKnife.bind(this);
        mandatoryFields = new ArrayList<>();
        sectors = new ArrayList<>();
        // Both extras are needed: fetchFieldData loops over this list, and proj_id must parse as
        // an int further down.
        formFieldList = getIntent().getParcelableArrayListExtra("field_info");
        projectId = getIntent().getStringExtra("proj_id");

        // Must run after ButterKnife.bind, since it edits the bound views, and before the flag
        // check below.
        fetchFieldData();
        // flag is set by any tab-11 field that stays shown, as required or as optional. If none
        // sets it, this screen forwards to Last with the same extras and finishes.
        if (flag == 0){
            Intent intent = new Intent(Ninth.this, Last.class);
        intent.putParcelableArrayListExtra("field_info", formFieldList);
        intent.putExtra("proj_id", projectId);
        startActivity(intent);
        finish();
    }

        back.setOnClickListener(view -> Ninth.this.finish());
        services = RetrofitFactory.getRetrofit().create(RetrofitServices.class);
        // The call is only queued here; its callback reads data, which is assigned further down,
        // and Retrofit delivers the response on the main thread after onCreate has returned.
        fetchSectors();
        Realm.init(this);
        realm = Realm.getDefaultInstance();
        // Integer.valueOf throws NumberFormatException if proj_id is missing or not a number.
        data = realm.where(MyData.class).equalTo("pid", Integer.valueOf(projectId)).findFirst();
        // With no stored row, a new MyData for this project is used and nothing is restored; next()
        // stores it. setData runs only for an existing row.
        if (data == null) {
            data = new MyData();
            data.setPid(Integer.valueOf(projectId));
        } else {
            // setData runs before the radio listeners below are attached, so checking the restored
            // buttons does not write the same values back into data.
            setData();
        }
        // Each group writes its choice into data as soon as it changes; any checked id other than
        // the Yes button counts as No.
        jBond.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.bondYes)
                    data.setJobBond("Yes");
                else
                    data.setJobBond("No");
            }
        });
        jRelocate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.relocateYes)
                    data.setJobRelocate("Yes");
                else
                    data.setJobRelocate("No");
            }
        });
        jobLocation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.indian)
                    data.setJobLocation("India");
                else
                    data.setJobLocation("Abroad");
            }
        });
    }

    /**
     * Only entries with tab id "11" are handled. Status "required" adds the field to the checks in
     * next() and appends " *" to its label. "optional" keeps the field visible. Any other
     * status hides the field. Tab id and status must be non-null.
     */
    private void fetchFieldData() {
        for (FormField formField : formFieldList)
        {
            // A tab-11 field id not listed in the switch changes nothing.
            if (formField.getTab_id().equals("11"))
                switch (formField.getField_id())
                {
                    case "57":
                    {
                        if (formField.getStatus().equals("required"))
                        {
                            needsector = true;
                            // The spinner carries its own hint, so the marker goes straight onto
                            // it.
                            spinner1.setHint(spinner1.getHint()+ " *");
                            flag = 1;

                        }

                        else if(formField.getStatus().equals("optional"))
                            flag = 1;

                        else
                            findViewById(R.id.spinner1).setVisibility(View.GONE);
                        break;
                    }
                    case "58" : {
                        if (formField.getStatus().equals("required"))
                        {
                            // The cast takes the text field's TextInputLayout to be two parents
                            // up; the mandatory marker goes on that layout's hint, built from the
                            // field's own hint.
                            mandatoryFields.add(R.id.expSal);
                            flag = 1;
                            ((TextInputLayout) expSal.getParent().getParent()).setHint(expSal.getHint().toString() + " *");
                        }

                        else if(formField.getStatus().equals("optional"))
                            flag = 1;
                        else
                            rootLayout.findViewWithTag("58").setVisibility(View.GONE);

                        break;
                    }
                    case "59" : {
                        if (formField.getStatus().equals("required"))
                        {
                            mandatoryFields.add(R.id.otherExp);
                            flag = 1;
                            ((TextInputLayout) other.getParent().getParent()).setHint(other.getHint().toString() + " *");
                        }

                        else if(formField.getStatus().equals("optional"))
                            flag = 1;
                        else
                            rootLayout.findViewWithTag("59").setVisibility(View.GONE);

                        break;
                    }
                    case "61":
                    {
                        if (formField.getStatus().equals("required"))
                        {
                            needlocation = true;
                            // Radio rows put the marker on a separate label view and hide a
                            // container view rather than the group itself.
                            TextView tv = findViewById(R.id.loc_tv);
                            tv.setText(tv.getText()  + " *");
                            flag = 1;
                        }

                        else if(formField.getStatus().equals("optional"))
                            flag = 1;

                        else
                            findViewById(R.id.joblocation).setVisibility(View.GONE);

                        break;
                    }
                    case "62":
                    {
                        if (formField.getStatus().equals("required"))
                        {
                            needrelocation = true;
                            flag = 1;
                            TextView tv = findViewById(R.id.reloc_tv);
                            tv.setText(tv.getText()  + " *");
                        }

                        else if(formField.getStatus().equals("optional"))
                            flag = 1;
                        else
                            findViewById(R.id.relocation).setVisibility(View.GONE);

                        break;
                    }
                    case "63":
                    {
                        if (formField.getStatus().equals("required"))
                        {
                            needbond = true;
                            TextView tv = findViewById(R.id.bond_tv);
                            tv.setText(tv.getText()  + " *");
                            flag = 1;
                        }
                        else if(formField.getStatus().equals("optional"))
                            flag = 1;

                        else
                            findViewById(R.id.bonding).setVisibility(View.GONE);

                        break;
                    }
                    case "64" : {
                        if (formField.getStatus().equals("required"))
                        {
                            mandatoryFields.add(R.id.Job_city);
                            ((TextInputLayout) Job_city.getParent().getParent()).setHint(Job_city.getHint().toString() + " *");
                            flag = 1;
                        }
                        else if(formField.getStatus().equals("optional"))
                            flag = 1;
                        else
                            rootLayout.findViewWithTag("64").setVisibility(View.GONE);
                        break;
                    }
                }
        }

    }

    /**
     * Radio buttons are checked only for the exact strings the listeners write ("Yes", "No",
     * "India", "Abroad"); a null or other stored value leaves both buttons of that group
     * unchecked.
     */
    private void setData() {
        expSal.setText(data.getJobExpSalary());
        other.setText(data.getJobOtherExp());
        Job_city.setText(data.getJobCities());
        Log.e("my data ", data.toString());
        if ("No".equals(data.getJobRelocate()))
            relocateNo.setChecked(true);
        if ("Yes".equals(data.getJobRelocate()))
            relocateYes.setChecked(true);

        if ("India".equals(data.getJobLocation()))
            indian.setChecked(true);
        if ("Abroad".equals(data.getJobLocation()))
            abroad.setChecked(true);

        if ("No".equals(data.getJobBond()))
            bondNo.setChecked(true);
        if ("Yes".equals(data.getJobBond()))
            bondYes.setChecked(true);


    }

    /**
     * Checks run in a fixed order and the method returns at the first failing group. Every empty
     * mandatory text field gets an error at once, and focus ends on the last empty one in
     * mandatoryFields: with salary and city both required and empty, both show the error and focus
     * lands on whichever was added later. The sector and each radio group then stop on their own
     * failure.
     */
    public void next(View view) {

        boolean toReturn = false;
        for (int id : mandatoryFields) {
            // Because of trim, input made only of spaces counts as empty.
            if (((TextInputEditText) findViewById(id)).getText().toString().trim().length() == 0) {
                toReturn = true;
                findViewById(id).requestFocus();
                ((TextInputEditText) findViewById(id)).setError("This field is mandatory!");
            }
        }
        if (toReturn)
            return;



        if(needsector) {
            // Position 0 counts as no sector chosen; fetchSectors shows how a saved sector maps to
            // a position.
            if (spinner1.getSelectedItemPosition() == 0) {
                Toast.makeText(getApplicationContext(), "Please select Job Sector", Toast.LENGTH_LONG).show();
                spinner1.setError("this field is required!");
                return;
            }
        }

        if (needlocation)
        {
            if (!indian.isChecked() && !abroad.isChecked())
            {
                Toast.makeText(getApplicationContext(), "Please select a Location", Toast.LENGTH_LONG).show();
                return;
            }
        }

        if (needrelocation)
        {
            if (!relocateYes.isChecked() && !relocateNo.isChecked())
            {
                Toast.makeText(getApplicationContext(), "Please select if ready to relocate or not", Toast.LENGTH_LONG).show();
                return;
            }
        }

        if (needbond)
        {
            if (!bondNo.isChecked() && !bondYes.isChecked())
            {
                Toast.makeText(getApplicationContext(), "Please select if ready to bond or not", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // This activity is not finished, so returning from Last comes back to this page.
        Intent intent = new Intent(this, Last.class);
        intent.putParcelableArrayListExtra("field_info", formFieldList);

        // The text values reach data only after every check has passed.
        data.setJobCities(Job_city.getText().toString().trim());
        data.setJobExpSalary(expSal.getText().toString().trim());
        data.setJobOtherExp(other.getText().toString().trim());
        // A new record is stored here and data then follows the stored one, so a later next does
        // not insert it again.
        realm.insert(data);
        data = realm.where(MyData.class).equalTo("pid", data.getPid()).findFirst();
        intent.putExtra("proj_id", projectId);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setters on a stored data, from the listeners, and realm.insert in next all run while
        // this transaction is open; the guard avoids beginning a second one.
        if (!realm.isInTransaction())
            realm.beginTransaction();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Commits everything changed since onResume, including a row inserted by next just before
        // Last opens.
        realm.commitTransaction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the getDefaultInstance of onCreate.
        realm.close();
    }

    /**
     * Fills the spinner from the server's sector list and attaches the listener that stores the
     * chosen sector's id in data.
     */
    private void fetchSectors() {
        services.fetchSectors().enqueue(new Callback<Sectors>() {
            @Override
            public void onResponse(Call<Sectors> call, Response<Sectors> response) {
                // An error status has no body: as on a failure, the spinner stays empty.
                if (response.body() == null) return;
                sectorPojos = response.body().getResult();
                for (Sector sector : sectorPojos)
                    sectors.add(sector.getSector_name());


                ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(),
                        android.R.layout.simple_spinner_item, sectors);
                adapter.setDropDownViewResource(
                        android.R.layout.simple_spinner_dropdown_item);
                spinner1.setAdapter(adapter);
                spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The sector's id, not its name, is stored.
                        if (i != -1)
                            data.setJobSector(sectorPojos.get(i).getSector_id());

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                if (data.getJobSector() != null) {
                    // The lookup builds a Sector from the saved id and matches through Sector's
                    // equals. A sector at list index k is selected at position k+1; one not found
                    // gives indexOf -1 and position 0, which next treats as no sector. Selecting
                    // here also fires the listener above.
                    spinner1.setSelection(sectorPojos.indexOf(new Sector(data.getJobSector())) + 1);
                }



            }

            @Override
            public void onFailure(Call<Sectors> call, Throwable t) {
                // Nothing is retried.
                t.printStackTrace();
            }
        });

    }
}
