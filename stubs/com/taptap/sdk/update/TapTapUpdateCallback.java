/* Stand-in for the TapTap SDK, which can't be had here. */
package com.taptap.sdk.update;

public interface TapTapUpdateCallback {
	void onCancel();
}
