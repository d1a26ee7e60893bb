/*
 * Holds the outcome of an init, pay or query step as one mutable result: a top-level code, a finer
 * detail code, a message, the pay type and the request it belongs to. The codes come from the
 * nested constant groups. The with-methods each set one field and return the same instance, so
 * callers can chain them onto a default result. isSuccess looks only at the top-level code, and
 * toString prints every field as JSON-like text.
 */
package app.toutiao;

public class PipoResult {

    public static final int RESULT_SUCCESS = 0;
    /**
     * A result built with no arguments starts with this code, so isSuccess stays false until a
     * code is set.
     */
    public static final int RESULT_UNKNOWN = -1;

    /**
     * 初始化结果，成功或者错误码
     */
    public @interface InitCode {
        int INIT_SUCCESS = 0;
        int INIT_FAILED = 401;
    }

    /**
     * Each nonzero detail code begins with INIT_FAILED's digits, as 4012 sits under 401.
     */
    public @interface InitDetailCode {
        int DETAIL_RESULT_SUCCESS = 0;
        int DETAIL_REPEATED_INIT = 4011;
        int DETAIL_CONNECT_ERROR = 4012;
    }

    /**
     * 支付结果，成功或者错误码
     */
    public @interface PayCode {
        int PAY_RESULT_SUCCESS = 0;
        int PAY_RESULT_PARAMS_ERROR = 201;
        int PAY_RESULT_CREATE_ORDER_ERROR = 202;
        int PAY_RESULT_GOOGLE_ERROR = 203;
        int PAY_RESULT_UPLOAD_TOKEN_ERROR = 205;
        int PAY_RESULT_QUERY_ORDER_ERROR = 204;
        int PAY_RESULT_USER_CANCEL = 206;
        int PAY_RESULT_CONSUME_PRODUCT_ERROR = 207;
        int PAY_RESULT_UNFINISH_PAY_ERROR = 208;
        int PAY_RESULT_INVALID_SIGNATURE = 209;
        //不可购买
        int PAY_RESULT_PAY_NOT_AVALIABLE = 210;
    }

    /**
     * Each nonzero detail code begins with the digits of the PayCode it refines, as 2091 under 209
     * and 2031 under 203.
     */
    public @interface QueryDetailCode {
        int DETAIL_RESULT_SUCCESS = 0;
        int DETAIL_REQUEST_UNKNOWN = 2011;
        int DETAIL_BIZ_CONTENT_UNKNOWN = 2012;
        int DETAIL_SERVER_RESPONSE_ERROR = 2021;
        int DETAIL_SHARK_ERROR = 2022;
        int DETAIL_PRODUCTID_UNKNOWN = 2031;
        int DETAIL_TRY_TIMES_OUT = 2041;
        int DETAIL_TOKEN_UNKNOWN = 2051;
        int DETAIL_INVALID_SIGNATURE = 2091;
    }

    public @interface QueryCode {
        int QUERY_RESULT_SUCCESS = 0;
        int QUERY_RESULT_GOOGLE_ERROR = 301;
        int QUERY_RESULT_PAY_NOT_AVALIABLE = 302;
    }

    private int code;
    private int detailCode;
    private String message;

    private PayType payType;
    private PipoPayRequest mPipoRequest;

    public PipoResult(int code, int detailCode, String message) {
        // payType starts as UNKNOWN rather than null, so getPayType and toString give UNKNOWN
        // until withPayType is called, while the request stays null.
        payType = PayType.UNKNOWN;
        this.code = code;
        this.detailCode = detailCode;
        this.message = message;
    }

    public PipoResult() {
        this(RESULT_UNKNOWN, -1, "");
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Sets the same field as setCode but returns this for chaining, as in new
     * PipoResult().withErrorCode(PayCode.PAY_RESULT_USER_CANCEL).withMessage(text).
     */
    public PipoResult withErrorCode(int code) {
        this.code = code;
        return this;
    }

    public PipoResult withDetailErrorCode(int detailCode) {
        this.detailCode = detailCode;
        return this;
    }

    public PipoResult withMessage(String message) {
        this.message = message;
        return this;
    }

    public PipoResult withPipoRequest(PipoPayRequest pipoRequest) {
        this.mPipoRequest = pipoRequest;
        return this;
    }

    public PipoResult withPayType(PayType payType) {
        this.payType = payType;
        return this;
    }

    public PayType getPayType() {
        return payType;
    }

    public PipoPayRequest getPipoRequest() {
        return mPipoRequest;
    }

    public int getDetailCode() {
        return detailCode;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        // detailCode is ignored here, so a result with code 0 counts as a success whatever its
        // detail code is.
        return code == RESULT_SUCCESS;
    }

    @Override
    public String toString() {
        // A null request is printed as the quoted text "null"; otherwise the request's own
        // toString is inserted unquoted.
        return "{" +
                "\n\t\"code\":" + code +
                ", \n\t\"detailCode\":" + detailCode +
                ", \n\t\"message\":\"" + message + '\"' +
                ", \n\t\"payType\":\"" + payType + '\"' +
                ", \n\t\"mPipoRequest\":" + (mPipoRequest == null ? "\"null\"" : mPipoRequest.toString()) +
                "\n}";
    }
}
