/*
 * Defines the callbacks a child fragment uses to report to its hosting parent fragment: active and
 * co-browse state, close requests, form visibility, form results and completion, session clearing,
 * received codes and size changes.
 */
package web.fragments;

public interface HostListener {
    void setActive(boolean isActive);

    void requestClose();

    void showForm(boolean show, String formTitle);

    void onFormResult(boolean hasError, String message);

    void setCobrowseActive(boolean isActive);

    void clearSession();

    void onCodeReceived(String inputCode, int webViewVisibility);

    void onFormFinished();

    void onDimensionsChanged(int width, int height);

    /**
     * Fallback used when the parent fragment does not implement HostListener. Every call is
     * ignored, so children can call their listener without null checks.
     */
    class NoOpHostListener implements HostListener {

        @Override
        public void setActive(boolean isActive) {
            // No Op
        }

        @Override
        public void requestClose() {
            // No Op
        }

        @Override
        public void showForm(boolean show, String formTitle) {
            // No Op
        }

        @Override
        public void onFormResult(boolean hasError, String message) {
            // No Op
        }

        @Override
        public void setCobrowseActive(boolean isActive) {
            // No Op
        }

        @Override
        public void clearSession() {
            // No Op
        }

        @Override
        public void onCodeReceived(String inputCode, int webViewVisibility) {
            // No Op
        }

        @Override
        public void onFormFinished() {
            // No Op
        }

        @Override
        public void onDimensionsChanged(int viewWidth, int viewHeight) {
            // No Op
        }
    }

}
