/*
 * Static flag telling whether an exit is currently pending confirmation.
 */
package com.dorralin.datastatistics.utils;

public class ExitHelper {
	private static Boolean isExit = false;

	public static Boolean getIsExit() {
		return isExit;
	}

	public static void setIsExit(Boolean isExit) {
		ExitHelper.isExit = isExit;
	}
}
