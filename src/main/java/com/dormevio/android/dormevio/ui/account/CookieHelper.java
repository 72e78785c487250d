/*
 * Styles a membership expiry badge and resets a WebView's web session before restoring the
 * signed-in user's server cookie. clearWebSessionData deletes the WebView databases, wipes
 * cookies, cache and history, then re-enables cookies and writes two cookies for the domain that
 * cookieDomain picks from the first stored server cookie. Finally it turns on the WebView settings
 * that the portal page uses.
 */
package com.dormevio.android.dormevio.ui.account;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dormevio.android.dormevio.AppLog;
import com.dormevio.android.dormevio.R;

import java.util.List;

public class CookieHelper {
    /**
     * Returns the staging domain only when the first cookie string contains the staging host; a
     * null or empty list, or a staging host in a later cookie, gives the live domain.
     */
    static String cookieDomain(List<String> cookies) {
        if (cookies != null
                && !cookies.isEmpty()
                && cookies.get(0).contains("portal-staging.example")
        ) {
            return ".portal-staging.example";
        }

        return ".portal.example";
    }

    /**
     * Callback for removeSessionCookies that logs whether the removal succeeded.
     */
    private static void logCookieRemoval(Boolean success) {
        AppLog.logVerbose("Test", success.toString());
    }

    /**
     * The rubine colours set first stay in place for the three renewal and expired cases. Only the
     * active case replaces the background.
     */
    public static void styleExpiryBadge(Context context, TextView tv, boolean isExpired, boolean noRenewalForYear) {
        tv.setTextColor(ContextCompat.getColor(context, R.color.primary_white));
        tv.setBackground(ContextCompat.getDrawable(context, R.drawable.rubine_expiry_background));

        // renewal flag without expiry shows the renew prompt, and renewal flag with expiry shows
        // expired-renew-now.
        if (noRenewalForYear && !isExpired) {
            tv.setText(R.string.time_to_renew);
        } else if (noRenewalForYear) {
            tv.setText(R.string.expired_renew_now);
        } else if (isExpired) {
            tv.setText(R.string.expired);
        } else {
            tv.setTextColor(ContextCompat.getColor(context, R.color.primary_white));
            tv.setBackground(ContextCompat.getDrawable(context, R.drawable.aqua_expiry_background));
            tv.setText(R.string.active);
        }
    }

    public static void clearWebSessionData(Context context, WebView webView, String view) {
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");

        CookieManager cookieManager = CookieManager.getInstance();

        // The cookies are removed before the session cookies are written again further down, so
        // the new cookies take the place of the old ones.
        cookieManager.flush();
        cookieManager.removeAllCookies(null);
        cookieManager.removeSessionCookies(CookieHelper::logCookieRemoval);

        webView.clearCache(true);
        webView.clearHistory();

        // Accept cookies, including third-party ones
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        List<String> serverCookiesTemp = UserSession.getInstance().getServerCookies();

        // With no stored server cookies the WebView is left with no cookies at all.
        if (serverCookiesTemp != null && !serverCookiesTemp.isEmpty()) {
            String domain = CookieHelper.cookieDomain(serverCookiesTemp);

            // The first cookie carries the view argument under a fixed name. The second cookie is
            // the first stored server cookie.
            cookieManager.setCookie(domain, "theaasso=" + view);
            cookieManager.setCookie(domain, UserSession.getInstance().getServerCookies().get(0));
        }

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAllowFileAccess(true);
    }
}
