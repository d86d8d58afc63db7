/*
 * Carries out a delayed stop: if stopping is still set, it clears the three flags so both task
 * loops end, cancels both timers and stops the track.
 */
package com.landatia.audio;

import java.util.TimerTask;

final class StopTask extends TimerTask {
  final AudioController controller;

  StopTask(AudioController controller) {
    this.controller = controller;
  }

  @Override
  public final void run() {
    if (controller.writeTimer != null && AudioController.stopping) {
      AudioController.stopping = false;
      AudioController.sending = false;
      AudioController.running = false;
      controller.writeTimer.cancel();
      controller.writeTimer = null;
      controller.notifyTimer.cancel();
      controller.notifyTimer = null;
      controller.audioTrack.stop();
    }
  }
}
