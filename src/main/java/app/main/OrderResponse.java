package app.main;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * gsdk/v2/payment/create_order 的下单结果；data 是支付 SDK 需要的订单信息
 */
public class OrderResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public JsonObject data;

    public OrderResponse setCode(int code) {
        this.code = code;
        return this;
    }

    public OrderResponse setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
