/*
 * Collects a project's sector, skill and experience rows and saves them into that project's Realm
 * record. On start it scans the passed form fields for tab "7", field "41"; if that field is
 * absent it forwards straight to Sixth, otherwise it fetches sectors and builds one row per stored
 * SectorData, at least one. Spinner choices write into the in-memory list as they are made, keyed
 * by row index, while the text fields are read only when next is pressed. Next validates, merges
 * list into the managed sectorList and opens Sixth. A Realm transaction stays open while the
 * screen is visible, so edits and deletions are committed in onPause.
 */
package com.welmedor.lmis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.button.MaterialButton;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import pojo.FormField;
import pojo.MyData;
import pojo.Sector;
import pojo.SectorData;
import pojo.Sectors;
import pojo.Skill;
import pojo.Skills;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.RetrofitFactory;
import util.RetrofitServices;

public class Fifth extends AppCompatActivity {

    @BindView(R.id.nxtBtn)
    MaterialButton nextBtn;
    @BindView(R.id.back_btn)
    MaterialButton back;

    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    /**
     * Form field descriptions from the intent, handed on to Sixth on both paths.
     */
    ArrayList<FormField> formList;
    /**
     * Sector names for the spinner, with a placeholder at position 0, so the name at position k
     * belongs to sectorPojos entry k - 1.
     */
    List<String> sectors;

    RetrofitServices services;
    List<Sector> sectorPojos;
    /**
     * The project's managed entries in row order; rows built at start mirror them one for one.
     */
    RealmList<SectorData> sectorList;
    Realm realm;
    /**
     * Pending edits, one entry per row index, filled by the spinner listeners and by next, then
     * copied into sectorList.
     */
    List<SectorData> list;
    String projectId;
    MyData data;

    /**
     * Set only when field 41 is marked required; it gates every check in the next handler.
     */
    boolean mandatory;


