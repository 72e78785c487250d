/*
 * Declares the contract for a slider control: value limits, progress and step count, thumb count,
 * size, padding and spacing, color, typeface, animation, and a range mode of free range, single or
 * fixed range.
 */
package app.slider;

import android.graphics.Typeface;

public interface SliderControl {
    void setRangeMode(RangeMode rangeMode);

    void setAnimated(boolean animate);

    int getMinValue();

    void setMaxValue(int maxValue);

    int getValueCount();

    float getProgress();

    int getStepCount();

    void setColor(int color);

    int getColor();

    int getPadding();

    int getHeight();

    int getWidth();

    float getScale();

    RangeMode getRangeMode();

    boolean isEnabled();

    Typeface getTypeface();

    void setTypeface(Typeface typeface);

    int getThumbCount();

    int getSpacing();

    enum RangeMode {
        FREE_RANGE,
        SINGLE,
        FIXED_RANGE
    }
}
