/*
 * Draws a road signpost as a horizontal strip: an optional prefix bookend, a table with one row
 * per road and an optional suffix bookend, all inside a rounded, bordered background. set draws
 * only the first RoadSign and stores the signpost and the sign's text colour in fields before
 * building rows, because the row builders read both. Colours come from resource arrays indexed by
 * sign or road type minus one. Each table row combines a list of places, a road name and a
 * road-sign icon, and roads whose type differs from the sign's get their own rounded panel.
 */
package com.dormevio.android.dormevio.ui.home.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dormevio.android.aalib.retrofit.entities.web.route.Bookend;
import com.dormevio.android.aalib.retrofit.entities.web.route.Road;
import com.dormevio.android.aalib.retrofit.entities.web.route.RoadSign;
import com.dormevio.android.aalib.retrofit.entities.web.route.Signpost;
import com.dormevio.android.dormevio.R;

import app.policycard.RoadSignIcons;

import app.ui.drawable.RoundedBorderDrawable;

public class SignpostView extends LinearLayout {
    /**
     * Text size in sp; icon glyphs use twice this value.
     */
    private int textSize;
    private int iconTextSize;
    private Rect prefixPadding;
    private int bookendPadding;
    private int textColor;
    private int padding;
    /**
     * Outer border width and corner radius in pixels, from 3dp and 6dp.
     */
    private float borderWidth;
    private float signRadius;
    /**
     * Assigned by set; needsBackground and resolveColour read its first sign, so rows may only be
     * built after it is stored.
     */
    Signpost signpost;
    /**
     * Padding around text view in table.
     */
    private Rect textPadding;
    private float strokeWidth;
    private int iconSpacing;
    private int iconPadding;
    private float cornerRadius;
    private Rect suffixPadding;
    /**
     * Bookends scale their size by this: names 16 × 1.5 = 24sp, icons 32 × 1.5 = 48sp.
     */
    private float textScale;

