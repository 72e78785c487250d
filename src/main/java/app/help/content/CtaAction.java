package app.help.content;

import rq.p;

import w9.a_2;
import w9.c_2;

public final class CtaAction {
    @a_2
    @c_2("ctaUrl")
    private String ctaUrl;
    @a_2
    @c_2("ctaText")
    private String ctaText;

    public final String getCtaText() {
        return this.ctaText;
    }

    public final String getCtaUrl() {
        return this.ctaUrl;
    }

    public final boolean isAccountLink() {
        return p.y(this.ctaUrl, "internal://account", true);
    }

    public final boolean isAssistLink() {
        return p.y(this.ctaUrl, "internal://assist", true);
    }

    public final boolean isBenefitsLink() {
        return p.y(this.ctaUrl, "internal://benefits", true);
    }

    public final boolean isBreakdownLink() {
        return p.y(this.ctaUrl, "internal://breakdown", true);
    }

    public final boolean isAccidentLink() {
        return p.y(this.ctaUrl, "internal://accident", true);
    }


    public final boolean isHomeLink() {
        return p.y(this.ctaUrl, "internal://home", true);
    }

    public final boolean isPolicyLink() {
        return p.y(this.ctaUrl, "internal://policy", true);
    }

    public final boolean isBreakdownCheckLink() {
        return p.y(this.ctaUrl, "internal://breakdownCheck", true);
    }

    public final boolean isVehicleLink() {
        return p.y(this.ctaUrl, "internal://vehicle", true);
    }

    public final boolean isTelLink() {
        String url = this.ctaUrl;
        boolean isTel;
        // A null URL counts as not a telephone link, so p.K is never called with null.
        if (url != null) {
            isTel = p.K(url, "tel", true);
        } else {
            isTel = false;
        }

        return isTel;
    }

    public final boolean isHttpsLink() {

        String url = this.ctaUrl;
        boolean isHttps;
        // A null URL counts as not an https link, so p.K is never called with null.
        if (url != null) {
            isHttps = p.K(url, "https", true);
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
