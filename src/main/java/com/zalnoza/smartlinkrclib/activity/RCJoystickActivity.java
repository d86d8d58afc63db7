/*
 * Abstract base activity that gives each subclass a VolumeController, created in onCreate.
 * Whenever the activity pauses, it puts the music volume back to the saved level.
 */
package com.zalnoza.smartlinkrclib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zalnoza.smartlinkrclib.audio.VolumeController;

public abstract class RCJoystickActivity extends Activity {

  protected VolumeController volumeController = null;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    volumeController = new VolumeController(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Writes back the level saved by setMaxVolume or reduceVolume; if neither has run, the saved
    // level is still 0.
    volumeController.restoreVolume();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
