/*
 * Result object handed back from payment calls. It holds a primary code with a message, optional
 * product and order ids, a secondary detail code and a string map of extra data. The static
 * constants name the codes a result may carry, grouped by range: 0 for success, 1 to 9 for
 * third-party billing responses, -101 to -104 for account and network state, and -3001 to -3011
 * for the billing helper. Further negative groups run -1001 to -1009, -2008 to -2019, -4001,
 * -40001, -5000 and -6000 to -6008, and 201 to 206 mark stages of the payment flow. Nothing here
 * checks that a code set on a result is one of these constants.
 */
package com.bytedance.ttgame.module.pay.api;

import java.util.HashMap;
import java.util.Map;

public class PayResult {

    /**
     * Zero is also the default value of code, so an untouched result compares equal to SUCCESS.
     */
    public static final int SUCCESS = 0;

    /*
    * 三方支付回调状态
    * */
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    /**
     * Codes 2 to 9 continue the third-party callback states after USER_CANCELED; every constant in
     * this class has a distinct value, so a code maps back to one name.
     */
    public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final int BILLING_RESPONSE_RESULT_UPLOAD_TOKEN = 9;

    /**
     * 登录未初始化错误
     */
    public static final int ERROR_NOT_LOGIN = -101;

    /**
     * 未绑定
     */
    public static final int ERROR_NOT_BIND = -102;

    /**
     * 其他未知错误
     */
    public static final int ERROR_OTHER = -103;

    /**
     * 网络不可用
     */
    public static final int ERROR_NETWORK_UNAVILABLE = -104;

    /**
     * Unexpected exception during remote call
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -3001;

    /**
     * Unexpected response from Google Play
     */
    public static final int IABHELPER_BAD_RESPONSE = -3002;

    /**
     * Failed to verify Google Play receipt
     */
    public static final int IABHELPER_VERIFICATION_FAILED = -3003;

    /**
     * Failed to send intent
     */
    public static final int IABHELPER_SEND_INTENT_FAILED = -3004;

    /**
     * User pressed back or canceled a dialog
     */
    public static final int IABHELPER_USER_CANCELLED = -3005;

    /**
     * Unknown purchase response
     */
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -3006;

    /**
     * Missing token
     */
    public static final int IABHELPER_MISSING_TOKEN = -3007;

    /**
     * Unknown error
     */
    public static final int IABHELPER_UNKNOWN_ERROR = -3008;

    /**
     * Subscriptions not available
     */
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -3009;

    /**
     * Invalid consumption attempt
     */
    public static final int IABHELPER_INVALID_CONSUMPTION = -3010;

    /**
     * Subscription update not available
     */
    public static final int IABHELPER_SUBSCRIPTION_UPDATE_NOT_AVAILABLE = -3011;

    /**
     * 命中风控
     */
    public static final int SHARK_BLOCKING = -4001;

    /**
     * 点号本地预防错误
     */
    public static final int SHARK_LOCAL_BLOCKING = -40001;

    /**
     * 系统繁忙
     */
    public static final int ERROR_SYSTEM = -5000;

    /**
     * API使用错误
     */
    public static final int ERROR_API_PARAMS = -1001;

    /**
     * 登录状态错误
     */
    public static final int ERROR_LOGIN_STATE = -1002;

    /**
     * API签名错误
     */
    public static final int ERROR_SIGN_ERROR = -1009;

    /**
     * 获取商品信息失败
     */
    public static final int ERROR_GET_GOODS_INFO = -2008;

    /**
     * 校验商品信息错误
     */
    public static final int ERROR_GOODS_VERYFIY = -2009;

    /**
     * 订单已存在
     */
    public static final int ERROR_ORDER_HAS_CREATE = -2010;

    /**
     * 创建订单失败
     */
    public static final int ERROR_CREATE_ORDER = -2011;

    /**
     * 查询订单失败
     */
    public static final int ERROR_QUERY_ORDER = -2014;

    /**
     * token校验失败
     */
    public static final int ERROR_UPLOAD_TOKEN = -2012;

    /**
     * 订单不存在
     */
    public static final int ERROR_ORDER_NOT_EXIST = -2013;

    /**
     * 游客不允许充值
     */
    public static final int ERROR_VISITOR_NOT_ALLOW_PAY = -2019;

    /**
     * 查询Google Service错误
     */
    public static final int M_QUERY_GOOGLE_SERVICE_ERROR = -6000;

    /**
     * 绑定Google Service错误
     */
    public static final int M_BIND_GOOGLE_SERVICE_ERROR = -6001;

    /**
     * Google channel错误 - IABHELPER_ERROR_BILLING_NOT_SUPPORTED_IN_APP
     */
    public static final int M_IABHELPER_ERROR_BILLING_NOT_SUPPORTED_IN_APP = -6002;

    /**
     * Google channel错误 - IABHELPER_ERROR_BILLING_NOT_SUPPORTED_SUBS
     */
    public static final int M_IABHELPER_ERROR_BILLING_NOT_SUPPORTED_SUBS = -6003;

    /**
     * Google channel错误 - IABHELPER_REMOTE_EXCEPTION
     */
    public static final int M_IABHELPER_REMOTE_EXCEPTION = -6004;

    /**
     * 查询钱包失败
     */
    public static final int M_QUERY_WALLET = -6005;

    /**
     * 查询商品信息失败
     */
    public static final int M_QUERY_PRODUCT = -6006;

    /**
     * 购买虚拟币失败
     */
    public static final int M_BUY_COINS = -6007;

    /**
     * 订单查询超过最大次数仍未成功
     */
    public static final int M_MAX_TIMES_OF_CHECK_ORDER = -6008;

    /**
     * 接口参数错误
     */
    public static final int PAY_RESULT_PARAMS_ERROR = 201;

    /**
     * 创建订单错误
     */
    public static final int PAY_RESULT_CREATE_ORDER_ERROR = 202;

    /**
     * Google三方支付返回错误
     */
    public static final int PAY_RESULT_GOOGLE_ERROR = 203;

    /**
     * 订单状态上报失败
     */
    public static final int PAY_RESULT_UPLOAD_TOKEN_ERROR = 204;

    /**
     * 轮询订单状态出错
     */
    public static final int PAY_RESULT_QUERY_ORDER_ERROR = 205;

    /**
     * 用户主动取消订单
     */
    public static final int PAY_RESULT_USER_CANCEL = 206;

    /**
     * Primary outcome code from the constants above; it defaults to 0, which reads as SUCCESS, so
     * a result built with the no-arg constructor reports success until setCode is called.
     */
    private int code;

    private String msg;

    private String productId;

    private String orderId;

    /**
     * Starts as an empty HashMap, so getExtraInfo returns a non-null map unless setExtraInfo was
     * given null.
     */
    private Map<String, String> extraInfo = new HashMap<>();

    /**
     * Secondary code kept apart from code; its setter's parameter is also named code but writes
     * only this field, and it defaults to 0.
     */
    private int detailCode;

    public PayResult() {
    }

    /**
     * Sets only code and msg; productId and orderId stay null, detailCode stays 0 and extraInfo
     * stays empty.
     */
    public PayResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getDetailCode() {
        return detailCode;
    }

    public void setDetailCode(int code) {
        this.detailCode = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns the held map itself, so callers can add entries directly and those entries stay on
     * this result.
     */
    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    /**
     * Replaces the map reference with the one given instead of copying its entries, so later
     * changes to the caller's map show through getExtraInfo.
     */
    public void setExtraInfo(HashMap<String, String> extra) {
        this.extraInfo = extra;
    }
}
