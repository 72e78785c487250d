/*
 * Holds one header as two public final ByteString fields, the name and the value, set only by the
 * constructor.
 */
package net.lorralin;

import okio.ByteString;

/**
 * One header of a header block: a name and a value.
 */
public final class Header2 {
    public final ByteString name;
    public final ByteString value;

    public Header2(ByteString name, ByteString value) {
        this.name = name;
        this.value = value;
    }
}
