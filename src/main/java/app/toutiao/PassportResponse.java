package app.toutiao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析后的 passport 应答：{"message": "success" | "error", "data": {...}, "extra": {...}}，
 * 出错时 data 带 error_code 与 description
 */
class PassportResponse extends ApiResponse {
    boolean success;
    int mDetailError;
    JSONObject data;
    JSONObject extra;

    void parse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        data = json.optJSONObject(TokenConstants.KEY_DATA);
        extra = json.optJSONObject("extra");
        success = TokenConstants.STATUS_SUCCESS.equals(json.optString(TokenConstants.KEY_MESSAGE));
        if (!success) {
            mError = data == null ? ErrorCodes.UNKNOWN_ERROR : data.optInt(TokenConstants.ERROR_CODE, ErrorCodes.UNKNOWN_ERROR);
            mErrorMsg = data == null ? null : data.optString(TokenConstants.ERROR_MSG);
        }
    }
}
