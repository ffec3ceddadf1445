// Stand-in for the Pangle (ByteDance ad network) SDK class of this name: plain behaviour (README.md, Stand-ins).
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
