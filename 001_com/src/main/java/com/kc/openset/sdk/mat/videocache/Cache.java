package com.kc.openset.sdk.mat.videocache;

import com.kc.openset.videocache.VideoCacheException;

/**
 * Storage that data is appended to and read back from.
 */
public interface Cache {
    /**
     * Number of bytes currently held.
     */
    int available() throws VideoCacheException;

    /**
     * Copies up to length bytes starting at offset into buffer and returns the count read.
     */
    int read(byte[] buffer, long offset, int length) throws VideoCacheException;

    void append(byte[] data, int length) throws VideoCacheException;

    void close() throws VideoCacheException;

    /**
     * Marks the data as whole, so isCompleted returns true.
     */
    void complete() throws VideoCacheException;

    boolean isCompleted();
}
