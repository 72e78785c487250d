// Stand-in for Huawei HMS Scan Kit (com.huawei.hms:scan), which no registry serves. A camera is a
// device and is not rebuilt: the view shows nothing and reports no codes; it keeps the box, the
// format and the result callback it is given.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {
    public interface OnResultCallback {
        void onResult(HmsScan[] result);
    }

    private final Rect boundingBox;
    private final int format;
    private OnResultCallback resultCallback;

    private RemoteView(Activity activity, Rect boundingBox, int format) {
        super(activity);
        this.boundingBox = boundingBox;
        this.format = format;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        resultCallback = callback;
    }

    /**
     * Empty here, as are the other lifecycle methods; in Scan Kit they open, pause and release the
     * camera.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public static class Builder {
        private Activity activity;
        private Rect boundingBox;
        private int format;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setBoundingBox(Rect boundingBox) {
            this.boundingBox = boundingBox;
            return this;
        }

        public Builder setFormat(int format) {
            this.format = format;
            return this;
        }

        public RemoteView build() {
            return new RemoteView(activity, boundingBox, format);
        }
    }
}
