package app.preview;

import java.util.Locale;

/**
 * The language the consumer's conversations are held in: the device's.
 */
public class LanguageProvider {
    private static final LanguageProvider instance = new LanguageProvider();

    public static LanguageProvider getInstance() {
        return instance;
    }

    public String getLanguage() {
        return Locale.getDefault().toLanguageTag();
    }
}
