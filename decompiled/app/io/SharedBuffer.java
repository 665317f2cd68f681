package app.io;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import app.io.m_2;

public final class SharedBuffer extends m_2
{
    // Looks up the field "b" by name.
    public static final AtomicIntegerFieldUpdater refCountUpdater = AtomicIntegerFieldUpdater.newUpdater(SharedBuffer.class, "b");

    /**
     * Must stay a non-static volatile int named b, or creating the updater fails when the class
     * loads.
     */
    public volatile int b;
}
