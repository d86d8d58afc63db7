package com.zalnoza.smartlinkrc.helicopter;

import java.util.TimerTask;

final class HeadsetPollTask extends TimerTask {
    final GameplayActivity gameplayActivity;
      
    HeadsetPollTask(GameplayActivity gameplayActivity) {
        this.gameplayActivity = gameplayActivity;
    }

    @Override
    public void run() {
    	// Throttle above zero with firstRun set resets the miss count. Otherwise, three more polls
    	// keep sending, and from the fourth on sending stays off until that reset.
    	if (gameplayActivity.throttleValue > 0 && gameplayActivity.firstRun) {
    		gameplayActivity.flightController.enableSending();
    		gameplayActivity.flagValue = 0;
    		gameplayActivity.connected = true;
    	}
    	else {
    		if (gameplayActivity.flagValue >= 3) {
    			gameplayActivity.flightController.disableSending();
    			gameplayActivity.connected = false;
    		}
    		else{
    			gameplayActivity.flagValue++;
    			gameplayActivity.flightController.enableSending();
    			gameplayActivity.connected = true;
    		}
    	}
    }
}
