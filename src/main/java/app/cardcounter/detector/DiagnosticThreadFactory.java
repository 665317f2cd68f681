package app.cardcounter.detector;

import java.util.concurrent.ThreadFactory;

public final class DiagnosticThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "cardcounter-diag-snapshot");
        // Daemon, so an unfinished diagnostic snapshot never keeps the JVM running at exit. Every
        // thread from this factory has the same name.
        thread.setDaemon(true);
        return thread;
    }
}
