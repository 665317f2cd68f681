/*
 * Extends Source with reads of single bytes, shorts and ints, bulk reads into arrays or sinks,
 * skipping, copying, size queries and a timeout accessor.
 */
package app.io;

import app.io.a_2;
import app.io.e_2;

public interface BufferedSource extends Source {
    a_2 buffer();

    boolean exhausted();

    long readAll(Sink sink);

    byte readByte();

    int readInt();

    short readShort();

    boolean request(long byteCount);

    void skip(long byteCount);

    long size();

    void copyTo(Sink out, long byteCount);

    int read(byte[] sink, int offset, int byteCount);

    e_2 timeout();
}
