/*
 * Marker interface with no methods; PageLoader casts its instances to AdSpot.
 */
package cj.mobile.page;

public interface AdParams {
}
