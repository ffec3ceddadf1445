// Stand-in for the wap news ("sealh") SDK class of this name: plain behaviour (README.md, Stand-ins).
package cn.sealh.wapsdk.listener;

public interface WapStatusListener {
    void loadDataError();

    void onTitleChanged(String title);
}
