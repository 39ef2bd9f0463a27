/*
 * Extends Source with an exposed Buffer and typed reads: fixed-width integers, byte strings, byte
 * arrays, UTF-8 and charset text. It also offers skip, select against okio Options, readAll into a
 * Sink and an InputStream view. require, the fixed-width and counted reads, and both
 * readUtf8Lenient forms declare EOFException, and the type also serves as an NIO
 * ReadableByteChannel.
 */
package app.stream;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import okio.ByteString;
import okio.Buffer;
import okio.Options;

public interface BufferedSource extends Source, ReadableByteChannel {
    Buffer buffer();

    void require(long byteCount) throws EOFException;

    boolean exhausted();

    InputStream inputStream();

    byte readByte() throws EOFException;

    short readShort() throws EOFException;

    int readInt() throws EOFException;

    long readLong() throws EOFException;

    ByteString readByteString();

    ByteString readByteString(long byteCount) throws EOFException;

    int select(Options options);

    byte[] readByteArray();

    byte[] readByteArray(long byteCount) throws EOFException;

    long readAll(Sink sink);

    void skip(long byteCount);

    String readUtf8Lenient(long limit) throws EOFException;

    String readUtf8Lenient() throws EOFException;

    String readString(Charset charset);
}
