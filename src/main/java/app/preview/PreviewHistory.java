/*
 * Holds one shared map from address to preview, capped in size and guarded by the instance's lock.
 */
package app.preview;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The link previews already read, by the address they were read for, so that a link shown again
 * is not read again. Previews marked invalid are kept too, so that a link whose page gave too
 * little is not read again either. The oldest entries go once the history is full.
 */
public class PreviewHistory {
    private static final int MAX_ENTRIES = 100;
    private static final PreviewHistory instance = new PreviewHistory();

    /**
     * The true third argument orders entries by access, so a get moves an entry to the end and the
     * entry dropped is the one least recently read or written. After each put an entry beyond 100
     * is removed, so putting the 101st address drops one.
     */
    private final Map<String, UrlPreviewData> previews = new LinkedHashMap<String, UrlPreviewData>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, UrlPreviewData> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    public static PreviewHistory getInstance() {
        return instance;
    }

    /** Keeps a preview under the address it was read for. */
    public synchronized void put(UrlPreviewData data) {
        // A second preview for the same address replaces the first.
        previews.put(data.getUrl(), data);
    }

    /** The preview read for the address, or null when there is none. */
    public synchronized UrlPreviewData get(String url) {
        return url == null ? null : previews.get(url);
    }
}
