package com.bytedance.ttgame.rocketapi.account;

public class AgeGateResult {
    public int code;
    public String message;
    public long gateTime;
    /** 弹窗类型 */
    public int status;
    public int ageLimit;
    /** 是否处于冷却期 */
    public boolean bySelf;

    public AgeGateResult(int code, String message, long gateTime, int status, int ageLimit, boolean bySelf) {
        this.code = code;
        this.message = message;
        this.gateTime = gateTime;
        this.status = status;
        this.ageLimit = ageLimit;
        this.bySelf = bySelf;
    }
}