    public SignpostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
    }


    private android.widget.LinearLayout.LayoutParams linearParams(int gravity) {
        // -2 is WRAP_CONTENT for both width and height.
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(-2, -2);
        params.gravity = gravity;
        return params;
    }

    /**
     * Converts each dp side to whole pixels with unit 1, DIP; zero sides are skipped and stay 0.
     * Arguments run top, left, right, bottom, unlike Rect's own order.
     */
    private Rect dpRect(int topDp, int leftDp, int rightDp, int bottomDp, DisplayMetrics metrics) {
        Rect prefixPadding = new Rect();
        if (topDp != 0) {
            prefixPadding.top = Math.round(TypedValue.applyDimension(1, topDp, metrics));
        }
        if (leftDp != 0) {
            prefixPadding.left = Math.round(TypedValue.applyDimension(1, leftDp, metrics));
        }
        if (rightDp != 0) {
            prefixPadding.right = Math.round(TypedValue.applyDimension(1, rightDp, metrics));
        }
        if (bottomDp != 0) {
            prefixPadding.bottom = Math.round(TypedValue.applyDimension(1, bottomDp, metrics));
        }
        return prefixPadding;
    }

    private TableRow.LayoutParams tableRowParams(int gravity) {
        TableRow.LayoutParams params = new TableRow.LayoutParams(-2, -2);
        params.gravity = gravity;
        return params;
    }

    private void initDimensions() {
        setOrientation(HORIZONTAL);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        textSize = 16;
        iconTextSize = textSize * 2;
        signRadius = TypedValue.applyDimension(1, 6, metrics);
        borderWidth = TypedValue.applyDimension(1, 3, metrics);
        // The content inset is the border width truncated to int plus 5dp, so children sit inside
        // the border; at density 2 that is 6 + 10 = 16px.
        padding = ((int) borderWidth) + Math.round(TypedValue.applyDimension(1, 5, metrics));
        bookendPadding = Math.round(TypedValue.applyDimension(1, 3, metrics));
        // Prefix spacing is 6dp on its right and suffix spacing 6dp on its left.
        prefixPadding = dpRect(0, 0, 6, 0, metrics);
        suffixPadding = dpRect(0, 6, 0, 0, metrics);
        textScale = 1.5f;

        // Table text padding: 2dp top and bottom, 3dp left, 4dp right.
        textPadding = dpRect(2, 3, 4, 2, metrics);
        cornerRadius = (float) Math.round(TypedValue.applyDimension(1, 3, metrics));
        strokeWidth = (float) Math.round(TypedValue.applyDimension(1, 1, metrics));
        iconSpacing = Math.round(TypedValue.applyDimension(1, 2, metrics));
        iconPadding = Math.round(TypedValue.applyDimension(1, 3, metrics));
    }

    private void applyPadding(TextView targetView, Rect padding) {
        targetView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }

    void addBookend(Bookend bookend, Rect padding) {
        TextView textView = new TextView(getContext());
        View view = textView;
        textView.setTextColor(this.textColor);
        // A name is shown as bold scaled text; an icon name that resolves then replaces text, size
        // and typeface with the glyph, so the icon wins when both are present.
        if (!TextUtils.isEmpty(bookend.getName())) {
            textView.setTextSize((int) (((float) this.textSize) * this.textScale));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setText(bookend.getName());
        }
        if (!TextUtils.isEmpty(bookend.getIconName())) {
            RoadSignIcons.RoadSignIcon icon = RoadSignIcons.forName(bookend.getIconName());
            if (icon != null) {
                // A zero colour means the icon has none, and the sign's text colour is kept.
                if (icon.getColour() != 0) {
                    textView.setTextColor(icon.getColour());
                }
                textView.setTextSize((int) (((float) this.iconTextSize) * this.textScale));
                textView.setTypeface(RoadSignIcons.getTypeface(getContext()));
                textView.setText(icon.text);
            }
        }
        int bookendPadding = this.bookendPadding;
        // With neither name nor icon, an empty padded view is still added.
        textView.setPadding(bookendPadding, bookendPadding, bookendPadding, bookendPadding);
        // 16 is CENTER_VERTICAL.
        addView(view, linearParams(16));
    }

    boolean bothNonNull(TextView roadView, View iconView) {
        return roadView != null && iconView != null;
    }

    /**
     * @return places text view if places not null, else null
     */
    TextView createPlacesView(String[] places) {
        TextView textView = null;
        if (places != null) {
            // Places are joined one per line, so {"Leeds", "York"} gives two lines; an empty array
            // still yields an empty view.
            StringBuilder builder = new StringBuilder();
            int i = 0;
            for (String place : places) {
                if (i != 0) {
                    builder.append('\n');
                }
                builder.append(place);
                i++;
            }
            textView = new TextView(getContext());
            textView.setTextColor(this.textColor);
            textView.setTextSize((float) this.textSize);
            textView.setText(builder.toString());
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setGravity(16);
            applyPadding(textView, this.textPadding);
        }
        return textView;
    }

    View createIconView(String iconName, int textColor) {
        // Returns null when no icon name is given or the name does not resolve.
        if (TextUtils.isEmpty(iconName)) {
            return null;
        }
        RoadSignIcons.RoadSignIcon icon = RoadSignIcons.forName(iconName);
        if (icon == null) {
            return null;
        }
        TextView textView = new TextView(getContext());
        View view = textView;
        // Uncoloured icons take the caller's text colour; coloured ones use their own.
        if (icon.getColour() == 0) {
            textView.setTextColor(textColor);
        } else {
            textView.setBackgroundColor(-16776961);
            textView.setTextColor(icon.getColour());
        }
        textView.setTextSize((float) this.iconTextSize);
        textView.setText(icon.text);
        textView.setGravity(16);
        textView.setTypeface(RoadSignIcons.getTypeface(getContext()));
        // Coloured icons get a tight inner padding and a rounded border drawable and are wrapped
        // in a FrameLayout, so the iconPadding below lands on the frame and not on the text.
        if (icon.getColour() != 0) {
            textView.setPadding(1, 2, 1, 1);
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.addView(view, new FrameLayout.LayoutParams(-2, -2));
            view.setBackground(new RoundedBorderDrawable(-1, -1, this.strokeWidth, this.cornerRadius));
            view = frameLayout;
        }
        int iconPadding = this.iconPadding;
        view.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        return view;
    }

    /**
     * @return road view if road name not empty, else null
     */
    TextView createRoadView(Road road) {
        TextView textView = null;
        if (!TextUtils.isEmpty(road.getName())) {
            // The colour is indexed by road type minus one, so type 2 reads index 1; -1 is
            // returned when the array has no such entry.
            TypedArray textColors = getResources().obtainTypedArray(R.array.sign_road_text_colours);
            int signTextColour = textColors.getColor(road.getType() - 1, -1);
            textColors.recycle();
            // Primary roads that show an icon override the looked-up colour with -1.
            if (road.getType() == Signpost.Companion.getTYPE_PRIMARY_ROAD() && !TextUtils.isEmpty(road.getIconName())) {
                signTextColour = -1;
            }
            // Copied so that adding iconSpacing for an icon leaves the shared textPadding
            // unchanged for later rows.
            Rect textPadding = new Rect(this.textPadding);
            textView = new TextView(getContext());
            if (!TextUtils.isEmpty(road.getIconName())) {
                textPadding.right += this.iconSpacing;
            }
            textView.setTextColor(signTextColour);
            textView.setTextSize((float) this.textSize);
            textView.setText(road.getName());
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setGravity(16);
            applyPadding(textView, textPadding);
        }
        return textView;
    }

    TableRow createRoadRow(Road road, int maxColumnSize) {
        int textColor = this.textColor;
        TextView placesView = createPlacesView(road.getPlaces());
        TextView roadView = createRoadView(road);
        View iconView = createIconView(road.getIconName(), textColor);
        TableRow row = new TableRow(getContext());
        // With a road name or icon beside it, the places view takes column 0; on its own it spans
        // one column.
        if (placesView != null) {
            TableRow.LayoutParams params = tableRowParams(16);
            if (hasContent(roadView, iconView)) {
                params.column = 0;
            } else {
                params.span = 1;
            }
            row.addView(placesView, params);
        }
        // Only roads whose type differs from the sign's own type get a separate rounded panel,
        // filled by that road's type colour and bordered by resolveColour.
        if (needsBackground(road, hasContent(roadView, iconView))) {
            TypedArray backgroundColorRes = getResources().obtainTypedArray(R.array.sign_background_colours);
            int signBackgroundColour = backgroundColorRes.getColor(road.getType() - 1, -16776961);
            backgroundColorRes.recycle();
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);
            rowLayout.setBackground(new RoundedBorderDrawable(signBackgroundColour, resolveColour(road, signBackgroundColour), this.strokeWidth, this.cornerRadius));
            if (roadView != null) {
                rowLayout.addView(roadView, linearParams(16));
            }
            if (iconView != null) {
                rowLayout.addView(iconView, linearParams(16));
            }
            FrameLayout wrapper = new FrameLayout(getContext());
            wrapper.addView(rowLayout, new FrameLayout.LayoutParams(-2, -2));
            TableRow.LayoutParams params = tableRowParams(16);
            // Next to places, the panel goes in column 1 with an iconPadding gap on its left.
            if (placesView == null) {
                params.span = 1;
            } else {
                params.column = 1;
                params.leftMargin = this.iconPadding;
            }
            row.addView(wrapper, params);
        } else {
            // Without a panel, road name and icon share one horizontal layout when both exist, or
            // whichever exists is added alone; with neither and no places, the row stays empty.
            if (bothNonNull(roadView, iconView)) {
                LinearLayout layout = new LinearLayout(getContext());
                layout.setOrientation(HORIZONTAL);
                layout.addView(roadView, linearParams(16));
                layout.addView(iconView, linearParams(16));
                addToRow(placesView, layout, 1, row);
            } else if (roadView != null) {
                addToRow(placesView, roadView, 1, row);
            } else if (iconView != null) {
                addToRow(placesView, iconView, 1, row);
            }
        }
        return row;
    }

    /**
     * Returns white for motorway and primary road signs, else the given colour.
     */
    int resolveColour(Road road, int signBackgroundColour) {
        // Reads the first sign's type, not the road's. The second clause can only hold when the
        // first does, so motorway and primary signs give -1 and every other type gets the fill
        // colour back.
        int signType = signpost.getSigns().get(0).getType();
        return (signType != Signpost.Companion.getTYPE_MOTORWAY() && signType != Signpost.Companion.getTYPE_PRIMARY_ROAD() || (signType != Signpost.Companion.getTYPE_MOTORWAY() && signType != Signpost.Companion.getTYPE_PRIMARY_ROAD() && signType != Signpost.Companion.getTYPE_PLACE_OF_INTEREST())) ? signBackgroundColour : -1;
    }

    void addToRow(TextView placesView, View secondaryView, int maxColumnSize, TableRow row) {
        TableRow.LayoutParams params = tableRowParams(16);
        // Without places the view spans maxColumnSize columns; with them it goes in column 1,
        // beside the places in column 0.
        if (placesView == null) {
            params.span = maxColumnSize;
        } else {
            params.column = 1;
        }
        row.addView(secondaryView, params);
    }

    boolean hasContent(TextView roadView, View iconView) {
        return roadView != null || iconView != null;
    }

    boolean needsBackground(Road road, boolean hasContent) {
        // Requires set to have stored signpost, since the comparison is against its first sign's
        // type.
        return road.getType() != this.signpost.getSigns().get(0).getType() && hasContent;
    }

    public void set(Signpost signpost) {
        // Clearing first lets one view be reused for another signpost without stacking old
        // children.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        this.signpost = signpost;
        // Only the first sign is read, so the sign list must not be empty; its type minus one
        // indexes every colour array, so type 1 maps to index 0.
        int signTypeIndex = signpost.getSigns().get(0).getType() - 1;
        Resources resources = getResources();
        TypedArray backgroundColorRes = resources.obtainTypedArray(R.array.sign_background_colours);
        int signBackgroundColour = backgroundColorRes.getColor(signTypeIndex, -16776961);
        backgroundColorRes.recycle();

        TypedArray borderColorRes = resources.obtainTypedArray(R.array.sign_border_colours);
        int signBorderColour = borderColorRes.getColor(signTypeIndex, -16776961);
        borderColorRes.recycle();

        TypedArray signTextColorRes = resources.obtainTypedArray(R.array.sign_text_colours);
        int signTextColour = signTextColorRes.getColor(signTypeIndex, -1);
        signTextColorRes.recycle();

        // Stored before any child is built, because bookends, places and icons all read it.
        textColor = signTextColour;

        RoadSign roadSign = signpost.getSigns().get(0);
        if (roadSign.getPrefix() != null) {
            addBookend(roadSign.getPrefix(), prefixPadding);
        }

        if (roadSign.getRoads() != null) {
            TableLayout tableLayout = new TableLayout(getContext());
            // Shrinking all columns lets long names wrap within the available width; 2 is
            // SHOW_DIVIDER_MIDDLE, so the transparent 2dp divider only spaces rows apart.
            tableLayout.setShrinkAllColumns(true);
            tableLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_transparent_2dp));
            tableLayout.setShowDividers(2);

            // Add roads to signpost and get maximum column size.
            int maxColumnSize = 1;
            for (Road road : roadSign.getRoads()) {
                TableRow row = createRoadRow(road, maxColumnSize);
                if (row.getChildCount() > maxColumnSize) {
                    maxColumnSize = row.getChildCount();
                }
                tableLayout.addView(row);
            }
            addView(tableLayout, linearParams(16));
        }

        if (roadSign.getSuffix() != null) {
            addBookend(roadSign.getSuffix(), suffixPadding);
        }

        int padding = this.padding;
        setPadding(padding, padding, padding, padding);
        // Fills with the sign colour and outlines with its border colour, using borderWidth and
        // signRadius.
        setBackground(new RoundedBorderDrawable(signBackgroundColour, signBorderColour, this.borderWidth, this.signRadius));
    }
}
