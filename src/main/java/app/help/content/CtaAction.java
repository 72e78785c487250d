package app.help.content;

import kotlin.text.StringsKt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class CtaAction {
    @Expose
    @SerializedName("ctaUrl")
    private String ctaUrl;
    @Expose
    @SerializedName("ctaText")
    private String ctaText;

    public final String getCtaText() {
        return this.ctaText;
    }

    public final String getCtaUrl() {
        return this.ctaUrl;
    }

    /**
     * StringsKt.equals with ignoreCase true returns false for a null ctaUrl here, because the
     * other side is never null.
     */
    public final boolean isAccountLink() {
        return StringsKt.equals(this.ctaUrl, "internal://account", true);
    }

    public final boolean isAssistLink() {
        return StringsKt.equals(this.ctaUrl, "internal://assist", true);
    }

    public final boolean isBenefitsLink() {
        return StringsKt.equals(this.ctaUrl, "internal://benefits", true);
    }

    public final boolean isBreakdownLink() {
        return StringsKt.equals(this.ctaUrl, "internal://breakdown", true);
    }

    public final boolean isAccidentLink() {
        return StringsKt.equals(this.ctaUrl, "internal://accident", true);
    }


    public final boolean isHomeLink() {
        return StringsKt.equals(this.ctaUrl, "internal://home", true);
    }

    public final boolean isPolicyLink() {
        return StringsKt.equals(this.ctaUrl, "internal://policy", true);
    }

    public final boolean isBreakdownCheckLink() {
        return StringsKt.equals(this.ctaUrl, "internal://breakdownCheck", true);
    }

    public final boolean isVehicleLink() {
        return StringsKt.equals(this.ctaUrl, "internal://vehicle", true);
    }

    public final boolean isTelLink() {
        String url = this.ctaUrl;
        boolean isTel;
        // A null URL counts as not a telephone link, so startsWith is never called with null.
        if (url != null) {
            // A prefix test that ignores case, so "TEL:123" and "tel:123" both count.
            isTel = StringsKt.startsWith(url, "tel", true);
        } else {
            isTel = false;
        }

        return isTel;
    }

    public final boolean isHttpsLink() {

        String url = this.ctaUrl;
        boolean isHttps;
        // A null URL counts as not an https link, so startsWith is never called with null.
        if (url != null) {
            isHttps = StringsKt.startsWith(url, "https", true);
        } else {
            isHttps = false;
        }

        return isHttps;
    }

    public final void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public final void setCtaUrl(String ctaUrl) {
        this.ctaUrl = ctaUrl;
    }
}
