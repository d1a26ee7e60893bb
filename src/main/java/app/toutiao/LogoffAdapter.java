/*
 * RecyclerView adapter that shows a list of LogoffItem title/detail pairs, one inflated row each.
 * The holder caches both text views so that binding only sets text.
 */
package app.toutiao;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.channel.R;

import java.util.ArrayList;

public class LogoffAdapter extends RecyclerView.Adapter<LogoffAdapter.LogoffViewHolder> {

    /**
     * The caller's list is kept by reference, not copied.
     */
    private ArrayList<LogoffItem> items;

    public LogoffAdapter(ArrayList<LogoffItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public LogoffViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_applies_for_logoff, parent, false);
        return new LogoffViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull LogoffViewHolder holder, int position) {
        LogoffItem item = items.get(position);
        // A null entry is skipped, so a recycled row keeps the text from its previous binding.
        if (item != null) {
            holder.titleView.setText(item.title);
            holder.detailView.setText(item.detail);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    static class LogoffViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView detailView;

        LogoffViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            detailView = itemView.findViewById(R.id.tv_detailed);
        }
    }
}
