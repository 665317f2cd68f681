/*
 * Output that can be closed and flushed, with a helper that writes a whole byte array.
 */
package app.io;

import java.io.Flushable;

import app.io.a_2;

public interface Sink extends AutoCloseable, Flushable {

    /**
     * The sink must be an a_2; any other implementation throws ClassCastException.
     */
    static void writeAll(Sink sink, byte[] source) {
        int byteCount = source.length;
        ((a_2) sink).p(source, 0, byteCount);
    }

}
