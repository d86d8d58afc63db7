/*
 * Wraps the system AudioManager to raise the music stream to full or 90 percent volume, and later
 * puts back the level it read just before that change. When no AudioManager is returned, every
 * method does nothing.
 */
package com.zalnoza.smartlinkrclib.audio;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

public final class VolumeController {


	private AudioManager audioManager = null;

	/**
	 * Overwritten by every setMaxVolume or reduceVolume call, so calling one after the other saves
	 * the raised level rather than the user's own.
	 */
	private int savedVolume = 0;


	public VolumeController(Context ctx) {

		audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

	}


	public final void restoreVolume() {
		if (audioManager != null) {
			// リストアする
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
		}
	}

	public final void setMaxVolume() {
		if (audioManager != null) {
			// 音量を保存
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// 最大音量
			int MaxMediaVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			Log.e("MaxMediaVolume", "MaxMediaVolume " + MaxMediaVolume);
			// Flags 0 change the volume without showing the system volume panel or playing a
			// sound.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, MaxMediaVolume, 0);
		}
	}

	public final void reduceVolume() {
		if (audioManager != null) {
			// 音量を保存
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// The product is truncated: a maximum of 15 gives 13.5, which becomes 13.
			int reducedVolume = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.9);
			Log.e("reduce20PerVolunme", "reduce20PerVolunme " + reducedVolume);

			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, reducedVolume, 0);
		}
	}


}
