/*
 * Keeps the ad parameters most recently passed to PageLoader.loadAd in one static field.
 */
package cj.mobile.page;

public class AdHolder {

    public static AdParams current;
}
