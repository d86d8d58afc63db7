package com.landatia.components.callbacks;

public abstract interface LifecycleCallback {
	
	/**
	 * Called when the component becomes visible or hidden.
	 */
	public void onShow();

	public void onHide();
}
