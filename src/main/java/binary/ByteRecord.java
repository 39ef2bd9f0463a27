/*
 * Keeps the given array itself, uncopied, for subclasses to read.
 */
package binary;

/**
 * A record kept as the bytes it was built from.
 */
public class ByteRecord {
    protected final byte[] data;

    public ByteRecord(byte[] data) {
        this.data = data;
    }
}
