/*
 * Paints an anti-aliased rounded rectangle at the drawable's size and, when the stroke color
 * differs from the fill color, a rounded border inset to stay inside it.
 */
package app.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Rounded rectangle drawable with an optional colored border.
 */
public class RoundedBorderDrawable extends Drawable {

	private Paint fillPaint = new Paint();
	private Paint strokePaint;
	private RectF bounds;
	private RectF strokeBounds;

	private float strokeWidth;
	private float cornerRadius;

	public RoundedBorderDrawable(int fillColor, int strokeColor, float strokeWidth, float cornerRadius) {

		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(fillColor);

		bounds = new RectF();

		// Equal colors leave strokePaint and strokeBounds null, which draw() uses to skip the
		// border.
		if (strokeColor != fillColor) {

			strokePaint = new Paint();
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setAntiAlias(true);
			strokePaint.setColor(strokeColor);
			strokePaint.setStrokeWidth(strokeWidth);

			strokeBounds = new RectF();
		}

		this.strokeWidth = strokeWidth;
		this.cornerRadius = cornerRadius;
	}

	@Override
	public void setAlpha(int alpha) {

		// Alpha changes are not supported; any caller setting alpha gets an
		// UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {

		throw new UnsupportedOperationException();
	}

	@Override
	public int getOpacity() {

		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void draw(Canvas canvas) {
		try {
			// Only right and bottom are set; left and top stay 0, so the shape is drawn from the
			// canvas origin at the bounds' size.
			bounds.right = getBounds().width();
			bounds.bottom = getBounds().height();

			canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);

			if (strokePaint != null) {
				// Insets the border by half of strokeWidth minus one: width 3 gives offset 1, so
				// on a 100 by 40 drawable the border spans 1 to 99 and 1 to 39.
				float strokeOffset = (strokeWidth - 1.0f) / 2.0f;

				strokeBounds.top = strokeOffset;
				strokeBounds.left = strokeOffset;
				strokeBounds.right = bounds.right - strokeOffset;
				strokeBounds.bottom = bounds.bottom - strokeOffset;

				canvas.drawRoundRect(strokeBounds, cornerRadius, cornerRadius, strokePaint);
			}
		} catch (Exception ignore) {

		}
	}
}
