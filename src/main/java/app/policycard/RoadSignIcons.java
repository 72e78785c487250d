/*
 * Turns a sign symbol's name into the text and colour to draw it with, and gives the typeface for
 * that text.
 */
package app.policycard;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

/**
 * The symbols a road sign shows beside its places. No sign-symbol font ships with the app, so each
 * symbol is drawn as its own name in bold, in the sign's text colour.
 */
public final class RoadSignIcons {

    /**
     * Holds the text drawn for a symbol and its colour; forName always gives colour 0.
     */
    public static final class RoadSignIcon {
        public final String text;
        private final int colour;

        RoadSignIcon(String text, int colour) {
            this.text = text;
            this.colour = colour;
        }

        /** 0 keeps the sign's text colour. */
        public int getColour() {
            return colour;
        }
    }

    private RoadSignIcons() {
    }

    /** Returns null for an empty name. */
    public static RoadSignIcon forName(String name) {
        // Both null and "" count as empty.
        return TextUtils.isEmpty(name) ? null : new RoadSignIcon(name, 0);
    }

    /**
     * The context is not used; every symbol is drawn in the platform's default bold face.
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }
}
