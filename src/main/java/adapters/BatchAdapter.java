/*
 * Shows a list of Batch records as cards and reports taps on them through BatchClickListener.
 * onCreateViewHolder inflates one card per holder, the holder looks up its views once and
 * registers the tap handler, and onBindViewHolder fills those views from the Batch at a position.
 * Binding, counting and the tap handler all share the list field, and refresh swaps it for another
 * list.
 */
package adapters;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welmedor.lmis.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import pojo.Batch;

public class BatchAdapter extends RecyclerView.Adapter<BatchAdapter.BatchViewHolder> {

    /**
     * Receives the project id and batch id of a tapped card; it must be non-null because the tap
     * handler calls it without a check.
     */
    BatchClickListener listener;
    /**
     * May be null, in which case getItemCount reports no rows.
     */
    List<Batch> list;

    public BatchAdapter(List<Batch> batches,BatchClickListener batchClickListener) {
        listener = batchClickListener;
        this.list = batches;
    }

    @NonNull
    @Override
    public BatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.batch_layout,parent,false);

        return new BatchViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull BatchViewHolder holder, int position) {

        Batch batch = list.get(position);

        holder.batch_status_tv.setText(batch.getBatch_status());
        holder.batch_end_tv.setText(batch.getBatch_end_date());
        holder.batch_start_tv.setText(batch.getBatch_start_date());
        holder.batch_id_tv.setText(batch.getBatchName());
        holder.location_tv.setText(batch.getLocation());
        holder.target_tv.setText(batch.getTarget());
        holder.till_mobilized_tv.setText(batch.getTill_mobilized());
        holder.mobilization_end_tv.setText(batch.getMob_end_date());
        holder.mobilization_start_tv.setText(batch.getMob_start_date());
        holder.district_tv.setText(batch.getDistrict());

        // This is an exact, case-sensitive match on "Completed", and the status must not be null
        // because equals is called on it. Both branches set the button, the colour and
        // clickability because a recycled holder keeps whatever the previous row set.
        if(batch.getBatch_status().equals("Completed")){
            holder.fab.hide();
            holder.batch_status_tv.setTextColor(Color.RED);
            holder.itemView.setClickable(false);
        }
        else{
            holder.fab.show();
            holder.itemView.setClickable(true);
            holder.batch_status_tv.setTextColor(Color.BLUE);
        }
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
     * Keeps the given list by reference rather than copying it, then redraws every row. The tap
     * handler reads this field when a tap happens, so later taps resolve against the new list.
     */
    public void refresh(List<Batch> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class BatchViewHolder extends RecyclerView.ViewHolder {

        TextView batch_id_tv;
        TextView location_tv;
        TextView district_tv;
        TextView batch_start_tv;
        TextView batch_end_tv;
        TextView mobilization_start_tv;
        TextView mobilization_end_tv;
        TextView target_tv;
        TextView till_mobilized_tv;
        TextView batch_status_tv;
        FloatingActionButton fab;

        public BatchViewHolder(@NonNull View itemView) {
            super(itemView);

            batch_id_tv = itemView.findViewById(R.id.batch_id_tv);
            location_tv = itemView.findViewById(R.id.location_tv);
            district_tv = itemView.findViewById(R.id.district_tv);
            batch_start_tv = itemView.findViewById(R.id.batch_start_date_tv);
            batch_end_tv = itemView.findViewById(R.id.batch_end_datetv);
            mobilization_start_tv = itemView.findViewById(R.id.mobilization_start_date_tv);
            mobilization_end_tv = itemView.findViewById(R.id.mobilization_end_date_tv);
            target_tv = itemView.findViewById(R.id.target_tv);
            till_mobilized_tv = itemView.findViewById(R.id.till_mobilized_tv);
            batch_status_tv = itemView.findViewById(R.id.batch_status_tv);
            fab = itemView.findViewById(R.id.floatingActionButton);

            // Looks the record up at tap time from the holder's current adapter position, so the
            // tap follows the row the holder now shows rather than the one it was first bound to.
            itemView.setOnClickListener(v -> {
                Log.e("clicked","done");
                listener.onClick(list.get(getAdapterPosition()).getProjectId(),list.get(getAdapterPosition()).getBatchId());
            });

        }
    }

    public interface BatchClickListener {
        void onClick(String projectId,String batchid);
    }
}
