/*
 * Declares a show callback and a hide callback for implementers.
 */
package com.landatia.components.callbacks;

public interface LifecycleCallback {
	
	void onShow();

	void onHide();
}
