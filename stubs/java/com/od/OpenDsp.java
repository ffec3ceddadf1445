// Stand-in for the OpenDsp SDK's entry class. com.kc.openset.OSETSDK only looks it up by name
// (Class.forName("com.od.OpenDsp")) to know the OpenDsp network is present; the ads themselves come from
// com.kc.openset.ad.OpenDspAdapter. Nothing in the tree calls a member of it.
package com.od;

public class OpenDsp {
}
