/*
 * Copies account details from a TTUserInfo into a new UserInfoData, one field at a time, so other
 * code can use the UserInfoData form.
 */
package app.toutiao;

import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;

public class UserInfoConverter2 {
    /**
     * userInfo must not be null, or the first getter call throws a NullPointerException. Each call
     * returns a new object, and any UserInfoData field not assigned here keeps its default value.
     */
    public static UserInfoData invertTTUserInfoToUserInfoData(TTUserInfo userInfo) {
        UserInfoData userInfoData = new UserInfoData();
        userInfoData.avatarUrl = userInfo.getAvatarUrl();
        userInfoData.awemeName = userInfo.getAwemeName();
        userInfoData.canBindVisitor = userInfo.isCanBindVisitor();
        userInfoData.email = userInfo.getEmail();
        // hasPwd is read straight from the field, not through a getter like the other values.
        userInfoData.hasPwd = userInfo.hasPwd;
        userInfoData.isAwemeNew = userInfo.isAwemeNew();
        userInfoData.isBound = userInfo.isBound();
        userInfoData.isPay = userInfo.isPay();
        userInfoData.isToutiaoNew = userInfo.isToutiaoNew();
        userInfoData.isVerified = userInfo.isVerified();
        userInfoData.loginTime = userInfo.getLoginTime();
        userInfoData.loginWay = userInfo.getLoginWay();
        userInfoData.mobile = userInfo.getMobile();
        userInfoData.nickname = userInfo.getNickname();
        userInfoData.sdkOpenId = userInfo.getSdkOpenId();
        userInfoData.token = userInfo.getToken();
        userInfoData.toutiaoName = userInfo.getToutiaoName();
        userInfoData.userType = userInfo.getUserType();
        userInfoData.userId = userInfo.getUserId();

        return  userInfoData;
    }
}
