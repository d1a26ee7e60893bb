/*
 * Binds each stored account record (UserInfoData) to one row of the historical-account list and
 * reports row taps and delete-icon taps to listeners as adapter positions. onCreateViewHolder
 * inflates the row and passes both listeners to an AccountViewHolder, which wires its own clicks.
 * onBindViewHolder then fills in the icon, the name, the last-login time and a badge shown only on
 * the first row. Icon handling runs only in the international flavor, which is the same condition
 * under which the holder looks up the icon view.
 */
package app.toutiao;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;

import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class AccountItemBinder extends ItemViewBinder<UserInfoData, AccountItemBinder.AccountViewHolder> {

    private Activity mActivity;
    private OnItemClickListener clickListener;
    private OnItemDeleteListener deleteListener;

    public AccountItemBinder(OnItemClickListener clickListener,
                             OnItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
        this.clickListener = clickListener;
    }

    public AccountItemBinder(OnItemClickListener clickListener,
                             OnItemDeleteListener deleteListener, Activity mActivity) {
        this.deleteListener = deleteListener;
        this.clickListener = clickListener;
        this.mActivity = mActivity;
    }

    @NonNull
    @Override
    protected AccountViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_historical_account, parent, false);
        return new AccountViewHolder(root, clickListener, deleteListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull AccountViewHolder holder, @NonNull UserInfoData item) {
        final Context context = holder.itemView.getContext();
        Drawable icon;
        // For user type 1 (which PlatformUtils maps to the visitor icon) in the international
        // flavor, the icon comes from the last entry of connect_infos, so an account with linked
        // platforms shows its most recent link. A null or empty list falls back to the account's
        // own type.
        if (FlavorUtilKt.isI18nFlavor() && item.userType == 1 && item.connect_infos != null && item.connect_infos.size() > 0) {
            icon = PlatformUtils.getIconByUserType(context, item.connect_infos.get(item.connect_infos.size() - 1).user_type);
        } else {
            icon = PlatformUtils.getIconByUserType(context, item.userType);
        }
        //只有国际版才做
        if (FlavorUtilKt.isI18nFlavor()) {
            if (icon != null) {
                holder.imgIcon.setImageDrawable(icon);
            }
        }

        // The date is formatted with Locale.ENGLISH, whatever the device language.
        holder.lastLoginView.setText(String.format(context.getString(R.string.gsdk_account_last_login_time),
                DateFormatter.getYMDByLocale(item.loginTime, Locale.ENGLISH)));

        // Type 2 shows the mobile number, and falls back to the nickname when the number is null
        // or empty.
        if (item.userType == 2) {//手机登陆
            if (TextUtils.isEmpty(item.mobile)) {
                holder.nicknameView.setText(item.nickname);
            } else {
                holder.nicknameView.setText(item.mobile);
            }
        } else if (FlavorUtilKt.isI18nFlavor() && item.userType == 1 && item.connect_infos != null && item.connect_infos.size() > 0) {
            holder.nicknameView.setText(item.connect_infos.get(item.connect_infos.size() - 1).nickname);
        } else {
            holder.nicknameView.setText(item.nickname);
        }

        // Only the row at adapter position 0 gets the badge. For example, with three accounts only
        // the first shows it. Every other row must hide it explicitly, because recycled holders
        // keep their earlier visibility.
        if (holder.getAdapterPosition() == 0) {
            holder.recentlyBadge.setVisibility(View.VISIBLE);
        } else {
            holder.recentlyBadge.setVisibility(View.GONE);
        }
    }

    static class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nicknameView;
        TextView lastLoginView;
        ImageView deleteButton;
        TextView recentlyBadge;
        ImageView imgIcon;
        OnItemClickListener clickListener;
        OnItemDeleteListener deleteListener;

        AccountViewHolder(@NonNull View itemView, OnItemClickListener clickListener,
                          OnItemDeleteListener deleteListener) {
            super(itemView);
            if (FlavorUtilKt.isI18nFlavor()) {
                imgIcon = itemView.findViewById(R.id.img_icon);
            }
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            lastLoginView = itemView.findViewById(R.id.tv_last_login_time);
            deleteButton = itemView.findViewById(R.id.img_delete_account);
            recentlyBadge = itemView.findViewById(R.id.tv_recently);
            this.deleteListener = deleteListener;
            this.clickListener = clickListener;

            // Both the delete icon and the whole row route to onClick, which tells them apart by
            // view id.
            deleteButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The delete listener is skipped when null, but the click listener is called without a
            // check, so the binder needs a non-null one. Positions are read at click time and can
            // be RecyclerView.NO_POSITION (-1) while the holder is being rebound.
            if (v.getId() == R.id.img_delete_account) {
                if (deleteListener != null)
                    deleteListener.onItemDelete(getAdapterPosition());
            } else {
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
