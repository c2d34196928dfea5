/* Stand-in for the TapTap SDK, which can't be had here. */
package com.taptap.sdk.login;

public class AccessToken {
	private final String kid, macKey;

	public AccessToken(String kid, String macKey) {
		this.kid = kid;
		this.macKey = macKey;
	}

	public String getKid() {
		return kid;
	}

	public String getMacKey() {
		return macKey;
	}
}
