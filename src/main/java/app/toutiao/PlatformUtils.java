/*
 * Translates between numeric user types, the PlatformType enum, icons, display names and the
 * LoginPlatform list offered for login. The numbers are shared across methods: 5 Google, 6
 * Facebook, 7 Twitter, 8 Line, 9 Kakao, 10 Vk, with 1 as the fallback. 99 appears only in the
 * reverse lookups. getLoginTypes also filters by the platform ids configured in LoginConfig.
 */
package app.toutiao;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bytedance.ttgame.channel.R;

import java.util.ArrayList;
import java.util.List;

public class PlatformUtils {

    /**
     * Maps the six social platforms to their numbers, and any other constant, SuccessionCode
     * included, yields 1. A null argument throws NullPointerException at the switch.
     */
    public static int getUserType(PlatformType platformType) {
        switch (platformType) {
            case Line:
                return 8;
            case Facebook:
                return 6;
            case Google:
                return 5;
            case Twitter:
                return 7;
            case Kakao:
                return 9;
            case Vk:
                return 10;
            default:
                return 1;
        }
    }

    public static Drawable getIconByUserType(Context context, int userType) {
        Drawable icon;
        // Type 1 and any unlisted type, such as 2 or 99, both get the visitor icon.
        switch (userType) {
            case 1:
                icon = context.getResources().getDrawable(R.drawable.icon_visitor);
                break;
            case 5:
                icon = context.getResources().getDrawable(R.drawable.icon_google);
                break;
            case 6:
                icon = context.getResources().getDrawable(R.drawable.icon_facebook);
                break;
            case 7:
                icon = context.getResources().getDrawable(R.drawable.icon_twitter);
                break;
            case 8:
                icon = context.getResources().getDrawable(R.drawable.icon_line);
                break;
            case 9:
                icon = context.getResources().getDrawable(R.drawable.icon_kakao);
                break;
            case 10:
                icon = context.getResources().getDrawable(R.drawable.icon_vk);
                break;
            default:
                icon = context.getResources().getDrawable(R.drawable.icon_visitor);
                break;
        }
        return icon;
    }

    public static PlatformType getPlatformByUserType(int userType) {
        // Stays null for 1 and any unlisted type, so callers must handle a null result.
        PlatformType platform = null;
        switch (userType) {
            case 5:
                platform = PlatformType.Google;
                break;
            case 6:
                platform = PlatformType.Facebook;
                break;
            case 7:
                platform = PlatformType.Twitter;
                break;
            case 8:
                platform = PlatformType.Line;
                break;
            case 9:
                platform = PlatformType.Kakao;
                break;
            case 10:
                platform = PlatformType.Vk;
                break;
            case 99:
                platform = PlatformType.SuccessionCode;
                break;
            default:
                break;
        }
        return platform;
    }

    public static String getPlatformNameByUserType(int userType) {
        String name;
        // Type 1 gives the literal "guest", and any unlisted type, 2 included, gives "Succession"
        // rather than null.
        switch (userType) {
            case 1:
                name = "guest";
                break;
            case 5:
                name = PlatformType.Google.getPlatformName();
                break;
            case 6:
                name = PlatformType.Facebook.getPlatformName();
                break;
            case 7:
                name = PlatformType.Twitter.getPlatformName();
                break;
            case 8:
                name = PlatformType.Line.getPlatformName();
                break;
            case 9:
                name = PlatformType.Kakao.getPlatformName();
                break;
            case 10:
                name = PlatformType.Vk.getPlatformName();
                break;
            case 99:
                name = PlatformType.SuccessionCode.getPlatformName();
                break;
            default:
                name = "Succession";
                break;
        }
        return name;
    }

    public static ArrayList<LoginPlatform> getLoginTypes(List<String> authTypeArray) {
        ArrayList<LoginPlatform> supportList = new ArrayList<>();

        // With a null or empty server list, these three are offered in this fixed order without
        // checking any LoginConfig id.
        if (authTypeArray == null || authTypeArray.size() == 0) {
            supportList.add(LoginPlatform.Facebook);
            supportList.add(LoginPlatform.Gmail);
            supportList.add(LoginPlatform.Line);
        } else {
            // Otherwise input order is kept, and a name is added only when its LoginConfig id is
            // non-empty. Unknown names are dropped and repeats give repeated entries; "google"
            // maps to Gmail and "kakaotalk" to Kakao. Example: ["google","vk","steam","google"]
            // with only the Google id set yields [Gmail, Gmail].
            for (int index = 0; index < authTypeArray.size(); index++) {
                String platform = authTypeArray.get(index);
                if ("google".equals(platform) && !TextUtils.isEmpty(LoginConfig.config.googlePlatFormId)) {
                    supportList.add(LoginPlatform.Gmail);
                } else if ("line".equals(platform) && !TextUtils.isEmpty(LoginConfig.config.linePlatFormId)) {
                    supportList.add(LoginPlatform.Line);
                } else if ("facebook".equals(platform) && !TextUtils.isEmpty(LoginConfig.config.facebookPlatFormId)) {
                    supportList.add(LoginPlatform.Facebook);
                } else if ("twitter".equals(platform) && !TextUtils.isEmpty(LoginConfig.config.twitterPlatFormId)) {
                    supportList.add(LoginPlatform.Twitter);
                } else if ("kakaotalk".equals(platform) && !TextUtils.isEmpty(LoginConfig.config.kakaoTalkPlatFormId)) {
                    supportList.add(LoginPlatform.Kakao);
                } else if ("vk".equals(platform) && !TextUtils.isEmpty(LoginConfig.config.vkPlatFormId)) {
                    supportList.add(LoginPlatform.VK);
                }
            }
        }
        return supportList;
    }
}
