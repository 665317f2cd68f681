/*
 * Declares a single read taking an a_2 and a maximum byte count and returning a long.
 */
package app.io;

import app.io.a_2;

public interface Source extends AutoCloseable {
    long readAtMostTo(a_2 sink, long byteCount);
}
