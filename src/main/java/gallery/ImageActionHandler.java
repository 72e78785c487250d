/*
 * Callback for a full-screen image. Sharing is the only action; saving has its own method.
 */
package gallery;

/**
 * Acts on an image shown full screen: shares it, or saves it to the gallery.
 */
public interface ImageActionHandler {
    enum Action {
        SHARE
    }

    void onImageAction(String imageUri, Action action);

    void saveToGallery(String imageUri);
}
