/*
 * Lists update states from forced to none, plus NO_DATA for missing information.
 */
package app.maps;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum UpdateType {
    FORCE_UPDATE,
    OPTIONAL_UPDATE,
    NO_UPDATE,
    NO_DATA;

    /**
     * Holds the constants as a Kotlin EnumEntries list.
     */
    private static final EnumEntries<UpdateType> entries = EnumEntriesKt.enumEntries(values());
}
