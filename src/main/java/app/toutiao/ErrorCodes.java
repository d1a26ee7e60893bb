/*
 * Holds the integer result codes shared by the account code, and NetworkErrorUtil and
 * SwitchAccountHelper compare response codes against several of them. Most values are negative,
 * but a few are positive. Some values appear under two names, so a code cannot always be mapped
 * back to a single constant.
 */
package app.toutiao;

public class ErrorCodes {
    // 账号提供方（包括自行登录和第三方）相关错误码
    public static final int PASSPORT_SWITCH_ERROR = -100000;
    /**
     * -100001 is also held by AUTH_AUTHORIZATION, the code NetworkErrorUtil.authTriFailure sets.
     */
    public static final int PASSPORT_AUTH_ERROR = -100001;
    /**
     * Same value as NOT_INSTALLED_DY, so -100002 on its own cannot tell these two cases apart.
     */
    public static final int PASSPORT_GETVERIFYCODE_ERROR = -100002;
    public static final int PASSPORT_PHONELOGIN_ERROR = -100003;
    public static final int PASSPORT_PHONEPWD_ERROR = -100004;
    public static final int PASSPORT_CHECKPWDSET_ERROR = -100015;
    /**
     * Same value as VISITOR_LOGIN_ERROR_G_CODE.
     */
    public static final int PASSPORT_VISITORLOGIN_ERROR = -100021;
    public static final int PASSPORT_RETRIEVE_PASSWORD_ERROR = -100022;
    public static final int PASSPORT_LOGINPROFILEKEY_ERROR = -100023;
    public static final int PASSPORT_AUTOLOGIN_GETINFO_ERROR = -100024;
    /**
     * Same value as SUCCESSION_CODE_SHARK_DIALOG_DISMISS.
     */
    public static final int PASSPORT_LOGIN_CANCEL_ERROR = -100025;

    /**
     * SwitchAccountHelper compares a switch failure's detail error code with this value to pick a
     * localized certificate-date message.
     */
    public static final int ERR_CERT_DATE_INVALID = -100030;


    /**
     * Shares -2 with VISITOR_LOGIN_CANCEL, well outside the -1000xx block around it.
     */
    public static final int PASSPORT_AUTHLOGIN_CANCEL = -2;
    public static final int PASSPORT_SETPWD_ERROR = -100005;                    //  设置密码错误
    public static final int PASSPORT_RESETPWD_ERROR = -100006;                  //  重置密码错误
    public static final int PASSPORT_CHANGEPHONE_VERIFYCODE_ERROR = -100008;   //  改绑手机 验证码登录错误
    public static final int PASSPORT_CHANGEPHONE_VERIFYPWD_ERROR = -100009;     //  改绑手机 密码验证 错误
    public static final int PASSPORT_CHANGEPHONE_CHECKOTHERWAY_ERROR = -100010; //  改绑手机 验证方式检查错误
    public static final int PASSPORT_CHANGEPHONE_CHECKUSABLE_ERROR = -100011;   //  改绑手机 验证码可使用错误
    public static final int PASSPORT_CHANGEPHONE_FINAL_ERROR = -100019;         //  改绑换绑 最后一步错误
    public static final int PASSPORT_ONEKEY_GETPHONE_ERROR = -100013;           //  一键登录 获取手机号
    public static final int PASSPORT_ONEKEY_LOGIN_ERROR = -100014;              //  一键登录错误
    public static final int PASSPORT_PERMIT_BINDTHIRD_ERROR = -100016;
    public static final int PASSPORT_PERMIT_BINDPHONE_ERROR = -100017;          //  检测绑定手机接口 错误
    public static final int PASSPORT_PERMIT_BINDGUSET_ERROR = -100018;          //  获取游客KEY 错误码
    public static final int PASSPORT_PERMIT_UNBIND_ERROR = -100020;             //  解绑账号错误

    // 通用错误码
    public static final int PARAMS_ERROR = -1001;                       // 参数错误
    /**
     * NetworkErrorUtil.isTokenError is true for exactly this code and the next two.
     */
    public static final int SESSION_EXPIRED_ERROR = -1002;              // session过期
    public static final int TOKEN_EXPIRED_ERROR = -1003;
    public static final int TOKEN_NOTMATCH_ERROR = -1004;               // token不匹配
    /**
     * For a switch-account error with this code and an empty message, SwitchAccountHelper
     * substitutes the network-error string.
     */
    public static final int BIND_ERROR = -1005;                         // 绑定过程错误
    public static final int BIND_CONFLICT = -1014;
    public static final int BIND_LIMIT = -1022;
    public static final int REALNAME_ERROR = -1201;                     // 实名信息错误
    public static final int REALNAME_NOT_VERIFIED = -1202;              // 需要实名信息
    public static final int GUEST_ERROR = -1007;                        // 登录游客账号失败
    public static final int DEVICEID_ERROR = -1008;                     // 获取游客key，设备ID为空
    public static final int BIND_NOTMATCH_WITH_AUTH_ERROR = -1010;
    /**
     * This code is positive, as are BIND_WITH_MOBILE_LOGIN_CONFLICT, FREQUENT_VISITS,
     * OAUTH_LOGIN_SHARK_TO_LOGIN_MAIN and QUERY_PWD_IN_DEREGISTERING, so a test for negative
     * values will not catch them.
     */
    public static final int USE_VERIFICATION_CODE_LOGIN = 1039;         //无密码，验证码登录
    public static final int BIND_WITH_MOBILE_LOGIN_CONFLICT = 1041;
    public static final int CREATE_VISITOR_EXCEED_LIMIT = -1013;        //超过游客数量上限
    public static final int NOT_SET_MULTI_VISITOR_MODE = -1024;

