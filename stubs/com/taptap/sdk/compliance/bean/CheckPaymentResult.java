/* Stand-in for the TapTap SDK, which can't be had here. */
package com.taptap.sdk.compliance.bean;

public class CheckPaymentResult {
	private final boolean status;

	public CheckPaymentResult(boolean status) {
		this.status = status;
	}

	/** Whether revenue is allowed. */
	public boolean getStatus() {
		return status;
	}
}
