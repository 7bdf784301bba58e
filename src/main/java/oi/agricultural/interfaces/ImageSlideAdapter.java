/*
 * Pages through a list of image URLs in a ViewPager, loading each into a ProportionalImageView
 * through Glide with the no_media drawable as placeholder and error image. instantiateItem
 * inflates a page per position and adds it to the container, and destroyItem removes it again,
 * with the page view itself used as the page key. Tapping a page copies its current drawable into
 * an AlertDialog and attaches ImageAttacher to that dialog image so it can be zoomed between 1x
 * and 2x.
 */
package oi.agricultural.interfaces;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.imagezoom.ImageAttacher;

import java.util.ArrayList;

import oi.agricultural.features.ProductViewDetails;
import oi.agricultural.market.R;

public class ImageSlideAdapter extends PagerAdapter {

    private FragmentActivity activity;
    private ArrayList<String> imageArray = new ArrayList<>();
    private int stub_id;

    public ImageSlideAdapter(ArrayList<String> imageArray, ProductViewDetails activity) {
        // This list replaces the initial empty one, and getCount and every page read it by
        // position, so its size should only change with the adapter being notified.
        this.imageArray = imageArray;
        this.activity = activity;
        // Drawable shown while an image loads and when loading fails.
        stub_id = R.drawable.no_media;
    }

    @Override
    public int getCount() {
        return imageArray.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself, so identity comparison is enough to
        // match a page to its view.
        return (view == object);
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and added to the container explicitly below, as
        // PagerAdapter expects.
        View itemView = inflater.inflate(R.layout.vp_image, container, false);
        final ProportionalImageView mImageView = (ProportionalImageView) itemView.findViewById(R.id.image_display);
        // Loading with the application context keeps the request apart from the activity's
        // lifecycle; override has Glide decode the image at 250 by 300 pixels.
        Glide.with(activity.getApplicationContext())
                .load(imageArray.get(position))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(stub_id)
                .error(stub_id)
                .override(250, 300)
                .into(mImageView);

        container.addView(itemView);
        //listening to image click
        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Compares the URL with the decimal text of the no_media resource id, so an entry
                // holding that id as a string opens no dialog.
                if (!imageArray.get(position).equalsIgnoreCase(String.valueOf(R.drawable.no_media)))
                    loadPhoto(mImageView);
            }
        });
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void loadPhoto(ImageView imageView) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.image_open, null);
        ImageView imageOpen = (ImageView) dialogLayout.findViewById(R.id.fullimage);

        // Reuses the drawable already shown in the page, so the dialog displays the image at its
        // decoded size without loading it again.
        imageOpen.setImageDrawable(imageView.getDrawable());
        builder.setView(dialogLayout);
        builder.create();
        builder.show();
        usingSimpleImage(imageOpen);
    }

    private void usingSimpleImage(ImageView imageView) {
        ImageAttacher mAttacher = new ImageAttacher(imageView);
        // MAX_ZOOM and MIN_ZOOM are static, so these limits apply to every ImageAttacher, not only
        // this one.
        ImageAttacher.MAX_ZOOM = 2.0f; // Double the current Size
        ImageAttacher.MIN_ZOOM = 1.0f;
        ImageAttacher.OnMatrixChangedListener mMatrixChangeListener = new MatrixChangeListener();
        mAttacher.setOnMatrixChangeListener(mMatrixChangeListener);
        ImageAttacher.OnPhotoTapListener mPhotoTapListener = new PhotoTapListener();
        mAttacher.setOnPhotoTapListener(mPhotoTapListener);
    }

    /**
     * Taps and matrix changes on the zoomed image are received but have no effect.
     */
    private class PhotoTapListener implements ImageAttacher.OnPhotoTapListener {

        @Override
        public void onPhotoTap(View view, float x, float y) {
        }
    }

    private class MatrixChangeListener implements ImageAttacher.OnMatrixChangedListener {

        @Override
        public void onMatrixChanged(RectF rect) {
        }
    }

}
