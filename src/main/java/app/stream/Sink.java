/*
 * Declares a byte destination fed from an okio Buffer. flush and close are redeclared without
 * IOException, so callers need not catch it.
 */
package app.stream;

import java.io.Closeable;
import java.io.Flushable;

import okio.Buffer;
import okio.Timeout;

/**
 * 数据的接收者, 类似{@link java.io.OutputStream}.
 */
public interface Sink extends Closeable, Flushable {
    /**
     * 从{@code source}中读取{@code byteCount}字节到当前sink
     */
    void write(Buffer source, long byteCount);

    @Override
    void flush();

    Timeout timeout();

    @Override
    void close();
}
