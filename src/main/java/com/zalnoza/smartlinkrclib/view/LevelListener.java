package com.zalnoza.smartlinkrclib.view;

/**
 * Receives the index of the newly selected level.
 */
public interface LevelListener {

	public abstract void onLevelChanged(int level);

}
