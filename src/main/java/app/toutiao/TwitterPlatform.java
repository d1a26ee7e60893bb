/*
 * Initializes the Twitter SDK when the host calls init with a Context, then registers a new
 * TwitterAuthorizer in ServiceRegistry under TwitterService. Only after init has run is the
 * service available from the registry.
 */
package app.toutiao;

import android.content.Context;
import android.text.TextUtils;

import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

public class TwitterPlatform implements ServiceInitializer<TwitterService> {

    private String consumerKey;
    private String consumerSecret;

    public TwitterPlatform() {
    }

    public TwitterPlatform(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    @Override
    public void init(final Context context) {

        // Explicit credentials are used only when both key and secret are non-empty. If either is
        // missing, as with the no-argument constructor, the SDK is initialized from the context
        // alone.
        if (!TextUtils.isEmpty(consumerKey) && !TextUtils.isEmpty(consumerSecret)) {
            TwitterConfig config = new TwitterConfig.Builder(context)
                    .twitterAuthConfig(new TwitterAuthConfig(consumerKey, consumerSecret))
                    .build();
            Twitter.initialize(config);
        } else {
            Twitter.initialize(context);
        }
        TwitterService service = new TwitterAuthorizer();
        ServiceRegistry.registerService(TwitterService.class, service);
    }
}
