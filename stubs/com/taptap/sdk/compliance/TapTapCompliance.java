/* Stand-in for the TapTap SDK, which can't be had here. */
package com.taptap.sdk.compliance;

import android.app.Activity;
import android.app.AlertDialog;

import com.taptap.sdk.compliance.bean.CheckPaymentResult;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;

import java.util.Map;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;

public class TapTapCompliance {
	public static TapTapComplianceCallback callback;
	/** The payment check refuses unless code among the tests sets this. */
	public static boolean paymentAllowed;
	/** The amounts, in cents, that checkPaymentLimit and submitPayment were last given. */
	public static long checkedAmount, submittedAmount;

	public static void registerComplianceCallback(TapTapComplianceCallback complianceCallback) {
		callback = complianceCallback;
	}

	/** A dialog stands for the real-name and anti-addiction window; each answer sends the real service's code. */
	public static void startup(Activity activity, String userId) {
		// Ignores userId, unlike the TapTap SDK, which checks that player.
		new AlertDialog.Builder(activity).setTitle("Real-name and anti-addiction check").setCancelable(false)
				.setPositiveButton("Enter the game", (dialog, which) -> callback.onComplianceResult(500, Map.of()))
				.setNeutralButton("Switch account", (dialog, which) -> callback.onComplianceResult(1001, Map.of()))
				.setNegativeButton("Close", (dialog, which) -> callback.onComplianceResult(9002, Map.of())).show();
	}

	public static void exit() {
		callback.onComplianceResult(1000, Map.of());
	}

	/**
	 * Answers at once from paymentAllowed, unlike the TapTap SDK, which asks its service about the
	 * player's limit.
	 */
	public static void checkPaymentLimit(Activity activity, long amount, TapTapCallback<CheckPaymentResult> callback) {
		checkedAmount = amount;
		callback.onSuccess(new CheckPaymentResult(paymentAllowed));
	}

	public static void submitPayment(long amount, TapTapCallback<JsonElement> callback) {
		submittedAmount = amount;
		callback.onSuccess(JsonElementKt.JsonPrimitive(amount));
	}
}
