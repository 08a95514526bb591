/*
 * Stand-in for io.github.lizhangqu:coreprogress (not served by Maven Central): the listener that
 * ProgressHelper reports to. Callbacks arrive on the thread that writes the body.
 */
package io.github.lizhangqu.coreprogress;

public abstract class ProgressUIListener {

    /** Before the first byte is written; totalBytes is -1 when the length is unknown. */
    public void onUIProgressStart(long totalBytes) {
    }

    /**
     * After each write: bytes written so far, the total, the fraction written (0..1) and the
     * average speed in bytes per millisecond.
     */
    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);
}
