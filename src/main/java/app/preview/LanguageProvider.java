/*
 * Keeps one shared language choice that falls back to the device's locale until it is set.
 */
package app.preview;

import java.util.Locale;

/**
 * The language the consumer's conversations are held in: the engagement's, else the device's.
 */
public class LanguageProvider {
    public static final LanguageProvider instance = new LanguageProvider();

    private String language;

    public static LanguageProvider getInstance() {
        return instance;
    }

    /**
     * The engagement's language once one was set, else the device's.
     */
    public synchronized String getLanguage() {
        // Gives a language tag such as "en-US". The device's locale is read anew on each call, and
        // setting null returns to it.
        return language != null ? language : Locale.getDefault().toLanguageTag();
    }

    public synchronized void setLanguage(String language) {
        this.language = language;
    }
}
