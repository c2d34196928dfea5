/* Stand-in for the TapTap SDK, which can't be had here. */
package com.taptap.sdk.login;

public class TapTapAccount {
	private final String openId;
	private final AccessToken accessToken;

	public TapTapAccount(String openId, AccessToken accessToken) {
		this.openId = openId;
		this.accessToken = accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}
}
