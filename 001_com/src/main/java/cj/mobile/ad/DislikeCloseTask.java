/*
 * Runnable that passes a DislikeListener's ad view to its CJ listener's onClose.
 */
package cj.mobile.ad;

public class DislikeCloseTask implements Runnable {

	public final DislikeListener owner;
	
	public DislikeCloseTask(DislikeListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.listener.onClose(owner.response.getExpressAdView());
	}
}
