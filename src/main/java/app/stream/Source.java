/*
 * Declares a byte origin that is read into an okio Buffer; unlike Sink, its close still declares
 * IOException.
 */
package app.stream;

import java.io.Closeable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

public interface Source extends Closeable {
    /**
     * 从当前source中读取最多{@code byteCount}字节到{@code sink}中,
     * 返回读取的字节数
     */
    long read(Buffer sink, long byteCount);

    @Override
    void close() throws IOException;

    Timeout timeout();
}
