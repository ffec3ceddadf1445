// Stand-in for the Mintegral SDK class of this name: plain behaviour (README.md, Stand-ins).
package com.mbridge.msdk.out;

import java.util.List;

public class Frame {
    private List<Campaign> campaigns;

    public List<Campaign> getCampaigns() {
        return campaigns;
    }
}
