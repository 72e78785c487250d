/*
 * Draws a half-transparent dark overlay with a clear, white-outlined rectangle centred in the
 * view. The rectangle's size comes from setFrameSize, and its position is recomputed whenever that
 * size or the view's size changes.
 */
package com.dormevio.android.dormevio.ui.vehicles.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dormevio.android.dormevio.AppLog;

public class CropFrameView extends View {
   private RectF cropRect;
   private int frameWidth;
   private int frameHeight;
   private int overlayColor;
   private Paint clearPaint;
   private Paint borderPaint;

   public CropFrameView(Context context, AttributeSet attrs) {
      super(context, attrs);
      initialize();
   }

   private void centerFrame(int viewWidth, int viewHeight) {
      // Centring halves the spare space with an arithmetic shift; e.g. a 1080×1920 view with a
      // 1080×593 frame gives top (1920 − 593) >> 1 = 663, left 0 and bottom 1256.
      cropRect.top = (viewHeight - frameHeight) >> 1;
      cropRect.left = (viewWidth - frameWidth) >> 1;
      cropRect.right = cropRect.left + frameWidth;
      cropRect.bottom = cropRect.top + frameHeight;
   }

   private void initialize() {
      overlayColor = Color.argb(128, 0, 0, 0);
      clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      clearPaint.setStyle(Paint.Style.FILL);
      // DST_OUT erases the pixels that are already drawn wherever this paint fills, which cuts the
      // rectangle out of the overlay.
      clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
      borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      borderPaint.setStyle(Paint.Style.STROKE);
      borderPaint.setColor(Color.WHITE);
      borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
      cropRect = new RectF();
      // A hardware layer gives the view its own offscreen buffer, so the cut-out affects only this
      // view's overlay.
      setLayerType(LAYER_TYPE_HARDWARE, null);
      setWillNotDraw(false);
   }

   public void setFrameSize(int width, int height) {
      frameWidth = width;
      frameHeight = height;
      // Before layout the width and height are zero, which gives negative offsets here;
      // onSizeChanged then centres the frame again.
      centerFrame(getWidth(), getHeight());
   }

   @Override
   protected void onDraw(Canvas canvas) {
      try {
         // Without hardware acceleration only the outline is drawn, with no darkening.
         if (isHardwareAccelerated()) {
            // DST_OVER paints the overlay colour behind whatever is already in the layer, which
            // covers the whole view.
            canvas.drawColor(overlayColor, PorterDuff.Mode.DST_OVER);
            canvas.drawRect(cropRect, clearPaint);
         }
         canvas.drawRect(cropRect, borderPaint);
      } catch (Exception ex) {
         AppLog.logError("CropPhotoView", "onDraw", ex);
      }
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      centerFrame(w, h);
      invalidate();
   }
}