    // 服务器相关错误码
    public static final int SERVER_ERROR = -5000;
    public static final int USER_TYPE_ERROR = -1301;

    // 邮箱登录错误码
    public static final int REQUEST_CODE_NOT_COOLED = -1302;        //请求验证码不在冷却期
    public static final int MAILBOX_HAS_BOUND = -1306;              //该邮箱之前已经绑定过
    public static final int EMAIL_ADDRESS_INVALID = -1307;          //邮箱格式不对
    public static final int VERIFICATION_CODE_EXPIRED = -1303;      //验证码已过期
    public static final int VERIFICATION_CODE_ERROR = -1304;        //验证码错误
    public static final int CAPTCHA_INPUT_REACHES_UPPER_LIMIT = -1305;
    public static final int CAPTCHA_INPUT_MAXIMUM_DEGREE = -1308;
    public static final int MAXIMUM_NUMBER_OF_ASSOCIATIONS_REACHED = -1309;

//SDK错误码
    public static final int SWITCH_ACCOUNT = -100000;
    /**
     * Like SWITCH_ACCOUNT above it, this is a second name for a passport code. One switch cannot
     * hold two case labels with the same value, so only one name per value can appear there.
     */
    public static final int AUTH_AUTHORIZATION = -100001;

    /**
     * Same value as NEED_BIND_VISITOR, the code NetworkErrorUtil.isNeedBindVisitor tests.
     */
    public static final int errcode_1011 = -1011;
    public static final int ERROR_CODE_4001 = -4001;
    /**
     * NetworkErrorUtil.failWithNetWorkError puts this code in the response it builds.
     */
    public static final int NETWORK_ERROR = -3000;
    // 没有已登录账号错误码
    public static final int NO_HISTORY_ACCOUNT_CODE = -16001;
    // 切换到第三方登录，因用户拒绝授权，登录失败
    public static final int SWITCH_LOGIN_ERROR_CODE = -16002;
    // 绑定用户拒绝授权
    public static final int AUTH_BIND_ERROR_CODE = -16003;

    /**
     * A general fallback, apart from both the -1000 and the -100000 ranges.
     */
    public static final int UNKNOWN_ERROR = -1;//未知错误

    // 修改号码错误码
    public static final int CHANGE_NUMBER_HAS_BOUND_ERROR = -1401;        //手机号已绑定
    public static final int ORIGIN_NUMBER_NOT_MATCH_ERROR = -1402;        //原手机号不匹配
    public static final int ORIGIN_NUMBER_TICKET_ERROR = -1403;        //原手机号被盗用
    public static final int NEW_NUMBER_TICKET_ERROR = -1404;        //新手机号被盗用

    // 需要进行游客绑定
    public static final int NEED_BIND_VISITOR = -1011;
    //账号并发数量到达上限
    public static final int MULTI_LOGIN_TOUCHMAX = -1012;

    //频繁访问接口
    public static final int FREQUENT_VISITS = 7;

    // 踢人
    public static final int KICK = -4002;
    // 风控
    public static final int CANCEL_AUTH_RISK = -4003;

    // 坚果登录成功
    public static final int OAUTH_LOGIN_SHARK_TO_LOGIN_MAIN = 2032;


    // ------start----------第三方登录类别码------------------

    public static final int RISK_NOBALANCE_NOTHIRD = -1511;
    /**
     * With the code above, these run one apart from -1511 down to -1517.
     */
    public static final int RISK_BALANCE_NOTHIRD = -1512;
    public static final int RISK_NOBALANCE_THIRD = -1513;
    public static final int RISK_BALANCE_THIRD = -1514;
    public static final int NORISK_BALANCE_NOTHIRD = -1515;
    public static final int NORISK_BALANCE_THIRD = -1516;
    public static final int NORISK_NOBALANCE_THIRD = -1517;


    // 账号处于注销期内的错误码
    public static final int DEREGISTERING = -1503;

    // 抖音未安装异常错误码
    public static final int NOT_INSTALLED_DY = -100002;

    /**
     * This code is positive even though it sits among negative codes.
     */
    public static final int QUERY_PWD_IN_DEREGISTERING = 1075; // 查询密码接口时，账号处于注销期内

    // ----end---------第三方登录类别码------------------

    public static final int VISITOR_LOGIN_CANCEL = -2;
    // 游客登录G code 验证 error
    public static final int VISITOR_LOGIN_ERROR_G_CODE = -100021;
    // 连续登录验证码，点击取消按钮，错误码
    public static final int SUCCESSION_CODE_SHARK_DIALOG_DISMISS = -100025;
    // 验证码长度错误
    public static final int SUCCESSION_CODE_LENGTH_ERROR = -100026;
    // 格式错误（非数字，非大小写字母）
    public static final int SUCCESSION_CODE_FORMAT_ERROR = -100027;
    
    //检查授权处于activity官方退后状态
    public static final int SUCCESSION_CODE_ACTIVITY_NULL = -100028;

    //坚果提供的标识码
    //鉴权失败，弹出滑块
    public static final int SUCCESSION_CODE_SHARK_SLIDER = -30001;
    //鉴权失败，弹出点击文字校验
    public static final int SUCCESSION_CODE_SHARK_CLICK = -30002;

    // 密码
    public static final int SET_PWD_FAIL_NOT_BIND_PHONE = -200001;
    /**
     * These form their own -2000xx block, apart from the -1000xx passport codes.
     */
    public static final int NO_INPUT_PHONE_VERIFY_ORIGIN_PHONE = -200002;
    public static final int PHONE_NUMBER_ERROR = -200003;


}
