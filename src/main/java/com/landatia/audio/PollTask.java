/*
 * Runs on notifyTimer while output is running, checking every 10 ms and rebuilding the frame
 * whenever setControls or sendNeutral has flagged a change.
 */
package com.landatia.audio;

import java.util.TimerTask;

final class PollTask extends TimerTask {
  final AudioController controller;

  PollTask(AudioController controller) {
    this.controller = controller;
  }

  @Override
  public final void run() {
    while (AudioController.running) {
      if (AudioController.pendingUpdate) {
        // The flag is cleared before the rebuild, so a change made during buildFrame triggers
        // another pass.
        AudioController.pendingUpdate = false;
        controller.buildFrame();
      }
      try
      {
        Thread.sleep(10L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
}
