package com.kc.openset.listener;

/**
 * One network's answer to a front: onLoad names the network that loaded, onerror moves on to the
 * next entry.
 */
public interface SDKItemLoadListener {
    void onLoad(String agency);

    /**
     * onerror takes no code. Adapters give the reason to the front's own listener before calling
     * it.
     */
    void onerror();
}
