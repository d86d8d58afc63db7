/*
 * Callback through which a level control reports each new step.
 */
package com.zalnoza.smartlinkrclib.view;

public interface LevelStepListener {
	/**
	 * Receives the new step, 0 to 10 when called from LevelScrollListener.
	 */
	void onLevelChanged(int level);
}
