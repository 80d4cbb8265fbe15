/*
 * Timer task that clears the pending-exit flag when it fires.
 */
package com.dorralin.datastatistics.utils;

import java.util.TimerTask;

public class ExitTimerTask extends TimerTask {
	@Override
	public void run() {
		ExitHelper.setIsExit(false);
	}
}
