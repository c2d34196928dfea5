/* Stand-in for the TapTap SDK, which can't be had here. Nothing here reads the options. */
package com.taptap.sdk.core;

public class TapTapSdkOptions {
	public TapTapSdkOptions(String clientId, String clientToken, int region) {
	}

	public void setEnableLog(boolean enableLog) {
	}
}
