/*
 * Serves a window of a byte array as an input stream whose positions count from the window's
 * start, and cuts sub-windows from the same array.
 */
package app.stream;

import javax.mail.internet.SharedInputStream;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class SliceInputStream extends ByteArrayInputStream implements SharedInputStream {
    protected int offset = 0;
    public SliceInputStream(byte[] buf) {
        super(buf);
    }

    public SliceInputStream(byte[] buf, int offset, int length) {
        super(buf, offset, length);
        this.offset = offset;
    }

    @Override
    public long getPosition() {
        return pos - offset;
    }

    @Override
    public InputStream newStream(long start, long end) {
        if (start < 0)
            throw new IllegalArgumentException("start < 0");

        // end == -1 means up to the end of this stream
        if (end == -1)
            end = this.count - offset;

        // With offset 10, newStream(5, 20) reads array bytes 15 through 29.
        return new SliceInputStream(buf, offset + (int)start, (int)(end - start));
    }
}
