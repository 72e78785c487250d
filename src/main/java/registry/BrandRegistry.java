/*
 * Stores dialog metadata in one shared map keyed by brand and dialog id, with every access
 * synchronized.
 */
package registry;

import java.util.HashMap;
import java.util.Map;

import config.DialogMetaData;

/**
 * What the library knows per brand: the metadata of its dialogs.
 */
public class BrandRegistry {
    public static final BrandRegistry instance = new BrandRegistry();

    private final Map<String, DialogMetaData> dialogMetaData = new HashMap<>();

    public synchronized void putDialogMetaData(String brandId, String dialogId, DialogMetaData metaData) {
        // Example: brand 7 and dialog d1 give key 7/d1. A later put for the same pair replaces the
        // entry, and a get for an unknown pair gives null.
        dialogMetaData.put(brandId + "/" + dialogId, metaData);
    }

    public synchronized DialogMetaData getDialogMetaData(String brandId, String dialogId) {
        return dialogMetaData.get(brandId + "/" + dialogId);
    }
}
