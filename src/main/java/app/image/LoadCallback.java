/*
 * Callback contract reporting a load's success, or its failure with the exception.
 */
package app.image;

public interface LoadCallback {
    void onSuccess();

    void onError(Exception e);
}
