/*
 * Builds fixed-size big-endian byte fields and joins them into one array in argument order.
 */
package binary;

import java.nio.ByteBuffer;

/**
 * Writes values as big-endian byte arrays, and joins arrays in order.
 */
public final class ByteWriter {

    private ByteWriter() {
    }

    public static byte[] ofByte(byte value) {
        return new byte[]{value};
    }

    /** Two chars as one byte each (their low bytes). */
    public static byte[] ofChars(char first, char second) {
        // The cast keeps only the low byte, so 'A' gives 0x41 and any higher bits are dropped.
        return new byte[]{(byte) first, (byte) second};
    }

    public static byte[] ofShort(short value) {
        // ByteBuffer is big-endian by default, so 0x1234 gives {0x12, 0x34}.
        return ByteBuffer.allocate(2).putShort(value).array();
    }

    public static byte[] ofLong(long value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    public static byte[] reservedShort() {
        return new byte[2];
    }

    public static byte[] reservedInt() {
        return new byte[4];
    }

    public static byte[] concat(byte[]... parts) {
        int size = 0;
        for (byte[] part : parts) size += part.length;
        // The buffer is allocated to the exact total, so array() returns the joined bytes with no
        // slack.
        ByteBuffer buffer = ByteBuffer.allocate(size);
        for (byte[] part : parts) buffer.put(part);
        return buffer.array();
    }
}
