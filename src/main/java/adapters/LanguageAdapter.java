/*
 * Shows each Language with three chips for read, write and speak, and keeps the record's expertise
 * string in step with them. The string holds three comma-separated flags in that order: "1" shows
 * the chip as on, and any other value shows it as off. onBindViewHolder sets the chips from the
 * string, then attaches listeners that each rewrite one flag in the Language objects of the shared
 * list.
 */
package adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welmedor.lmis.R;
import com.google.android.material.chip.Chip;

import java.util.List;

import pojo.Language;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    /**
     * May be null, in which case getItemCount treats it as empty.
     */
    List<Language> list;
    LanguageUpdateListener listener;

    public LanguageAdapter(List<Language> mylist,LanguageUpdateListener updateListener) {
        this.list = mylist;
        listener = updateListener;
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.language_layout,parent,false);

        return new LanguageViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {

        Language language = list.get(position);

        holder.langTV.setText(language.getLanguage());

        // Needs at least three parts. For "1,0,1", read and speak are checked and write is not.
        // split drops trailing empty parts, so "1,0," yields only two parts and expertise[2]
        // throws.
        String[] expertise = language.getExpertise().split(",");

        // A recycled holder still carries the listeners of the row it showed before; they are
        // dropped first so that setting this row's flags does not write them into that row.
        holder.readChip.setOnCheckedChangeListener(null);
        holder.writeChip.setOnCheckedChangeListener(null);
        holder.speakChip.setOnCheckedChangeListener(null);

        if(expertise[0].equals("1")){
            holder.readChip.setChecked(true);
        }
        else{
            holder.readChip.setChecked(false);
        }

        if(expertise[1].equals("1")) {
            holder.writeChip.setChecked(true);
        }
        else{
            holder.writeChip.setChecked(false);
        }

        if(expertise[2].equals("1")){
            holder.speakChip.setChecked(true);
        }
        else{
            holder.speakChip.setChecked(false);
        }

        // These listeners are attached only after the chips are set, so the setChecked calls above
        // fire none of them. The position is the one captured at bind time, and the record is read
        // again from the list on each change, so flags changed earlier by the other chips are
        // kept.
        holder.readChip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                char value = isChecked? '1':'0';
                Language language1 = list.get(position);
                System.out.println("@@"+language1.getExpertise());
                String[] temp1 = language1.getExpertise().split(",");
                // Rebuilds the string with only the first flag replaced, so unchecking read on
                // "1,0,1" gives "0,0,1". This is the only chip whose change is passed on to
                // listener.save.
                language1.setExpertise(value+","+temp1[1]+","+temp1[2]);
                Log.e("language",language1.toString());
                listener.save(language1);
            }
        });

        holder.writeChip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                char value = isChecked? '1':'0';
                Language language1 = list.get(position);
                String[] temp1 = language1.getExpertise().split(",");
                // Replaces only the middle flag, so checking write on "1,0,1" gives "1,1,1". The
                // change stays in the list's record.
                language1.setExpertise(temp1[0]+","+value+","+temp1[2]);
                Log.e("language",language1.toString());
            }
        });

        holder.speakChip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                char value = isChecked? '1':'0';
                Language language1 = list.get(position);
                String[] temp1 = language1.getExpertise().split(",");
                // Replaces only the last flag, so unchecking speak turns "1,1,1" into "1,1,0".
                language1.setExpertise(temp1[0]+","+temp1[1]+","+value);
                Log.e("language",language1.toString());
            }
        });

    }

    @Override
    public int getItemCount() {
        if(list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Keeps the new list by reference and rebinds every row, which attaches fresh chip listeners.
     */
    public void refresh(List<Language> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        TextView langTV;
        Chip readChip;
        Chip writeChip;
        Chip speakChip;

        public LanguageViewHolder(@NonNull View itemView) {
            super(itemView);

            langTV = itemView.findViewById(R.id.lang_tv);
            readChip = itemView.findViewById(R.id.readChip);
            writeChip = itemView.findViewById(R.id.writeChip);
            speakChip = itemView.findViewById(R.id.speakChip);

        }
    }

    /**
     * Receives a Language whose read flag has just changed.
     */
    public interface LanguageUpdateListener {
        void save(Language language);
    }
}
