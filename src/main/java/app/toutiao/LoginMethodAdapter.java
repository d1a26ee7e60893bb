/*
 * RecyclerView adapter that shows each login platform as an icon with a name below it. The
 * constructor copies the given list. Each click on a row stores that row's position and sets the
 * auth-click flag in the adapter before calling the item's own onClickAction, so callers can read
 * both values later through the getters. When compactLayout is false, each holder enlarges the
 * icon and spaces out the name.
 */
package app.toutiao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import app.main.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginMethodAdapter extends RecyclerView.Adapter<LoginMethodAdapter.LoginMethodHolder> {

    private List<LoginPlatform> items = new ArrayList<>();
    /**
     * Starts at -1 to mean no row has been clicked yet. A holder click sets it to that row's
     * adapter position.
     */
    private int onClickItem = -1;
    private boolean authClick;

    private boolean compactLayout;

    /**
     * Copying into the adapter's own list means later changes to the caller's list do not reach
     * the adapter.
     */
    public LoginMethodAdapter(List<LoginPlatform> items, boolean compactLayout) {
        this.items.addAll(items);
        this.compactLayout = compactLayout;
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
    public LoginMethodHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_method, parent, false);
        return new LoginMethodHolder(view, compactLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull LoginMethodHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class LoginMethodHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView iconView;
        private final TextView nameView;
        private final Context context;
        private LoginPlatform item;

        public LoginMethodHolder(@NonNull View itemView, boolean compactLayout) {
            super(itemView);
            this.context = itemView.getContext();
            this.iconView = itemView.findViewById(R.id.iv_icon);
            this.nameView = itemView.findViewById(R.id.tv_name);
            // The non-compact layout sets the icon to 40dp by 40dp with 15dp side margins and adds
            // a 14dp top margin to the name. The casts require both views to sit in a
            // LinearLayout.
            if (!compactLayout) {
                setViewLayoutParams(iconView, DisplayUtils.dip2px(SdkCoreData.getInstance().getAppContext(), 40.0F), DisplayUtils.dip2px(SdkCoreData.getInstance().getAppContext(), 40.0F));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nameView.getLayoutParams();
                layoutParams.setMargins(0, DisplayUtils.dip2px(SdkCoreData.getInstance().getAppContext(), 14.0F), 0, 0);
                nameView.setLayoutParams(layoutParams);
            }
            itemView.setOnClickListener(this);
        }

        public void bind(LoginPlatform item) {
            iconView.setImageDrawable(context.getResources().getDrawable(item.getIcon()));
            nameView.setText(item.getName());
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION, which is -1, if the holder
            // is not currently bound to a position. In that case -1 is stored as the clicked item.
            int position = getAdapterPosition();
            setOnClickItem(position);
            setAuthClick(true);
            item.onClickAction(view, position);
        }
    }

    /**
     * Resizes a view whose parent is a LinearLayout. The horizontal margins are set to 15dp at the
     * same time.
     */
    public static void setViewLayoutParams(View target, int width, int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) target.getLayoutParams();

        // Nothing changes when both dimensions already match. In that case the margins are also
        // left untouched.
        if (layoutParams.height != height || layoutParams.width != width) {
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.setMargins(DisplayUtils.dip2px(SdkCoreData.getInstance().getAppContext(), 15.0F), 0, DisplayUtils.dip2px(SdkCoreData.getInstance().getAppContext(), 15.0F), 0);
            target.setLayoutParams(layoutParams);
        }
    }
}
