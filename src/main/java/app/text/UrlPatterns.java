/*
 * Two shared patterns: one matches the "#md#" and "#/md#" markers, the other is the platform's web
 * URL pattern.
 */
package app.text;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Finding links in message text: the markdown markers a message may carry are stripped, then web
 * addresses are matched.
 */
public class UrlPatterns {
    public static final Pattern STRIP_PATTERN = Pattern.compile("#/?md#");
    public static final Pattern URL_PATTERN = Patterns.WEB_URL;
}
