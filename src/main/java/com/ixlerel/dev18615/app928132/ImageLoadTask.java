/*
 * Works in two halves. doInBackground reads the asset's bounds, picks a power-of-two sample size,
 * decodes the asset and puts the result in BitmapCache. onPostExecute then shows it only if the
 * view's tag still equals the key. The tag is how a recycled view tells which load it waits for,
 * and clearing it marks that load as done.
 */
package com.ixlerel.dev18615.app928132;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the asset at key, scaled down to the view's size, into the thumbnail cache, and shows it
 * in the view while the view still waits for that key.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String key;
    private final int size;

    public ImageLoadTask(ImageView imageView, String key) {
        this.imageView = imageView;
        this.key = key;
        // The target size is the layout width in pixels. A view with no params, or with a negative
        // MATCH_PARENT or WRAP_CONTENT width, gives no scaling.
        size = imageView.getLayoutParams() != null ? imageView.getLayoutParams().width : 0;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        Resources resources = imageView.getResources();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(resources, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles while halving again still leaves both sides at least size. A 1600x1200 asset
            // with size 300 goes 1, then 2, then 4 (400x300) and stops there, since 8 would give
            // 200x150.
            while (size > 0 && options.outWidth / (options.inSampleSize * 2) >= size && options.outHeight / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(resources, options);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // Cached here, before onPostExecute, so a result the view no longer wants is still
            // kept for the next bind.
            BitmapCache.getInstance(imageView.getContext()).put(key, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(Resources resources, BitmapFactory.Options options) throws IOException {
        InputStream input = resources.getAssets().open(key);
        try {
            return BitmapFactory.decodeStream(input, null, options);
        } finally {
            input.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // A mismatched tag means the view was rebound to another key, so a stale image is not
        // shown over it.
        if (drawable != null && key.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
