// Stand-in for the Mintegral SDK class of this name: plain behaviour, see stubs/README.
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String msg);
}
