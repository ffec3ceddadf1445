/*
 * Settings one supply load shares with its pages through AdSpot.holder.
 */
package cj.mobile.ad;

import cj.mobile.page.PageLoader;

public class SupplyHolder {
    public boolean serviceShow;
    public boolean fullPadding;
    public String userId;
    public String extend;
    public PageLoader pageLoader;
}