    /**
     * counter is the index of the last row built, starting at -1 so the first row gets 0; flag
     * becomes 1 when field 41 is present as required or optional.
     */
    int counter = -1, flag = 0;
    /**
     * Skills fetched per row index; skill spinner position p maps to entry p - 1 because position
     * 0 is a placeholder.
     */
    HashMap<Integer, List<Skill>> skillMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fifth);
        ButterKnife.bind(this);
        formList = getIntent().getParcelableArrayListExtra("form_field");
        projectId = getIntent().getStringExtra("proj_id");

        for (FormField formField : formList) {
            switch (formField.getTab_id()) {
                case "7":
                    switch (formField.getField_id()) {
                        case "41":
                            // A status other than required or optional leaves flag at 0, so the
                            // screen is skipped as if the field were absent.
                            if (formField.getStatus().equals("required")) {
                                mandatory = true;
                                flag = 1;
                            } else if (formField.getStatus().equals("optional")) {
                                flag = 1;
                            }
                            break;

                    }
                    break;
            }
        }
        if (flag == 0) {
            // The skip path passes the same form fields and project id on, and finish keeps this
            // screen off the back stack.
            Intent intent = new Intent(this, Sixth.class);
            intent.putParcelableArrayListExtra("form_field", formList);
            intent.putExtra("proj_id", projectId);
            startActivity(intent);
            finish();
        }

        back.setOnClickListener(view -> {
            finish();
        });
        sectors = new ArrayList<>();
        sectors.add("--Select Sector--");
        services = RetrofitFactory.getRetrofit().create(RetrofitServices.class);

        // This only enqueues the request; the response arrives on the main thread after onCreate
        // returns, so sectorList is already set below when rows read it.
        fetchSectors();
        realm = Realm.getDefaultInstance();
        // projectId must parse as an integer, and a MyData with that pid must exist, since its
        // sector list is read right after.
        data = realm.where(MyData.class).equalTo("pid", Integer.valueOf(projectId)).findFirst();
        // Paired with the commit in onPause; the click handlers change and delete managed entries,
        // which needs this transaction open.
        realm.beginTransaction();
        sectorList = data.getSectorData();
        list = new ArrayList<>();

        nextBtn.setOnClickListener(v -> {
            // Rows are inserted at position counter, so child i is the row built with counter i,
            // and its layout carries tag i + 500.
            for (int i = 0; i < rootLayout.getChildCount(); i++) {
                final View childView = rootLayout.getChildAt(i);
                LinearLayout layout = rootLayout.findViewWithTag(i + 500);
                // A deleted row is hidden rather than removed, so it is skipped here and gets no
                // entry.
                if (layout != null && layout.getVisibility() == View.GONE)
                    continue;
                else {
                    EditText totalExpEt = childView.findViewById(R.id.desc_et);
                    EditText descriptionEt = childView.findViewById(R.id.desc_et2);
                    Spinner spinner = childView.findViewById(R.id.sector_sp);
                    Spinner skillSp = childView.findViewById(R.id.skill_sp);
                    Spinner experienceSp = childView.findViewById(R.id.exp_sp);
                    // Checks run row by row in the order sector, skill, experience, total
                    // experience, and stop at the first empty one; position 0 in each spinner is
                    // the placeholder.
                    if (mandatory && spinner.getSelectedItemPosition() == 0) {
                        Toast.makeText(getApplicationContext(), "select sector please!", Toast.LENGTH_LONG).show();
                        YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(spinner);
                        return;
                    } else if (mandatory && skillSp.getSelectedItemPosition() == 0) {
                        Toast.makeText(getApplicationContext(), "select skill please!", Toast.LENGTH_LONG).show();
                        YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(skillSp);
                        return;
                    } else if (mandatory && experienceSp.getSelectedItemPosition() == 0) {
                        Toast.makeText(getApplicationContext(), "select experience please!", Toast.LENGTH_LONG).show();
                        YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(experienceSp);
                        return;
                    } else if (mandatory && totalExpEt.getText().toString().trim().length() == 0) {
                        totalExpEt.setError("this filed is mandatory!");
                        YoYo.with(Techniques.Tada).duration(700).repeat(1).playOn(totalExpEt);
                        return;
                    } else {
                        // Text fields are read only here, while spinner choices reached list when
                        // they were made; an empty field leaves any earlier value in the entry
                        // untouched.
                        String exp = totalExpEt.getText().toString().trim();
                        if (exp != null && exp.length() > 0) {
                            SectorData data = new SectorData();
                            data.setIndex(i);
                            // A probe holding only the row index looks up this row's entry; a
                            // match is updated, otherwise the probe itself becomes the entry.
                            if (list.contains(data)) {
                                list.get(list.indexOf(data)).setTotalExp(exp);
                            } else {
                                data.setTotalExp(exp);
                                list.add(data);
                            }
                        }
                        String desc = descriptionEt.getText().toString().trim();
                        if (desc != null && desc.length() > 0) {
                            SectorData data = new SectorData();
                            data.setIndex(i);
                            if (list.contains(data)) {
                                list.get(list.indexOf(data)).setDesc(desc);
                            } else {
                                data.setDesc(desc);
                                list.add(data);
                            }
                        }
                    }
                }
            }
            // Entries are put in row order first, so entry k pairs with stored row k (a removed
            // row has left both lists); entries beyond the stored size are appended.
            Collections.sort(list, (a, b) -> a.getIndex() - b.getIndex());
            for (int i = 0; i < list.size(); i++) {
                SectorData sectorData = list.get(i);
                Log.e("dom", sectorData.toString());
                // An entry with a stored counterpart overwrites that counterpart's fields inside
                // the open transaction; the rest go to the else branch.
                if (sectorList != null && sectorList.size() > i) {
                    SectorData data = sectorList.get(i);
                    Log.e("ufff", data.toString());
                    data.setTotalExp(sectorData.getTotalExp());
                    data.setExpLevel(sectorData.getExpLevel());
                    data.setSkill(sectorData.getSkill());
                    data.setTotalExp(sectorData.getTotalExp());
                    data.setSector(sectorData.getSector());
                    data.setDesc(sectorData.getDesc());
                } else {
                    // Here data is the MyData field, so the new entry is appended to the project's
                    // managed list.
                    Log.e("inserted ", data.getSectorData().add(sectorData) + "");
                }
            }
            for (SectorData sectorData : list) {
                Log.e("data", sectorData.toString());
            }

            // Unlike the skip path, this screen is not finished, so going back from Sixth returns
            // here with the rows intact.
            Intent intent = new Intent(this, Sixth.class);
            intent.putParcelableArrayListExtra("form_field", formList);
            intent.putExtra("proj_id", projectId);
            startActivity(intent);
        });

    }

    // Row index is encoded in view tags: +200 experience, +300 sector, +400 skill, +500 row layout.
    private View giveMeView() {
        // Incremented first, so every tag and the stored entry read below use this row's index;
        // for the third row counter becomes 2, giving tags 202, 302, 402 and 502.
        counter++;
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No parent is passed; the layout params are supplied when the row is added to rootLayout.
        View rowView = inflater.inflate(R.layout.skill_layout, null);
        LinearLayout dynamicLayout = rowView.findViewById(R.id.dynamic_lyaout);
        dynamicLayout.setTag(counter + 500);
        EditText totalExpEt = rowView.findViewById(R.id.desc_et);
        EditText descriptionEt = rowView.findViewById(R.id.desc_et2);
        Spinner experienceSp = rowView.findViewById(R.id.exp_sp);
        // The chosen label itself is stored as the experience level, and indexOf on this list
        // turns it back into a position.
        final List exp = Arrays.asList("--Experience Level--", "Master", "Well", "Average", "Initial");
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, exp);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        experienceSp.setAdapter(adapter);
        experienceSp.setTag(counter + 200);
        experienceSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position != 0) {
                    // The row index is read back from the tag, not from counter, because counter
                    // has moved on once later rows exist.
                    int id = (Integer.valueOf(experienceSp.getTag().toString())) - 200;
                    Log.e("index ", id + "");
                    SectorData data = new SectorData();
                    data.setIndex(id);
                    if (list.contains(data)) {
                        list.get(list.indexOf(data)).setExpLevel((String) exp.get(position));
                    } else {
                        data.setExpLevel((String) exp.get(position));
                        list.add(data);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        Spinner skillSP = rowView.findViewById(R.id.skill_sp);
        skillSP.setTag(counter + 400);
        skillSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position != 0) {
                    int id = (Integer.valueOf(skillSP.getTag().toString())) - 400;
                    // The list fetchSkill stored for this row, in the same order as the spinner
                    // entries after the placeholder.
                    List<Skill> skills = skillMap.get(id);
                    SectorData data = new SectorData();
                    data.setIndex(id);
                    if (list.contains(data)) {
                        list.get(list.indexOf(data)).setSkill(skills.get(position - 1).getSkill_id());
                    } else {
                        data.setSkill(skills.get(position - 1).getSkill_id());
                        list.add(data);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        Spinner sector = rowView.findViewById(R.id.sector_sp);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, sectors);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sector.setAdapter(arrayAdapter);
        sector.setTag(counter + 300);
        sector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, final View view, final int position, long l) {
                if (position != 0) {

                    int id = (Integer.valueOf(sector.getTag().toString())) - 300;
                    SectorData data = new SectorData();
                    data.setIndex(id);
                    if (list.contains(data)) {
                        // sectorPojos is offset by one from the spinner, which has its placeholder
                        // at 0.
                        list.get(list.indexOf(data)).setSector(sectorPojos.get(position - 1).getSector_id());
                    } else {
                        data.setSector(sectorPojos.get(position - 1).getSector_id());
                        list.add(data);
                    }
                    // The row goes with the request so the skill response fills this row's spinner.
                    fetchSkill(sectorPojos.get(position - 1).getSector_id(), id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // A row whose index has a stored entry is prefilled from it; the sector is matched by id
        // through a Sector probe, and its name is then looked up in sectors to get the spinner
        // position.
        if (sectorList.size() > counter) {
            SectorData data = sectorList.get(counter);
            if (data != null) {
                Sector sector1 = new Sector(data.getSector());
                experienceSp.setSelection(exp.indexOf(data.getExpLevel()));
                // Selecting the sector fires its listener, which calls fetchSkill, and that
                // response sets the skill spinner from the stored skill id.
                sector.setSelection(sectors.indexOf(sectorPojos.get(sectorPojos.indexOf(sector1)).getSector_name()));
                skillSP.setSelection(Integer.valueOf(data.getSkill()));
                descriptionEt.setText(data.getDesc());
                totalExpEt.setText(data.getTotalExp());
            }
        }

        ImageView add = rowView.findViewById(R.id.imageView2);
        add.setImageResource(R.drawable.plus);
        // giveMeView runs before counter is read as the insert position, so with rows 0 and 1
        // present the new row gets counter 2 and lands at child index 2.
        add.setOnClickListener(view -> {
            rootLayout.addView(giveMeView(), counter, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        });
        // The first row gets no delete icon, so row 0 can never be hidden.
        if (counter != 0) {
            ImageView delete = rowView.findViewById(R.id.imageView3);
            delete.setImageResource(R.drawable.error);
            delete.setTag(counter);
            delete.setOnClickListener(v -> {
                // id is the row layout's tag, and index starts as the row index.
                int id = (Integer.valueOf(v.getTag().toString())) + 500;
                int index = (Integer.valueOf(v.getTag().toString()));
                // Each earlier row removed has taken its stored entry out of sectorList, so this
                // row's entry sits one place lower for each of them.
                for (int j = index - 1; j >= 0; j--)
                    if (rootLayout.findViewWithTag(j + 500).getVisibility() == View.GONE) index--;
                // Example: with rows 0 to 3 and row 1 already deleted, deleting row 3 lowers index
                // to 2, the stored position of its entry; a row with no stored entry deletes
                // nothing from Realm.
                if (sectorList.size() > index) {
                    SectorData data1 = sectorList.get(index);
                    Log.e("delete this", data1.toString());
                    data1.deleteFromRealm();
                }
                LinearLayout linearLayout = rowView.findViewWithTag(id);
                // Hiding keeps the child positions and tags of later rows valid, which the next
                // handler and the tag lookups depend on.
                linearLayout.setVisibility(View.GONE);
                SectorData data = new SectorData();
                data.setIndex((Integer.valueOf(v.getTag().toString())));
                // Drops any pending entry for this row, so next does not copy it into sectorList.
                list.remove(data);
            });
        }
        return rowView;
    }

    /**
     * row ties the response to the row whose sector was chosen, since requests for several rows
     * may be in flight at once.
     */
    private void fetchSkill(String sectorId, int row) {
        Log.e("~~~~~~~~~~~~", "fetching");
        services.getSkills(sectorId).enqueue(new Callback<Skills>() {
            @Override
            public void onResponse(Call<Skills> call, Response<Skills> response) {
                // Retrofit delivers this callback on the main thread, so views are updated
                // directly; an empty body leaves the skill spinner as it was.
                if (response.body() == null) return;
                List<Skill> skillPojos = response.body().getResult();
                if (skillPojos != null && skillPojos.size() > 0) {
                    // Only a non-empty result is stored, so skillMap keeps any earlier list for
                    // this row when the result is empty.
                    skillMap.put(row, skillPojos);
                }
                // The row's skill spinner is found by tag anywhere under rootLayout.
                Spinner spinner = rootLayout.findViewWithTag(row + 400);
                List<String> skills = new ArrayList<>();
                skills.add("--Select Skill--");
                if (skillPojos != null) {
                    for (Skill skill : skillPojos) {
                        skills.add(skill.getSkill_name());
                        System.out.println("++++++++" + skill);
                    }
                }
                ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, skills);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);

                // The stored skill is found by id through a Skill probe and selected at i + 1, to
                // step past the placeholder.
                if (skillPojos != null && sectorList.size() > row) {
                    SectorData data = sectorList.get(row);
                    int i = skillPojos.indexOf(new Skill(data.getSkill()));
                    if (i != -1) {
                        spinner.setSelection(i + 1);
                    }
                }
            }

            @Override
            public void onFailure(Call<Skills> call, Throwable t) {
                t.printStackTrace();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate already began a transaction before the first onResume, so this only reopens the
        // transaction that an earlier onPause committed.
        if (!realm.isInTransaction())
            realm.beginTransaction();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves every edit and deletion made while the screen was visible; onResume opens the next
        // transaction.
        realm.commitTransaction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the getDefaultInstance of onCreate.
        realm.close();
    }

    private void fetchSectors() {
        services.fetchSectors().enqueue(new Callback<Sectors>() {
            @Override
            public void onResponse(Call<Sectors> call, Response<Sectors> response) {
                if (response.body() == null) return;
                sectorPojos = response.body().getResult();
                // Names are appended after the placeholder in response order, which keeps sectors
                // aligned with sectorPojos.
                for (Sector sector : sectorPojos) {
                    sectors.add(sector.getSector_name());
                }
                // Builds at least one row, then continues until counter reaches the last stored
                // index; with three stored entries rows 0, 1 and 2 are built, and with none only
                // row 0.
                do {
                    try {
                        rootLayout.addView(giveMeView(), counter, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (sectorList != null && counter < sectorList.size() - 1);
            }

            @Override
            public void onFailure(Call<Sectors> call, Throwable t) {
                t.printStackTrace();
            }
        });

    }

}
