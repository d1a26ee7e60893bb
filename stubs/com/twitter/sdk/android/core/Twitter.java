// Stand-in for Twitter Kit 3.x (com.twitter.sdk.android.core.Twitter), not served by any registry: keeps the config.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {
    static TwitterConfig config;

    public static void initialize(Context context) {
        initialize(new TwitterConfig.Builder(context).build());
    }

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
