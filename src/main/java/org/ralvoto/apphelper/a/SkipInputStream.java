/*
 * Wraps a stream so that skip() keeps going until the requested count is skipped or the stream
 * ends.
 */
package org.ralvoto.apphelper.a;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class SkipInputStream extends FilterInputStream {

    public SkipInputStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long skipped = 0;
        while (skipped < byteCount) {
            long justSkipped = in.skip(byteCount - skipped);
            // When the inner skip makes no progress, one byte is read instead: -1 stops the loop,
            // and anything else counts as one skipped byte. For example, skip(10) over a stream
            // that always skips 0 advances byte by byte to 10.
            if (justSkipped == 0) {
                if (read() == -1) {
                    break;
                } else {
                    justSkipped = 1;
                }
            }
            skipped += justSkipped;
        }
        return skipped;
    }
}
