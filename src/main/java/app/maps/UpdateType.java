package app.maps;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum UpdateType {
    FORCE_UPDATE,
    OPTIONAL_UPDATE,
    NO_UPDATE,
    NO_DATA;

    /**
     * Built once from values() when the class is initialised.
     */
    private static final EnumEntries<UpdateType> entries = EnumEntriesFactory.enumEntries(values());
}
