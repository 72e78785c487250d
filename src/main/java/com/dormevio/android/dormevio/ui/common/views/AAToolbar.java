/*
 * Toolbar styled by AAToolbarStyle that adds its own centred title view and sends setTitle text
 * there in place of the standard title.
 */
package com.dormevio.android.dormevio.ui.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.utils.UiHelper;

public class AAToolbar extends Toolbar {
    private TextView titleView;

    public AAToolbar(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, R.style.AAToolbarStyle), attrs);
        inflateTitle();
    }

    private void inflateTitle() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, so it can be added below with toolbar params that centre it.
        titleView = (TextView) inflater.inflate(R.layout.aa_toolbar, this, false);
        Toolbar.LayoutParams layoutParams =
                new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(titleView, layoutParams);
        // Raises the toolbar by 4dp converted to pixels.
        setElevation(UiHelper.dpToPx(getContext(), 4.0F));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // Accessibility services read the title followed by the word title, so Settings becomes
        // Settings title.
        titleView.setContentDescription(title + " title");
    }
}
