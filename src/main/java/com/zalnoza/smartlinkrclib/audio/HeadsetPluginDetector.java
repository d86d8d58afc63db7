/*
 * Broadcast receiver that records, from headset plug broadcasts, whether a headset is plugged in
 * and whether it has a microphone. Any other action leaves both flags unchanged.
 */
package com.zalnoza.smartlinkrclib.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HeadsetPluginDetector extends BroadcastReceiver {

  private boolean _plugged = false;
  private boolean _hasMic = false;

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.compareTo(Intent.ACTION_HEADSET_PLUG) == 0) {
      int state = intent.getIntExtra("state", 0);
      int microphone = intent.getIntExtra("microphone", 0);
      // A missing extra defaults to 0, which reads as unplugged and as having no microphone.
      _plugged = (state != 0);
      _hasMic = (microphone != 0);
    }
  }

}
