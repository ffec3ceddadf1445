// Stand-in for the wap news ("sealh") SDK class of this name: plain behaviour, see stubs/README.
package cn.sealh.wapsdk.listener;

public interface WapStatusListener {
    void loadDataError();

    void onTitleChanged(String title);
}
