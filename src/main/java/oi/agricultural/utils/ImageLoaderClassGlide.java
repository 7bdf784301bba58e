/*
 * Loads a picture from a URL into an ImageView with Glide, caching the source data on disk and
 * showing no_media while loading, on error and for an empty URL.
 */
package oi.agricultural.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import oi.agricultural.market.R;

public class ImageLoaderClassGlide {

    public ImageLoaderClassGlide(Context context) {
    }

    public void DisplayImage(String url, AppCompatActivity activity, ImageView imageView) {
        // Clearing first cancels any earlier load into the same view, so it cannot replace
        // no_media afterwards.
        if (url.equals("")) {
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.no_media);
            return;
        }
        Glide.with(activity).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.no_media).error(R.drawable.no_media).into(imageView);
    }
}
