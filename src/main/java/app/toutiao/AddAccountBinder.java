/*
 * Supplies the RecyclerView row for adding a new account, for String items in a multitype adapter.
 * onCreateViewHolder inflates the row and hands the shared click listener to each holder. The
 * holder reports button taps with the row's adapter position, and binding leaves the row as
 * inflated.
 */
package app.toutiao;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.channel.R;

import me.drakeet.multitype.ItemViewBinder;

public class AddAccountBinder extends ItemViewBinder<String,AddAccountBinder.AddAccountViewHolder> {
    /**
     * Shared by every holder this binder creates; it may be null, and then taps do nothing.
     */
    private OnItemClickListener clickListener;
    private Activity mActivity;

    public AddAccountBinder(OnItemClickListener listener,Activity activity){
        this.clickListener = listener;
        this.mActivity = activity;
    }

    public AddAccountBinder(OnItemClickListener listener){
        this.clickListener = listener;
    }

    @NonNull
    @Override
    protected AddAccountViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View view = inflater.inflate(R.layout.item_add_new_account,parent,false);

        return  new AddAccountViewHolder(view,clickListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull AddAccountViewHolder holder, @NonNull String s) {

    }

    static class AddAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        Button addButton;
        OnItemClickListener clickListener;

        AddAccountViewHolder(@NonNull View itemView,OnItemClickListener listener) {
            super(itemView);
            addButton = itemView.findViewById(R.id.btn_add_new);
            clickListener = listener;
            // Only the add button listens, so taps elsewhere on the row are not handled.
            addButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(null != clickListener){
                // The listener gets the button, not the row. The position can be
                // RecyclerView.NO_POSITION (-1) while the row is being removed or a layout is
                // pending.
                clickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }
}
