/*
 * Offers a chained request that collects a source and display options, then hands them to Glide
 * when into is called. Each option call folds into one RequestOptions object. into builds the
 * Glide request from the source and those options, and adds a listener only when a callback is
 * given. App bitmap transformations are wrapped so that Glide can run them and cache their
 * results.
 */
package app.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.image.BitmapTransformation;
import app.image.LoadCallback;

/**
 * Loads the images of the messaging views into image views, through Glide.
 */
public class ImageLoader {

    public static Request with(Context context) {
        return new Request(context);
    }

    /**
     * One load: its source, how it is sized and shaped, what shows meanwhile and on error.
     */
    public static class Request {
        private final Context context;
        private Object source;
        /**
         * Starts with no options; each option method stores back what the RequestOptions call
         * returns, so calls accumulate in the order they are made.
         */
        private RequestOptions options = new RequestOptions();

        Request(Context context) {
            this.context = context;
        }

        public Request load(String url) {
            // A later load replaces the source set by an earlier one.
            source = url;
            return this;
        }

        public Request load(File file) {
            source = file;
            return this;
        }

        public Request resize(int width, int height) {
            // Asks Glide to decode to this size in pixels instead of the view's measured size.
            options = options.override(width, height);
            return this;
        }

        public Request centerCrop() {
            options = options.centerCrop();
            return this;
        }

        public Request fit() {
            options = options.fitCenter();
            return this;
        }

        /**
         * Glide shows a loaded image at once unless a transition is asked for.
         */
        public Request noFade() {
            return this;
        }

        public Request noPlaceholder() {
            // Replaces any placeholder set earlier with none.
            options = options.placeholder(null);
            return this;
        }

        public Request placeholder(Drawable drawable) {
            options = options.placeholder(drawable);
            return this;
        }

        public Request error(int drawableRes) {
            options = options.error(drawableRes);
            return this;
        }

        public Request transform(final BitmapTransformation transformation) {
            // Glide needs its own transformation type. This wrapper hands the incoming bitmap to
            // the app transformation and returns its result; the pool and target size are not
            // passed on.
            options = options.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation() {
                @Override
                protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                    return transformation.transform(toTransform);
                }

                @Override
                public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                    // The transformation's key goes into Glide's disk cache key, so results of
                    // transformations with different keys are cached apart and one is not served
                    // for another.
                    messageDigest.update(transformation.key().getBytes(StandardCharsets.UTF_8));
                }
            });
            return this;
        }

        public void into(ImageView view) {
            into(view, null);
        }

        public void into(ImageView view, final LoadCallback callback) {
            // Glide.with(context) ties the load to that context's lifecycle.
            RequestBuilder<Drawable> builder = Glide.with(context).load(source).apply(options);
            if (callback != null) {
                builder = builder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        callback.onError(e);
                        // Returning false lets Glide go on to show the error drawable itself; the
                        // callback is only told.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        callback.onSuccess();
                        // Returning false here lets Glide set the image on the view as usual.
                        return false;
                    }
                });
            }
            builder.into(view);
        }
    }
}
