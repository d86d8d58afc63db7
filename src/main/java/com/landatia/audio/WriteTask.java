/*
 * Loops on writeTimer while output is running, writing the whole current samples array to the
 * track on each pass while sending is on. During a countdown it rebuilds the frame and restores
 * the saved light once delayCounter drops below 0.
 */
package com.landatia.audio;

import java.util.TimerTask;

final class WriteTask extends TimerTask {
  final AudioController controller;

  WriteTask(AudioController controller) {
    this.controller = controller;
  }

  @Override
  public final void run() {
    while (AudioController.running) {
      if (AudioController.sending && controller.samples != null) {
        if (AudioController.delayActive) {
          controller.delayCounter = controller.delayCounter - 1;
          if (controller.delayCounter < 0) {
            AudioController.delayActive = false;
            controller.headLightValue = controller.savedHeadLight;
            controller.buildFrame();
          }
          controller.buildFrame();
        }
        
        controller.audioTrack.write(controller.samples, 0, controller.samples.length);
      }
    }
  }
}
