/*
 * Declares one callback that receives a changed integer value.
 */
package com.landatia.components.callbacks;

public interface ValueCallback {
	void onValueChanged(int value);
}
