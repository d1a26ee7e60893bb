/*
 * RecyclerView adapter that shows login platforms as text rows, each with a colored background
 * chosen by the platform type. The constructor copies the given list. On bind, the last row loses
 * its background's bottom margin, and each known platform gets its own background drawable and
 * text color. A click records the row's position and the auth-click flag in the adapter and then
 * calls the item's onClickAction, in the same way as LoginMethodAdapter.
 */
package app.toutiao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.channel.R;

import java.util.ArrayList;
import java.util.List;

public class LoginMoreAdapter extends RecyclerView.Adapter<LoginMoreAdapter.LoginMoreHolder> {

    private List<LoginPlatform> items = new ArrayList<>();
    /**
     * The value -1 means no row has been clicked yet. Holder clicks overwrite it with the clicked
     * position.
     */
    private int onClickItem = -1;
    private boolean authClick;

    public LoginMoreAdapter(List<LoginPlatform> items) {
        this.items.addAll(items);
    }

    public int getOnClickItem() {
        return onClickItem;
    }

    public boolean isAuthClick() {
        return authClick;
    }

    public void setOnClickItem(int onClickItem) {
        this.onClickItem = onClickItem;
    }

    public void setAuthClick(boolean authClick) {
        this.authClick = authClick;
    }

    @NonNull
    @Override
    public LoginMoreHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_more, parent, false);
        return new LoginMoreHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LoginMoreHolder holder, int position) {
        // Only the final position sets the background's bottom margin to 0. The cast requires the
        // background's layout params to be margin params.
        if (position == items.size() - 1) {
            ((ViewGroup.MarginLayoutParams) holder.background.getLayoutParams()).bottomMargin = 0;
        }
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class LoginMoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView nameView;
        private final Context context;
        private LinearLayout background;
        private LoginPlatform item;

        public LoginMoreHolder(@NonNull View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.background = itemView.findViewById(R.id.ll_bg);

            itemView.setOnClickListener(this);
        }

        public void bind(LoginPlatform item) {
            nameView.setText(item.getName());
            // Google and Kakao use their own text color resources. Facebook, Twitter, Line and Vk
            // use white text on their own background drawables.
            switch (item.getPlatform()) {
                case Google:
                    background.setBackground(context.getResources().getDrawable(R.drawable.icon_google_bg));
                    nameView.setTextColor(context.getResources().getColor(R.color.gsdk_account_google_color));
                    break;
                case Facebook:
                    background.setBackground(context.getResources().getDrawable(R.drawable.icon_facebook_bg));
                    nameView.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                case Twitter:
                    background.setBackground(context.getResources().getDrawable(R.drawable.icon_twitter_bg));
                    nameView.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                case Kakao:
                    background.setBackground(context.getResources().getDrawable(R.drawable.icon_kakao_bg));
                    nameView.setTextColor(context.getResources().getColor(R.color.gsdk_account_kakao_color));
                    break;
                case Line:
                    background.setBackground(context.getResources().getDrawable(R.drawable.icon_lien_bg));
                    nameView.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                case Vk:
                    background.setBackground(context.getResources().getDrawable(R.drawable.icon_vk_bg));
                    nameView.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                // Any other platform keeps the background and text color the views already have.
                // For a recycled holder, these can come from the item it showed before.
                default:
                    break;
            }

            this.item = item;
        }

        @Override
        public void onClick(View view) {
            // If the holder has no adapter position, the stored value is -1. The item is the one
            // set by the last bind call.
            int position = getAdapterPosition();
            setOnClickItem(position);
            setAuthClick(true);
            item.onClickAction(view, position);
        }
    }
}
