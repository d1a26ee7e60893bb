package com.bytedance.ttgame.sdk.module.account.api;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 账号模块初始化配置：各登录平台的 id 与登录方式排序
 */
@Keep
public class TTAccountConfig {
    private String googleAppId;
    private String googleWebAppId;
    private String lineChannelId;
    private String googlePlatFormId;
    private String facebookPlatFormId;
    private String kakaoPlatFormId;
    private String vkPlatFormId;
    private String linePlatFormId;
    private boolean facebook_friend_permission;
    private List<String> sort;
    private String twitterPlatFormId;
    private String twitterKey;
    private String twitterSecret;

    public String getGoogleAppId() {
        return googleAppId;
    }

    public String getGoogleWebAppId() {
        return googleWebAppId;
    }

    public String getLineChannelId() {
        return lineChannelId;
    }

    public String getGooglePlatFormId() {
        return googlePlatFormId;
    }

    public String getFacebookPlatFormId() {
        return facebookPlatFormId;
    }

    public String getKakaoPlatFormId() {
        return kakaoPlatFormId;
    }

    public String getVkPlatFormId() {
        return vkPlatFormId;
    }

    public String getLinePlatFormId() {
        return linePlatFormId;
    }

    public boolean isFacebook_friend_permission() {
        return facebook_friend_permission;
    }

    public List<String> getSort() {
        return sort;
    }

    public String getTwitterPlatFormId() {
        return twitterPlatFormId;
    }

    public String getTwitterKey() {
        return twitterKey;
    }

    public String getTwitterSecret() {
        return twitterSecret;
    }

    public static class Builder {
        private final TTAccountConfig config = new TTAccountConfig();

        public Builder setGoogleAppId(String googleAppId) {
            config.googleAppId = googleAppId;
            return this;
        }

        public Builder setGoogleWebAppId(String googleWebAppId) {
            config.googleWebAppId = googleWebAppId;
            return this;
        }

        public Builder setLineChannelId(String lineChannelId) {
            config.lineChannelId = lineChannelId;
            return this;
        }

        public Builder setGooglePlatFormId(String googlePlatFormId) {
            config.googlePlatFormId = googlePlatFormId;
            return this;
        }

        public Builder setFacebookPlatFormId(String facebookPlatFormId) {
            config.facebookPlatFormId = facebookPlatFormId;
            return this;
        }

        public Builder setKakaoPlatFormId(String kakaoPlatFormId) {
            config.kakaoPlatFormId = kakaoPlatFormId;
            return this;
        }

        public Builder setVkPlatFormId(String vkPlatFormId) {
            config.vkPlatFormId = vkPlatFormId;
            return this;
        }

        public Builder setLinePlatFormId(String linePlatFormId) {
            config.linePlatFormId = linePlatFormId;
            return this;
        }

        public Builder setFacebook_friend_permission(boolean facebook_friend_permission) {
            config.facebook_friend_permission = facebook_friend_permission;
            return this;
        }

        public Builder setSort(List<String> sort) {
            config.sort = sort;
            return this;
        }

        public Builder setTwitterPlatFormId(String twitterPlatFormId) {
            config.twitterPlatFormId = twitterPlatFormId;
            return this;
        }

        public Builder setTwitterKey(String twitterKey) {
            config.twitterKey = twitterKey;
            return this;
        }

        public Builder setTwitterSecret(String twitterSecret) {
            config.twitterSecret = twitterSecret;
            return this;
        }

        public TTAccountConfig build() {
            return config;
        }
    }
}
