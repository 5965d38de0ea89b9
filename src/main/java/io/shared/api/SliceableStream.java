package io.shared.api;

import java.io.InputStream;

/**
 * A stream that hands out a part of itself, from start up to end (-1: up to its end).
 */
public interface SliceableStream {
    InputStream slice(long start, long end);
}
