/*
 * Subclasses put their work in safelyRun. run is final, so the catch always wraps it.
 */
package com.vivo.mobilead.util.thread;

import com.vivo.mobilead.util.VOpenLog;

/**
 * A task for the main thread: what it throws is logged instead of crashing the app.
 */
public abstract class SafeRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            VOpenLog.w("SafeRunnable", String.valueOf(t));
        }
    }

    public abstract void safelyRun();
}
