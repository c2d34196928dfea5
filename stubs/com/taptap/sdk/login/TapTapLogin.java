/* Stand-in for the TapTap SDK, which can't be had here. */
package com.taptap.sdk.login;

import android.app.Activity;
import android.app.AlertDialog;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import java.util.UUID;

public class TapTapLogin {
	/** The logged-in account, or null. */
	public static TapTapAccount current;

	/** A dialog stands for TapTap's login screen: authorise makes a new account with fresh random ids. */
	public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
		// scopes is ignored here, unlike the TapTap SDK, which asks the player to grant those
		// scopes.
		if (!TapTapSdk.initialized) {
			callback.onFail(new TapTapException("TapTapSdk.init has not run"));
			return;
		}
		new AlertDialog.Builder(activity).setTitle("TapTap login").setCancelable(false)
				.setPositiveButton("Authorise", (dialog, which) -> {
					current = new TapTapAccount(UUID.randomUUID().toString(),
							new AccessToken(UUID.randomUUID().toString(), UUID.randomUUID().toString()));
					callback.onSuccess(current);
				})
				.setNegativeButton("Cancel", (dialog, which) -> callback.onCancel()).show();
	}

	public static TapTapAccount getCurrentTapAccount() {
		return current;
	}

	public static void logout() {
		current = null;
	}
}
