package com.zalnoza.smartlinkrc.helicopter;

import java.util.TimerTask;

final class HeadsetPollTask extends TimerTask {
    final GameplayActivity gameplayActivity;
      
    HeadsetPollTask(GameplayActivity gameplayActivity) {
        this.gameplayActivity = gameplayActivity;
    }

    @Override
    public void run() {
    	// Throttle above zero with headsetPlugged set resets the miss count. Otherwise, three more polls
    	// keep sending, and from the fourth on sending stays off until that reset.
    	if (gameplayActivity.throttleValue > 0 && gameplayActivity.headsetPlugged) {
    		gameplayActivity.flightController.enableSending();
    		gameplayActivity.missedPolls = 0;
    		gameplayActivity.connected = true;
    	}
    	else {
    		if (gameplayActivity.missedPolls >= 3) {
    			gameplayActivity.flightController.disableSending();
    			gameplayActivity.connected = false;
    		}
    		else{
    			gameplayActivity.missedPolls++;
    			gameplayActivity.flightController.enableSending();
    			gameplayActivity.connected = true;
    		}
    	}
    }
}
