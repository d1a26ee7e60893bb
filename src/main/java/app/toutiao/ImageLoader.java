/*
 * Loads a remote image into an ImageView with Glide, showing a local drawable while loading and if
 * loading fails.
 */
package app.toutiao;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {
    public static void setNetworkImage(Context context, ImageView imageView, String url, int placeholderResId) {
        // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on disk. The
        // same resource serves as placeholder and error image.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholderResId)
                .error(placeholderResId);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

}
