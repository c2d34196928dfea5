/* Stand-in for the TapTap SDK, which can't be had here. */
package com.taptap.sdk.core;

import android.content.Context;

public class TapTapSdk {
	/** Whether init has run: login fails before it. */
	public static boolean initialized;

	/**
	 * Only sets initialized and ignores both arguments, unlike the TapTap SDK, which sets itself
	 * up from them.
	 */
	public static void init(Context context, TapTapSdkOptions options) {
		initialized = true;
	}
}
