// Stand-in for the Pangle (ByteDance ad network) SDK class of this name: plain behaviour, see stubs/README.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        default void onShow() {
        }

        default void onSelected(int position, String value, boolean enforce) {
        }

        default void onCancel() {
        }
    }
}
