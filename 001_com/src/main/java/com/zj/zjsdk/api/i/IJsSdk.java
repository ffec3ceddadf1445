/*
 * Bridge whose only addition returns the user as a string.
 */
package com.zj.zjsdk.api.i;

public interface IJsSdk extends IJS {
    String getUser();
}
