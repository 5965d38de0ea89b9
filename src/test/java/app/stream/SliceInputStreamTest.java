/*
 * Checks two behaviours of SliceInputStream.newStream. Its start and end offsets are relative to
 * the stream it is called on, with -1 meaning that stream's end. A negative start throws
 * IllegalArgumentException.
 */
package app.stream;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SliceInputStreamTest {
    /**
     * Reads one byte at a time until -1, so the checks depend only on the single-byte read.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            out.write(b);
        }
        return new String(out.toByteArray(), StandardCharsets.US_ASCII);
    }

    @Test
    public void sliceIsRelativeToTheStreamAndMinusOneReachesItsEnd() throws IOException {
        byte[] data = "0123456789".getBytes(StandardCharsets.US_ASCII);
        SliceInputStream whole = new SliceInputStream(data);
        assertEquals("234", read(whole.newStream(2, 5)));
        assertEquals("789", read(whole.newStream(7, -1)));

        // This slice covers "34567". newStream(1, 4) on it gives "456", and newStream(1, -1) on
        // that gives "56".
        SliceInputStream part = new SliceInputStream(data, 3, 5);
        assertEquals("34567", read(part.newStream(0, -1)));
        InputStream inner = ((SliceInputStream) part.newStream(1, 4)).newStream(1, -1);
        assertEquals("56", read(inner));
    }

    @Test(expected = IllegalArgumentException.class)
    public void negativeStartIsRefused() {
        new SliceInputStream(new byte[4]).newStream(-1, 2);
    }
}
