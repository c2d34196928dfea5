/*
 * Billing stand-in: the SDK's charge screen. The payment service behind it can't be had here,
 * so it opens, answers unpaid and finishes.
 */
package fly.fish.asdk;

import android.app.Activity;
import android.os.Bundle;

import fly.fish.tools.SkipUtils;

/**
 * Answers every charge as unpaid and passes the launching intent on, so the game's extras, such as
 * account, come back with the result.
 */
public class ChargeActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		SkipUtils.payFaild(this, getIntent());
		// Finishes at once, so the screen never stays open.
		finish();
	}
}
