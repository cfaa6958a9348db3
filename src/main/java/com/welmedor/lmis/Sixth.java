/*
 * Collects one row per brand for the project whose id arrives in the intent (sector, category and
 * brand spinners, years and comment), using the project's stored MyData in Realm. onCreate reads
 * tab "8" field "42" to decide whether the screen shows at all and whether rows are mandatory.
 * fetchSector then inflates the rows, and each row chains sector → fetchCategory → category →
 * fetchBrands, restoring stored choices as it goes. Picks and typed text collect in list by row
 * index. Next copies list into the Realm list inside the transaction that onResume opens and
 * onPause commits.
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

import com.google.android.material.button.MaterialButton;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import pojo.Brand;
import pojo.BrandData;
import pojo.Brands;
import pojo.Category;
import pojo.Categoryrec;
import pojo.FormField;
import pojo.ImageDocument;
import pojo.MyData;
import pojo.Sector;
import pojo.Sectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.RetrofitFactory;
import util.RetrofitServices;

public class Sixth extends AppCompatActivity {
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    /**
     * Set to 1 when field 42 of tab 8 is "required" or "optional"; left at 0 the screen forwards
     * straight to Seventh.
     */
    int flag=0;
    @BindView(R.id.nxtBtn)
    MaterialButton nextBtn;
    @BindView(R.id.back_btn)
    MaterialButton back;
    RealmList<BrandData> brandList;
    Realm realm;
    MyData data;
    /**
     * Index of the most recently inflated row; starting at -1 makes the first giveMeView call
     * produce row 0.
     */
    private int counter = -1;

    /**
     * Pending per-row edits; entries are found by building a probe BrandData with only the index
     * set, so each row keeps at most one entry here.
     */
    List<BrandData> list;
    List<Sector> sectorPojos;
    RetrofitServices services;
    ArrayList<FormField> formList;
    /**
     * True only for a "required" status; then Next refuses to continue until every visible row is
     * complete.
     */
    boolean mandatory;
    String projectId;
    List<Categoryrec> cat;
    List<String> category;
    List<String> brandNames,sectors;
    List<Brand> brands;
    /** Row index to the categories and brands backing that row's spinners. */
    HashMap<Integer, List<Categoryrec>> categoryMap = new HashMap<>();
    HashMap<Integer, List<Brand>> brandMap = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sixth);
        ButterKnife.bind(this);
        services = RetrofitFactory.getRetrofit().create(RetrofitServices.class);
        formList=getIntent().getParcelableArrayListExtra("form_field");
        projectId=getIntent().getStringExtra("proj_id");

        for (FormField field:formList)
        {
            if(field.getTab_id().equals("8"))
            {
                switch (field.getField_id())
                {
                    case "42":
                        if(field.getStatus().equals("required"))
                        {
                            mandatory=true;
                            flag=1;
                        }
                        if(field.getStatus().equals("optional"))
                        {
                            flag=1;
                        }
                        break;
                }
            }
        }
        // With the field absent, the step is skipped and the form and project id are passed on
        // unchanged.
        if(flag==0)
        {
            {
                Intent intent = new Intent(Sixth.this, Seventh.class);
                intent.putParcelableArrayListExtra("form_field", formList);
                intent.putExtra("proj_id", projectId);
                startActivity(intent);
                finish();
            }
        }

        back.setOnClickListener(v -> {
            finish();
        });
        realm = Realm.getDefaultInstance();
        // projectId must parse as an integer and match a stored MyData; brandList is that object's
        // managed list, so changes to its elements go straight into the stored project.
        data=realm.where(MyData.class).equalTo("pid",Integer.valueOf(projectId)).findFirst();
        brandList=data.getBrandData();

        // Rows are built only when the sector response arrives, so rootLayout stays empty until
        // then.
        fetchSector();

        list = new ArrayList();
        nextBtn.setOnClickListener(v -> {
            // Row i is child i of rootLayout, because deleted rows are hidden rather than removed.
            for (int i = 0; i < rootLayout.getChildCount(); i++) {
                View child = rootLayout.getChildAt(i);
                // Tag i+500 marks row i's inner layout; a hidden one means the row was deleted, so
                // it is neither checked nor saved.
                LinearLayout l = rootLayout.findViewWithTag(i + 500);
                if (l != null && l.getVisibility() == View.GONE)
                    continue;
                EditText desc = child.findViewById(R.id.desc_et);
                EditText year = child.findViewById(R.id.editText);
                Spinner brand = child.findViewById(R.id.brand_sp);
                Spinner sec = child.findViewById(R.id.sector_sp);
                Spinner cat = child.findViewById(R.id.category_sp);

                String etDesc = desc.getText().toString().trim();
                String etYear = year.getText().toString().trim();
                // The first incomplete row ends the click with return, so nothing is written and
                // the screen stays.
                if(mandatory)
                {
                    if (etDesc.length() == 0)
                        desc.setError("this field is mandatory");
                    if (etYear.length() == 0)
                        year.setError("this field is mandatory");
                    if (etDesc.length() == 0 || etYear.length() == 0) {
                        return;
                    }
                    // Position 0 of each spinner is the placeholder, so 0 means nothing chosen.
                    if (sec.getSelectedItemPosition()==0) {
                        Toast.makeText(getApplicationContext(), "Please Select Sector", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (brand.getSelectedItemPosition()==0) {
                        Toast.makeText(getApplicationContext(), "Please Select Brand", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (cat.getSelectedItemPosition()==0) {
                        Toast.makeText(getApplicationContext(), "Please Select Category", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // Rows with no text are not added here; any spinner picks for them are already in
                // list through the listeners.
                if(etDesc!=null && etDesc.length()>0 || (etYear != null && etYear.length() > 0)) {
                    BrandData b = new BrandData();
                    b.setIndex(i);
                    // The listeners may already hold an entry for this row; the text is merged
                    // into that instance instead of adding a second one.
                    if (list.contains(b)) {
                        b = list.get(list.indexOf(b));//get original insatnce
                        b.setNoOfYear(etYear); //change its values
                        b.setComment(etDesc);
                    } else {

                        b.setNoOfYear(etYear);
                        b.setComment(etDesc);
                        list.add(b);
                    }
                }


            }
            for (BrandData b : list)
                Log.e("brand", b.toString());

            // Sorted into row order, entry i of list overwrites stored brand i field by field (a
            // removed row has left both lists), and entries beyond the stored count are appended
            // to the managed Realm list. Both writes rely on the transaction opened in onResume.
            Collections.sort(list, (a, b) -> a.getIndex() - b.getIndex());
            for (int i = 0; i < list.size(); i++) {
                BrandData d = list.get(i);
                // data.getBrandData() is the same managed list as brandList, so appends here
                // become stored brands.
                if (brandList.size() > i) {
                    BrandData temp = brandList.get(i);
                    temp.setCategory(d.getCategory());
                    temp.setSector(d.getSector());
                    temp.setComment(d.getComment());
                    temp.setNoOfYear(d.getNoOfYear());
                    temp.setExpLevel(d.getExpLevel());
                } else {
                    boolean success = data.getBrandData().add(d);
                    Log.e("inserted ", "" + success);
                }
            }
            // Unlike the skip path, this does not finish, so going back from Seventh returns to
            // this screen.
            Intent intent = new Intent(Sixth.this, Seventh.class);
            intent.putParcelableArrayListExtra("form_field", formList);
            intent.putExtra("proj_id", projectId);
            startActivity(intent);
        });

    }

    private void fetchSector() {

        Call<Sectors> sectorsCall = services.fetchSectors();

        sectorsCall.enqueue(new Callback<Sectors>() {
            @Override
            public void onResponse(Call<Sectors> call, Response<Sectors> response) {
                // An empty body leaves the screen without rows.
                if (response.body() == null) return;
                // Sector labels sit one place behind the placeholder, so sectorPojos.get(k) is shown
                // at spinner position k+1.
                sectorPojos = response.body().getResult();
                sectors = new ArrayList<>();
                sectors.add("--Select Sector--");
                for (Sector z : sectorPojos) {
                    System.out.println(z);
                    sectors.add(z.getSector_name());
                }
                // Runs at least once, so a project with no stored brands still gets one empty row.
                // With three stored brands counter becomes 0, 1, 2 and stops at 2 < 2; with none
                // it stops after 0 < -1.
                do {
                    try {
                        // giveMeView runs before counter is read as the index argument, so each
                        // new row is inserted at its own row number.
                        rootLayout.addView(giveMeView()
                                , counter, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    } catch (Exception e) {
                        // An exception while building a row is printed and the loop goes on with
                        // the next counter value.
                        e.printStackTrace();
                    }
                } while (counter<brandList.size()-1);
            }

            @Override
            public void onFailure(Call<Sectors> call, Throwable t) {

            }
        });
    }

    /**
     * Loads all categories, keeps those whose sector id equals sid, and fills the category spinner
     * of row pos. Its categories are kept in categoryMap under pos.
     */
    private void fetchCategory(int sid,int pos) {

        Call<Category> categoryCall = services.fetchCategory();

        categoryCall.enqueue(new Callback<Category>() {
            @Override
            public void onResponse(Call<Category> call, Response<Category> response) {
                if (response.body() == null) return;
                // cat and category are shared fields, replaced by each response whichever row
                // asked for it.
                cat = response.body().getResult();
                category = new ArrayList<>();
                List<Categoryrec> categoryop=new ArrayList<>();
                // categoryop is filled in the same order as the labels, so spinner position k+1
                // maps to categoryop.get(k).
                categoryMap.put(pos, categoryop);
                category.add("--Select Category--");
                if(cat!=null) {
                    for (Categoryrec z : cat) {

                        if (Integer.valueOf(z.getBrand_sector_id()) == sid) {
                            category.add(z.getBrand_category_name());
                        }

                    }
                    for (Categoryrec z : cat) {

                        if (Integer.valueOf(z.getBrand_sector_id()) == sid) {
                            categoryop.add(z);
                        }

                    }
                    // A null result list leaves the row's category spinner as it was.
                    setitemcat(category,pos);
                }

            }

            @Override
            public void onFailure(Call<Category> call, Throwable t) {

            }
        });
    }

    /**
     * Swaps in a new category adapter on row pos (child pos of rootLayout), then restores that
     * row's stored category. Setting the selection fires the category listener, which loads the
     * brands, so restoring one row walks the whole chain.
     */
    public void setitemcat(List<String> category1,int pos)
    {
        View child=rootLayout.getChildAt(pos);
        System.out.println(pos);
        Spinner sp=child.findViewById(R.id.category_sp);
        ArrayAdapter<String> adp1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, category1);
        adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(adp1);
        // preselect the stored category of this row, if it has one
        if (brandList.size() > pos) {
            BrandData d = brandList.get(pos);
            System.out.println("d = "+d);
            Categoryrec temp=new Categoryrec(d.getCategory());
            System.out.println("temp "+temp);
            // The probe is built from the stored category id and matched against this row's
            // filtered categories; for example loc 2 becomes spinner position 3 after the
            // placeholder shift.
            int loc=categoryMap.get(pos).indexOf(temp);
            System.out.println("loc "+loc);
            if(loc!=-1)
            {
                loc+=1;
                sp.setSelection(loc);
            }
        }

    }

    /**
     * Same as setitemcat for the brand spinner; the stored brand id is read from expLevel, where
     * the brand listener puts it.
     */
    public void setitem(List<String> brandNames,int pos)
    {
        View child=rootLayout.getChildAt(pos);
        System.out.println(pos);
        Spinner brand=child.findViewById(R.id.brand_sp);
        ArrayAdapter<String> adp1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, brandNames);
        adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        brand.setAdapter(adp1);
        // preselect the stored brand of this row, if it has one
        if (brandList.size() > pos) {
            BrandData d = brandList.get(pos);
            Brand temp=new Brand(d.getExpLevel());

            // -1 means the stored brand is not under the chosen category, and the spinner stays on
            // the placeholder.
            int loc=brandMap.get(pos).indexOf(temp);
            if(loc!=-1)
            {
                loc+=1;
                brand.setSelection(loc);
            }
        }

    }


    /**
     * Loads all brands, keeps those whose category id equals bid in brandMap under pos, and fills
     * the brand spinner of row pos.
     */
    private void fetchBrands(int bid,int pos) {

        Call<Brands> brandsCall = services.fetchBrands();

        brandsCall.enqueue(new Callback<Brands>() {
            @Override
            public void onResponse(Call<Brands> call, Response<Brands> response) {
                if (response.body() == null) return;

                // Same shape as fetchCategory: brandop and brandNames stay parallel, with the
                // placeholder at position 0.
                brands = response.body().getResult();
                brandNames = new ArrayList<>();
                List<Brand> brandop=new ArrayList<>();
                brandMap.put(pos, brandop);
                brandNames.add("--Select Brands--");
                if(brands!=null) {
                    for (Brand z : brands) {

                        if (Integer.valueOf(z.getCategory_id()) == bid) {
                            brandNames.add(z.getBrand_name());
                        }

                    }
                    for (Brand z : brands) {

                        if (Integer.valueOf(z.getCategory_id()) == bid) {

                            brandop.add(z);
                        }

                    }
                    setitem(brandNames,pos);
                }

            }

            @Override
            public void onFailure(Call<Brands> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
    /**
     * Builds row counter after incrementing it. The row index is fixed into tags (inner layout
     * counter+500, sector spinner counter+300, delete icon counter), and every listener reads the
     * index back from a tag, because counter has moved on by the time they fire.
     */
    private View giveMeView() {
        counter++;
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = null;


        // Inflated without a parent; the caller supplies LayoutParams when adding the row.
        itemView = inflater.inflate(R.layout.brand_layout, null);
        LinearLayout ll=itemView.findViewById(R.id.dynamic_lyaout);

        ll.setTag(counter+500);

        Spinner brand = itemView.findViewById(R.id.brand_sp);
        Spinner sector = itemView.findViewById(R.id.sector_sp);
        Spinner category = itemView.findViewById(R.id.category_sp);
        ArrayAdapter<String> adp1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, sectors);
        adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sector.setAdapter(adp1);
        sector.setTag(counter+300);
        sector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing the placeholder again leaves the earlier sector in list.
                if(i!=0) {
                    int pos = Integer.valueOf(sector.getTag().toString()) - 300;
                    Log.e("index", "" + pos);
                    BrandData temp = new BrandData();
                    temp.setIndex(pos);
                    if (list.contains(temp)) {
                        temp = list.get(list.indexOf(temp));//get original insatnce
                        // i-1 undoes the placeholder offset into sectorPojos.
                        temp.setSector(sectorPojos.get(i-1).getSector_id());

                    } else {
                        temp.setSector(sectorPojos.get(i-1).getSector_id());
                        list.add(temp);
                    }
                    // Each sector choice reloads categories for this row only, replacing its
                    // categoryMap entry.
                    fetchCategory(Integer.valueOf(sectorPojos.get(i-1).getSector_id()),pos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i!=0) {
                    // The sector spinner's tag carries the row index for all three spinners of the
                    // row.
                    int pos = Integer.valueOf(sector.getTag().toString()) - 300;
                    Log.e("index", "" + pos);
                    BrandData temp = new BrandData();
                    temp.setIndex(pos);
                    if (list.contains(temp)) {
                        temp = list.get(list.indexOf(temp));//get original insatnce
                        temp.setCategory(categoryMap.get(pos).get(i - 1).getBrand_category_id());

                    } else {
                        temp.setCategory(categoryMap.get(pos).get(i - 1).getBrand_category_id());
                        list.add(temp);
                    }
                    // Fires the brand load for this row, whose result fills brandMap under pos
                    // before the brand spinner gets items.
                    fetchBrands(Integer.valueOf(categoryMap.get(pos).get(i - 1).getBrand_category_id()), pos);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        brand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

               if(i!=0) {
                   int pos = Integer.valueOf(sector.getTag().toString()) - 300;
                   Log.e("index", "" + pos);
                   BrandData b = new BrandData();
                   b.setIndex(pos);
                   if (list.contains(b)) {
                       b = list.get(list.indexOf(b));//get original insatnce
                       // The chosen brand's id is kept in expLevel, which setitem and Next read
                       // back.
                       b.setExpLevel(brandMap.get(pos).get(i - 1).getBrand_id());

                   } else {

                       b.setExpLevel(brandMap.get(pos).get(i - 1).getBrand_id());
                       list.add(b);
                   }
               }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        EditText year = itemView.findViewById(R.id.editText);
        EditText desc = itemView.findViewById(R.id.desc_et);

        // Rows past the stored count start empty.
        if (brandList.size() > counter) {
            BrandData d = brandList.get(counter);
            Log.e("brand", d.toString());
            if (d != null) {
                Sector temp=new Sector(d.getSector());

                year.setText(d.getNoOfYear());
                desc.setText(d.getComment());

                // The stored sector id is found in sectorPojos via a probe Sector, then its name's
                // position in sectors is selected; a sector at sectorPojos index 4 lands on
                // position 5. If the id is not among the loaded sectors, get(-1) throws. The
                // selection fires the sector listener and starts the restore chain.
                sector.setSelection(sectors.indexOf(sectorPojos.get(sectorPojos.indexOf(temp)).getSector_name()));

            }
        }


        ImageView add = itemView.findViewById(R.id.imageView2);
        add.setImageResource(R.drawable.plus);
        // Whichever row's plus is tapped, the new row goes at index counter, after all rows built
        // so far.
        add.setOnClickListener(v -> {
            rootLayout.addView(giveMeView()
                    , counter, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        });
        // Row 0 gets no delete handler, so the first row cannot be removed.
        if (counter != 0) {
            ImageView delete = itemView.findViewById(R.id.imageView3);
            delete.setImageResource(R.drawable.error);
            delete.setTag(counter);
            View finalItemView = itemView;
            delete.setOnClickListener(v -> {
                int layoutTag = Integer.valueOf(v.getTag().toString()) + 500;
                int temp = Integer.valueOf(v.getTag().toString());
                // Each earlier row removed has taken its stored entry out of brandList, so this
                // row's entry sits one place lower for each of them.
                for (int j = temp - 1; j >= 0; j--)
                    if (rootLayout.findViewWithTag(j + 500).getVisibility() == View.GONE) temp--;
                // Only rows with a stored entry touch Realm; the delete needs the transaction
                // opened in onResume.
                if (brandList.size() > temp) {
                    BrandData t = brandList.get(temp);
                    Log.e("delete this", t.toString());
                    t.deleteFromRealm();
                    Log.e("size of temp", "" + brandList.size());

                }
                LinearLayout linearLayout = finalItemView.findViewWithTag(layoutTag);
                // Hiding instead of removing keeps child positions and tags equal to row numbers
                // for later rows. For example, deleting row 3 after row 1 is hidden deletes
                // brandList entry 2.
                linearLayout.setVisibility(View.GONE);
                BrandData im = new BrandData();
                im.setIndex(Integer.valueOf(v.getTag().toString()));
                // The pending entry is removed by the row's own number, not the shifted stored
                // index.
                boolean s = list.remove(im);
                System.out.println("is deleted " + s);
            });
        }
        return itemView;
    }




    @Override
    protected void onResume() {
        super.onResume();
        // A transaction stays open while the screen is in front; all Realm writes from the
        // listeners and Next happen inside it.
        if(!realm.isInTransaction())
            realm.beginTransaction();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Commits everything since onResume; the next onResume opens a fresh transaction.
        realm.commitTransaction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the getDefaultInstance of onCreate.
        realm.close();
    }
}
