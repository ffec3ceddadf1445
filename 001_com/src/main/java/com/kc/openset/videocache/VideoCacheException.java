/*
 * Checked exception for video cache failures, carrying a message and optionally the underlying
 * cause.
 */
package com.kc.openset.videocache;

public class VideoCacheException extends Exception {
    public VideoCacheException(String message) {
        super(message);
    }

    public VideoCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
