/*
 * Contract yielding CaptureResult values: next within a timeout, by index, or cleared through
 * reset.
 */
package app.automation;

public interface RequestSink {
    CaptureResult getNext(long timeoutMs);

    CaptureResult getAt(long index);

    void reset();

}
