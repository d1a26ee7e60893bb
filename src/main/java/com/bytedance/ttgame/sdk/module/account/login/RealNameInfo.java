/*
 * Holds a real name and an identity number, which Gson maps from the real_name and identity_number
 * JSON keys.
 */
package com.bytedance.ttgame.sdk.module.account.login;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RealNameInfo {
    @SerializedName("real_name")
    public String name;
    @SerializedName("identity_number")
    public String idNumber;

}
