/*
 * Text input layout that marks errors with a red border, restyles the error text and can show a
 * text-based show/hide end icon. setError and every drawable-state change call setBackgrounds,
 * which chooses a grey or red border from whether an error is present. The border goes on the edit
 * text or, when there is none, on each child of a LinearLayout found at child index 1.
 */
package com.dormevio.android.dormevio.ui.common.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.google.maps.android.ui.IconGenerator;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.utils.UiHelper;

public class CustomTextInputLayout extends TextInputLayout {
    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null value means no error and gives grey; any non-null value, even empty text, gives red.
     */
    private void setBackgrounds(CharSequence value) {
        View view = getEditText();
        if (view != null) {
            if (value == null) {
                view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.background_border_grey));
            } else {
                view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.background_border_red));
            }
        } else if (getChildAt(1) instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) getChildAt(1);
            for (int i = 0; i < layout.getChildCount(); i++) {
                if (getError() == null)
                    layout.getChildAt(i).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.background_border_grey));
                else
                    layout.getChildAt(i).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.background_border_red));
            }

        }
    }

    /**
     * Builds the end icon from two rendered text bitmaps: the hide label for the checked state and
     * the show label for every other state.
     */
    public void addShowHideIcon() {
        StateListDrawable drawable = new StateListDrawable();

        int[] intArray = new int[1];
        intArray[0] = android.R.attr.state_checked;
        // One TextView is rendered twice; makeIcon draws its current text, so the label is swapped
        // between the two calls.
        TextView textView = new TextView(getContext());
        textView.setMinHeight(1);
        textView.setMinWidth(1);
        textView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.newtransport_bold));
        textView.setText(R.string.hide);
        textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.technical_aqua, null));
        IconGenerator paint = new IconGenerator(getContext());
        paint.setContentView(textView);
        // Removes the generator's default background so only the label is drawn.
        paint.setBackground(null);
        drawable.addState(intArray, new BitmapDrawable(getResources(), paint.makeIcon()));
        textView.setText(R.string.show);

        // An empty state set matches every state, and a StateListDrawable uses its first match, so
        // this fallback has to come after the checked entry.
        drawable.addState(new int[0], new BitmapDrawable(getResources(), paint.makeIcon()));
        setEndIconDrawable(drawable);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Reapplies the border on each state change so it keeps matching the current error.
        setBackgrounds(getError());
    }

    @Override
    public void setError(CharSequence errorText) {
        super.setError(errorText);
        setBackgrounds(errorText);
        // The extra styling runs only for a non-null error and only while the error view has no
        // left compound drawable.
        if (errorText != null) {
            AppCompatTextView textView = findViewById(R.id.textinput_error);
            if (textView != null && textView.getCompoundDrawables()[0] == null) {
                int _4dp = UiHelper.dpToPx(getContext(), 4.0F);
                // Top padding is twice the pixel value for 4dp, and the error view's grandparent
                // gets 4dp on its left.
                textView.setPadding(0, 2 * _4dp, 0, 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                ((View) textView.getParent().getParent()).setPadding(_4dp, 0, 0, 0);
            }
        }
    }


}
