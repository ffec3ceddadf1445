// Stand-in for the GDT (Tencent ad network) SDK class of this name: plain behaviour, see stubs/README.
package com.qq.e.comm.pi;

public interface AdData {
    int getAdPatternType();
}
