/*
 * Like Header but with no kind byte. prepare must run after data is set, and it keeps only the low
 * 8 bits of the size.
 */
package app.codec;

/**
 * A packet's trailer block: a length byte and that many bytes of data.
 */
public abstract class Trailer {
    public byte length;
    public byte[] data = new byte[0];

    /** Sets the length from the data before the block is written. */
    public void prepare() {
        length = (byte) data.length;
    }
}
