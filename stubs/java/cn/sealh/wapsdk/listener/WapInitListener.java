// Stand-in for the wap news ("sealh") SDK class of this name: plain behaviour (README.md, Stand-ins).
package cn.sealh.wapsdk.listener;

public interface WapInitListener {
    void onSuccess();

    void onError(String msg);
}
