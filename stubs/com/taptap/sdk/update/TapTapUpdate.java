/* Stand-in for the TapTap SDK, which can't be had here. */
package com.taptap.sdk.update;

import android.app.Activity;
import android.app.AlertDialog;

public class TapTapUpdate {
	/** A dialog stands for TapTap's update prompt; with no store here, update only closes it. */
	public static void updateGame(Activity activity, TapTapUpdateCallback callback) {
		new AlertDialog.Builder(activity).setTitle("A new version is available").setCancelable(false)
				.setPositiveButton("Update", null)
				.setNegativeButton("Cancel", (dialog, which) -> callback.onCancel()).show();
	}
}
