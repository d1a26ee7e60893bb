package com.bytedance.ttgame.rocketapi.pay;

/**
 * 交给游戏的支付结果：渠道(支付 SDK)的错误码与 SDK 自身的错误码分开创建
 */
public class RocketPayResult {
    public static final int SUCCESS = 0;

    private int code;
    private String message;
    private String gameOrderId;
    private String gameProductId;

    private RocketPayResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static RocketPayResult newSuccessPayResult() {
        return new RocketPayResult(SUCCESS, "success");
    }

    public static RocketPayResult newChannelErrorPayResult(int code, String message) {
        return new RocketPayResult(code, message);
    }

    public static RocketPayResult newRocketErrorPayResult(int code, String message) {
        return new RocketPayResult(code, message);
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public void setGameProductId(String gameProductId) {
        this.gameProductId = gameProductId;
    }
}
