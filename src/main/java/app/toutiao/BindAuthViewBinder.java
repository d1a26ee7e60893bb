/*
 * Renders each BindAuth as a row in a MultiType RecyclerView list. onCreateViewHolder inflates the
 * row layout and gives a new holder the shared click listener, and onBindViewHolder passes the
 * item to that holder's bind. The holder shows the platform's icon and name, then picks the status
 * label and colour from three inputs: the binder's bindPosition, the global LoginConfig
 * multiBindStatus flag, and the item's isBind flag, with the account manager deciding whether
 * bound rows offer unbinding. Clicks are reported as the row's adapter position. bindPosition is
 * read only inside bind, so after setBindPosition, rows already on screen keep their label until
 * they are bound again.
 */
package app.toutiao;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import app.main.AccountManager2;
import g.main.SettingsStore;

import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class BindAuthViewBinder extends ItemViewBinder<BindAuth, BindAuthViewBinder.BindAuthViewHolder> {

    private OnItemClickListener itemClickListener;
    /**
     * 记录条目中的  绑定状态的位置
     */
    private int bindPosition;

    /**
     * Sentinel compared against bindPosition; when the two match and multi-bind status is off,
     * every row shows the go-to-bind label.
     */
    public int noBind = -1;

    public void setBindPosition(int bindPosition) {
        this.bindPosition = bindPosition;
    }

    public BindAuthViewBinder(OnItemClickListener itemClickListener, int bindPosition) {
        this.itemClickListener = itemClickListener;
        this.bindPosition = bindPosition;
    }

    @NonNull
    @Override
    protected BindAuthViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_bind_account_management, parent, false);
        return new BindAuthViewHolder(root, itemClickListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull BindAuthViewHolder holder, @NonNull BindAuth item) {
        holder.bind(item, holder.getAdapterPosition());
    }

    public class BindAuthViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imgIcon;
        public TextView authName;
        public TextView tvBindStatus;
        OnItemClickListener itemClickListener;
        Context context;
        public ImageView img_go;

        public BindAuthViewHolder(@NonNull View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            context = itemView.getContext();
            imgIcon = itemView.findViewById(R.id.img_auth_icon);
            authName = itemView.findViewById(R.id.tv_auth_name);
            tvBindStatus = itemView.findViewById(R.id.tv_bind_state);
            img_go = itemView.findViewById(R.id.img_go);

            // The arrow is mirrored for right-to-left languages, checked once when each holder is
            // created against the default locale's language, so later locale changes only affect
            // holders created afterwards.
            if (SettingsStore.getInstance().isRtlLanguage(Locale.getDefault().getLanguage())) {
                loadIcon(img_go, R.drawable.icon_back_right_rtl);
            } else {
                loadIcon(img_go, R.drawable.icon_back_right);
            }

            this.itemClickListener = itemClickListener;
            // The whole row is clickable, and the holder itself receives the click and forwards
            // it.
            itemView.setOnClickListener(this);
        }

        public void bind(BindAuth bindData, int position) {
            LoginPlatform data = bindData.loginType;

            imgIcon.setImageResource(data.getIcon());
            authName.setText(data.getName());


            // With the noBind sentinel and multi-bind off, every row gets the go-to-bind text
            // regardless of isBind, and the early return skips setting any text colour.
            if (bindPosition == noBind && !LoginConfig.config.multiBindStatus) {
                tvBindStatus.setText(context.getResources().getString(R.string.gsdk_account_go_to_bind));
                return;
            }
            // Remaining cases: bound with multi-bind offers unbind in the 999 colour when the
            // account manager allows it, else shows has-bound; bound without multi-bind shows
            // has-bind; unbound shows go-bind with multi-bind or change-bind without, both in the
            // 999 colour.
            if (bindData.isBind) {
                if (LoginConfig.config.multiBindStatus) {
                    if (AccountManager2.getInstance().isUnbindAllowed()) {
                        tvBindStatus.setText(context.getResources().getString(R.string.gsdk_account_unbind));
                        // Colours are read through the SDK application context, while strings use
                        // the row view's context.
                        tvBindStatus.setTextColor(SdkCoreData.getInstance().getAppContext().getResources().getColor(R.color.gsdk_account_color_999));
                    } else {
                        tvBindStatus.setText(context.getResources().getString(R.string.gsdk_account_has_bound));
                        tvBindStatus.setTextColor(SdkCoreData.getInstance().getAppContext().getResources().getColor(R.color.gsdk_account_has_bind));
                    }

                } else {
                    tvBindStatus.setText(context.getResources().getString(R.string.gsdk_account_has_bind));
                    tvBindStatus.setTextColor(SdkCoreData.getInstance().getAppContext().getResources().getColor(R.color.gsdk_account_has_bind));
                }


            } else {
                if (LoginConfig.config.multiBindStatus) {
                    tvBindStatus.setText(context.getResources().getString(R.string.gsdk_account_go_bind));
                    tvBindStatus.setTextColor(SdkCoreData.getInstance().getAppContext().getResources().getColor(R.color.gsdk_account_color_999));

                } else {
                    tvBindStatus.setText(context.getResources().getString(R.string.gsdk_account_change_bind));
                    tvBindStatus.setTextColor(SdkCoreData.getInstance().getAppContext().getResources().getColor(R.color.gsdk_account_color_999));
                }

            }
        }

        @Override
        public void onClick(View v) {
            // A null listener makes clicks do nothing; otherwise it gets the clicked view and the
            // holder's current adapter position, which RecyclerView reports as NO_POSITION while
            // the row is being removed.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());

            }

        }
    }

    /**
     * Outer-class helper reached from the inner holder; it sets a drawable from the SDK
     * application context's resources, and does nothing if that context, its resources, the
     * drawable or the view is null, leaving the view's current image.
     */
    private void loadIcon(ImageView imageView, int resId) {
        if (SdkCoreData.getInstance().getAppContext() == null || SdkCoreData.getInstance().getAppContext().getResources() == null)
            return;
        Drawable icon = SdkCoreData.getInstance().getAppContext().getResources().getDrawable(resId);
        if (icon != null && imageView != null) {
            imageView.setImageDrawable(icon);
        }

    }
}
