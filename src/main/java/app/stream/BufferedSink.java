/*
 * Extends Sink with an exposed Buffer and convenience writes for byte strings, arrays, integers,
 * UTF-8 text and decimal or hexadecimal numbers. Each write returns a BufferedSink so that calls
 * can chain, and the type also serves as an NIO WritableByteChannel.
 */
package app.stream;

import java.nio.channels.WritableByteChannel;

import okio.ByteString;
import okio.Buffer;

/**
 * 带缓冲区的{@link Sink}.
 */
public interface BufferedSink extends Sink, WritableByteChannel {
    Buffer buffer();

    @Override
    void flush();

    BufferedSink write(ByteString byteString);

    BufferedSink write(byte[] source);

    BufferedSink write(byte[] source, int offset, int byteCount);

    long writeAll(Source source);

    BufferedSink writeByte(int b);

    BufferedSink writeShort(int s);

    BufferedSink writeInt(int i);

    BufferedSink writeUtf8(String string);

    BufferedSink writeDecimalLong(long value);

    BufferedSink writeHexadecimalUnsignedLong(long value);
}
