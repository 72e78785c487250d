/*
 * A carousel page that keeps the inherited element-view building and only decides how its images
 * are fetched. An image loader set through setImageLoader takes precedence over the listener given
 * at construction.
 */
package image.loading;

import android.content.Context;
import android.widget.ImageView;

import app.elements.ElementViewBuilder;
import app.pager.ImageLoader;
import theme.PageTheme;

/**
 * One page of an image carousel: builds the views of the structured content it visits. Its images
 * load through the image loader that is set, or else through the listener it was built with.
 */
public class PageView extends ElementViewBuilder {
    private final PageTheme pageTheme;
    private final ImageLoadListener listener;
    /**
     * Null until setImageLoader is called. It can be set or replaced at any time and affects only
     * images loaded afterwards.
     */
    private ImageLoader imageLoader;

    public PageView(Context context, PageTheme pageTheme, ImageLoadListener listener,
                    PublishTextListener publishTextListener) {
        super(context, publishTextListener);
        this.pageTheme = pageTheme;
        this.listener = listener;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    protected void loadImage(ImageView image, String url) {
        // With neither a loader nor a listener, the image view is left as it is and nothing is
        // loaded.
        if (imageLoader != null) {
            imageLoader.loadImage(image, url);
        } else if (listener != null) {
            listener.onImageBind(image, url);
        }
    }
}
