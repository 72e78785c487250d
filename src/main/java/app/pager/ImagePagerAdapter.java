/*
 * ViewPager adapter that builds one PageView per BaseAction, takes its page width from a dimension
 * resource, and routes image loads to the supplied ImageLoadListener. instantiateItem creates the
 * page, points its image loader at this adapter, lets the item's accept fill the view and adds it
 * to the container. The returned view is the page key, which isViewFromObject compares by identity
 * and destroyItem removes.
 */
package app.pager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import resources.Dimens;

import java.util.List;

import action.BaseAction;
import image.loading.ImageLoadListener;
import image.loading.NoOpImageListener;
import image.loading.PageView;
import theme.PageTheme;

public class ImagePagerAdapter extends PagerAdapter implements ImageLoader {
    private ImageLoadListener loader;
    /**
     * Passed to each PageView's constructor; image loads then go through this adapter via
     * setImageLoader.
     */
    private ImageLoadListener imageLoader = new NoOpImageListener();
    private List<BaseAction> items;
    private Context context;
    private PageTheme pageTheme;

    public ImagePagerAdapter(Context context, List<BaseAction> items, ImageLoadListener loader, PageTheme pageTheme) {
        this.context = context;
        this.items = items;
        this.loader = loader;
        this.pageTheme = pageTheme;
    }

    private int getScreenWidth() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    @Override
    public void loadImage(ImageView imageView, String url) {
        // With a null loader, image requests do nothing.
        if (loader != null) {
            loader.onImageBind(imageView, url);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public float getPageWidth(int position) {
        final float screenWidth = getScreenWidth();
        final TypedValue browsePreviewWidth = new TypedValue();
        context.getResources().getValue(Dimens.browsePreviewWidth, browsePreviewWidth, true);
        float previewWidth = 0f;

        // A resource that is not a fraction leaves previewWidth at 0, so the result is only the
        // 0.1 margin, scaled.
        if (browsePreviewWidth.type == TypedValue.TYPE_FRACTION) {
            previewWidth = browsePreviewWidth.getFraction(1f, 1f);
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Preview fraction plus a fixed margin, scaled by the font-to-display density ratio
        float result = previewWidth * screenWidth;
        // Multiplying by the screen width and dividing again gives back the fraction. Example: 0.8
        // becomes 0.9 after the margin; with scaledDensity 2.3 and density 2.0 the width is 1.035,
        // and when the two densities are equal it stays 0.9.
        result = result/screenWidth;
        result = result + 0.1f;
        result = result * displayMetrics.scaledDensity;
        result = result/displayMetrics.density;
        return ( result );
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Created with the no-op listener and a null last argument, then given this adapter, so
        // its image loads reach the loader passed to the constructor.
        PageView view = new PageView(context, pageTheme, imageLoader, null);

        view.setImageLoader(this);
        // The item visits the page view to fill in its content.
        items.get(position).accept(view);

        container.addView(view.getView());

        return view.getView();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
