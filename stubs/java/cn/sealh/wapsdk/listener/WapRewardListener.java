// Stand-in for the wap news ("sealh") SDK class of this name: plain behaviour (README.md, Stand-ins).
package cn.sealh.wapsdk.listener;

public interface WapRewardListener {
    void onSuccess();

    void onError(int code, String msg);
}
