/*
 * Holds a header's kind, length and data. Subclasses fill kind and data, and prepare must run
 * after data changes so that length matches.
 */
package app.codec;

/**
 * A packet's header block: a kind byte, a length byte and that many bytes of data.
 */
public abstract class Header {
    public byte kind;
    public byte length;
    public byte[] data = new byte[0];

    /** Sets the length from the data before the block is written. */
    public void prepare() {
        // Only the low 8 bits of the size survive: sizes from 128 to 255 read as negative bytes,
        // and larger sizes wrap.
        length = (byte) data.length;
    }
}
