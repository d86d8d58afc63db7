/*
 * Callback contract for reporting a changed integer level.
 */
package com.zalnoza.smartlinkrclib.view;

public interface LevelListener {

	void onLevelChanged(int level);

}
