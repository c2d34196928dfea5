/*
 * Runs one scripted session of TapsdkV4 under Robolectric on a blank activity and prints each step
 * instead of asserting. A receiver for SkipUtils.ACTION prints every result the adapter hands
 * back. The steps are initialise, log in from the InitLaunch callback, answer dialogs by their
 * button text, submit role data, pay, report the payment, log out and open the exit prompt. The
 * dialogs only appear once the main looper is idled, so answer() idles before and after each
 * click.
 */
package fly.fish.othersdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import fly.fish.asdk.ChargeActivity;
import fly.fish.tools.SkipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The host's part: a game screen that starts the adapter and prints what it hands back. Asserts nothing. */
@RunWith(RobolectricTestRunner.class)
public class TapsdkV4Example {

	@Test
	public void run() {
		// Routes android.util.Log output, MLog's included, to stdout next to the println lines.
		ShadowLog.stream = System.out;
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// Registered before any adapter call, so results sent from inside the InitLaunch callback
		// are caught too.
		game.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent result) {
				System.out.println("game received: " + result.getExtras());
			}
		}, new IntentFilter(SkipUtils.ACTION), Context.RECEIVER_NOT_EXPORTED);

		TapsdkV4.applicationOnCreate(RuntimeEnvironment.getApplication());
		TapsdkV4.InitLaunch(game, true, (code, success) -> {
			System.out.println("InitLaunch callback: (" + code + ", " + success + ")");
			// Login starts only once InitLaunch reports code 0 with success, and it opens the
			// login dialog that answer("Authorise") needs.
			if (code == 0 && success)
				TapsdkV4.loginSDK(game, new Intent().putExtra("order", "login-1"));
		});
		// Order matters: the login dialog comes first, and the compliance dialog appears only
		// after authorising.
		answer("Authorise");
		answer("Enter the game");
		TapsdkV4.submitData("{\"playerLevel\":\"12\",\"playerId\":\"r1\",\"playerName\":\"Hero\",\"serverId\":\"3\","
				+ "\"serverName\":\"S3\",\"ingot\":\"100\",\"vipLevel\":\"2\",\"factionName\":\"Guild\",\"roleCTime\":\"1700000000\",\"sceneValue\":\"1\"}");
		Intent order = new Intent().putExtra("account", "6.5").putExtra("order", "pay-1");
		// The amount checked is the account extra, so 6.5 goes to the payment check as 650 cents.
		TapsdkV4.paySDK(game, order, "", "Gems", "60 gems", "6.5", "");
		// Robolectric records started activities without launching them. The value is null when
		// paySDK started no charge screen, as when the payment check refuses.
		Intent started = shadowOf(game).getNextStartedActivity();
		if (started != null)
			Robolectric.buildActivity(ChargeActivity.class, started).setup();
		TapsdkV4.submitPayment("6.5");
		TapsdkV4.logout(game);
		TapsdkV4.exit(game);
		answer("取消");
		idle();
	}

	/** Clicks the button of the dialog on screen whose text is given. */
	private static void answer(String button) {
		idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Every button whose text matches is clicked. contentEquals is used because getText
		// returns a CharSequence.
		for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE})
			if (button.contentEquals(dialog.getButton(which).getText())) {
				System.out.println("answer: " + button);
				dialog.getButton(which).performClick();
			}
		idle();
	}

	private static void idle() {
		// Runs every task queued on the main looper, which is where dialogs show and broadcasts
		// reach the receiver.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
