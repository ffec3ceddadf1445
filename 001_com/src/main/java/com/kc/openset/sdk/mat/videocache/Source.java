package com.kc.openset.sdk.mat.videocache;

import com.kc.openset.videocache.VideoCacheException;

/**
 * Source of data, opened at an offset and read in chunks.
 */
public interface Source {

    /**
     * Fills buffer and returns the number of bytes read.
     */
    int read(byte[] buffer) throws VideoCacheException;

    /**
     * Reading begins at offset bytes into the data.
     */
    void open(int offset) throws VideoCacheException;

    int length() throws VideoCacheException;

    void close() throws VideoCacheException;
}
