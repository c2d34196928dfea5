/*
 * Tests TapsdkV4 against stubs of the TapTap SDK whose dialogs stand in for its screens. Each test
 * resets the stubs' static state and collects every SkipUtils broadcast in results. It drives the
 * flow by clicking buttons on the newest dialog. The assertions read the last broadcast's job and
 * success, the amounts the stubs recorded, and TapsdkV4's private static role fields through
 * reflection. Nothing shows or arrives until the main looper is idled, so click() idles around
 * every press.
 */
package fly.fish.othersdk;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_NEUTRAL;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import fly.fish.asdk.ChargeActivity;
import fly.fish.tools.SkipUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TapsdkV4Test {
	private final List<Intent> results = new ArrayList<>();
	private Activity game;
	private String heard;

	@Before
	public void setUp() {
		// The stubs keep their state in static fields, so each test starts with no init, no
		// account, no compliance callback and payments refused.
		TapTapSdk.initialized = false;
		TapTapLogin.current = null;
		TapTapCompliance.callback = null;
		TapTapCompliance.paymentAllowed = false;
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// Results are kept in arrival order, and last() reads the newest.
		game.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent result) {
				results.add(result);
			}
		}, new IntentFilter(SkipUtils.ACTION), Context.RECEIVER_NOT_EXPORTED);
	}

	@Test
	public void withoutMiitHelperNoMpIsLoggedAndGetOaidDoesNothing() {
		TapsdkV4.applicationOnCreate(RuntimeEnvironment.getApplication());
		TapsdkV4.getOaid(game);
		idle();
		// The test expects applicationOnCreate to log no-mp under MLog and getOaid to broadcast
		// nothing.
		assertTrue(ShadowLog.getLogsForTag("MLog").stream().anyMatch(log -> "no-mp".equals(log.msg)));
		assertTrue(results.isEmpty());
	}

	@Test
	public void initLaunchReportsReadyOnceTheSdkIsSetUp() {
		TapsdkV4.InitLaunch(game, true, (code, success) -> {
			heard = code + "," + success;
			// The callback itself starts login, so the click below presses Authorise on the login
			// dialog and the last result is a login success.
			TapsdkV4.loginSDK(game, new Intent());
		});
		click(BUTTON_POSITIVE);
		assertEquals("0,true", heard);
		assertResult("login", true);
	}

	@Test
	public void complianceCodesReportLogoutOrRestartCompliance() {
		TapsdkV4.InitLaunch(game, true, (code, success) -> {});
		TapsdkV4.loginSDK(game, new Intent().putExtra("order", "o1"));
		click(BUTTON_POSITIVE);
		// The logout result still carries the extras of the intent given to loginSDK, so order o1
		// comes back.
		click(BUTTON_NEUTRAL); // switch account: 1001
		assertResult("logout", true);
		assertEquals("o1", last().getStringExtra("order"));

		TapsdkV4.loginSDK(game, new Intent());
		idle();
		AlertDialog first = dialog();
		click(BUTTON_NEGATIVE); // close: 9002 with an account
		// A close while an account is set opens a fresh compliance dialog rather than reporting
		// anything.
		assertNotSame(first, dialog());
		assertTrue(dialog().isShowing());

		TapTapLogin.logout();
		click(BUTTON_NEGATIVE); // 9002 with no account
		// Once the account is cleared, the same code reports logout.
		assertResult("logout", true);
	}

	@Test
	public void loginReportsTheAccountOrAFailure() {
		TapsdkV4.loginSDK(game, new Intent());
		idle();
		// setUp left TapTapSdk.initialized false, so the stub's loginWithScopes fails and the last
		// result is a login failure.
		assertResult("login", false); // before InitLaunch

		TapsdkV4.InitLaunch(game, true, (code, success) -> {});
		TapsdkV4.loginSDK(game, new Intent());
		click(BUTTON_POSITIVE);
		TapTapAccount account = TapTapLogin.getCurrentTapAccount();
		// Authorise made an account with random ids, and the result must carry exactly those ids.
		assertLoggedIn(account);
		assertTrue(dialog().isShowing()); // compliance

		TapsdkV4.loginSDK(game, new Intent()); // cached account: no login dialog
		idle();
		// The cached TapTapLogin.current is reused, so the same ids come back and the newest
		// dialog is the compliance one.
		assertLoggedIn(account);
		assertEquals("Real-name and anti-addiction check", shadowOf(dialog()).getTitle());

		TapTapLogin.logout();
		TapsdkV4.loginSDK(game, new Intent());
		// With the account cleared, the login dialog shows again, and Cancel gives a login
		// failure.
		click(BUTTON_NEGATIVE);
		assertResult("login", false);
	}

	@Test
	public void paySdkChecksTheAccountExtraInCents() {
		TapsdkV4.paySDK(game, new Intent().putExtra("account", "6.5"), "", "", "", "1", "");
		idle();
		// The account extra 6.5 is checked as 650 cents, even though the price argument is 1.
		assertEquals(650, TapTapCompliance.checkedAmount);
		assertResult("pay", false);
		assertEquals("6.5", last().getStringExtra("account"));

		TapTapCompliance.paymentAllowed = true;
		TapsdkV4.paySDK(game, new Intent().putExtra("account", "6.5"), "", "", "", "1", "");
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(ChargeActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("6.5", started.getStringExtra("account"));
		// ChargeActivity must be built by hand, because Robolectric does not launch started
		// activities itself.
		Activity charge = Robolectric.buildActivity(ChargeActivity.class, started).setup().get();
		idle();
		assertResult("pay", false);
		assertEquals("6.5", last().getStringExtra("account"));
		assertTrue(charge.isFinishing());

		TapsdkV4.paySDK(game, new Intent().putExtra("account", "six"), "", "", "", "1", "");
		// A non-numeric account is checked as 0 cents.
		assertEquals(0, TapTapCompliance.checkedAmount);
	}

	@Test
	public void submitPaymentSendsCents() {
		TapsdkV4.submitPayment("12.34");
		// For example, 12.34 becomes 1234 cents.
		assertEquals(1234, TapTapCompliance.submittedAmount);
	}

	@Test
	public void submitDataReadsTheRole() throws Exception {
		TapsdkV4.submitData("{\"playerLevel\":\"12\",\"playerId\":\"r1\",\"playerName\":\"Hero\",\"serverId\":\"3\",\"serverName\":\"S3\","
				+ "\"ingot\":\"100\",\"vipLevel\":\"2\",\"factionName\":\"Guild\",\"roleCTime\":\"1700000000\",\"sceneValue\":\"1\"}");
		// Maps playerLevel to rolelevel, playerId to roleId, playerName to roleName, serverId to
		// zoneId, serverName to zoneName, ingot to balance, vipLevel to vip and factionName to
		// partyName.
		assertEquals("12 r1 Hero 3 S3 100 2 Guild 1700000000", fields("rolelevel", "roleId", "roleName", "zoneId", "zoneName", "balance", "vip", "partyName", "roleCTime"));

		TapsdkV4.submitData("{\"playerLevel\":\"\",\"playerId\":\"r2\",\"playerName\":\"Hero\",\"serverId\":\"\",\"serverName\":\"S3\","
				+ "\"ingot\":\"\",\"vipLevel\":\"\",\"factionName\":\"0\",\"sceneValue\":\"0\"}");
		// Empty numbers become 0, a factionName of 0 becomes an empty partyName, and a missing
		// roleCTime keeps the earlier 1700000000, because the fields are static.
		assertEquals("0 0 0 0  1700000000", fields("rolelevel", "zoneId", "balance", "vip", "partyName", "roleCTime"));

		TapsdkV4.submitData("{\"playerLevel\":\"30\",\"playerId\":\"r3\",\"playerName\":\"Mage\"}");
		// A missing serverId gives zoneId 0.
		assertEquals("30 r3 Mage 0", fields("rolelevel", "roleId", "roleName", "zoneId"));
	}

	@Test
	public void exitDialogsConfirmAndCancelOnlyCloses() {
		// exit and doSdkQuit must show the same prompt, which cannot be dismissed by back and
		// stays open until a button is pressed.
		for (Runnable quit : new Runnable[] {() -> TapsdkV4.exit(game), () -> TapsdkV4.doSdkQuit(game, null)}) {
			quit.run();
			idle();
			assertEquals("提示", shadowOf(dialog()).getTitle());
			assertEquals("您确定退出游戏吗？", shadowOf(dialog()).getMessage());
			assertFalse(shadowOf(dialog()).isCancelable());
			click(BUTTON_NEGATIVE);
			assertFalse(dialog().isShowing());
			assertFalse(game.isFinishing());
		}
	}

	@Test
	public void logoutReportsThroughComplianceAndForgetsTheAccount() {
		TapsdkV4.InitLaunch(game, true, (code, success) -> {});
		TapsdkV4.loginSDK(game, new Intent());
		click(BUTTON_POSITIVE);
		TapsdkV4.logout(game);
		idle();
		assertResult("logout", true);
		TapsdkV4.loginSDK(game, new Intent());
		idle();
		// The login dialog showing again proves that logout dropped the cached account.
		assertEquals("TapTap login", shadowOf(dialog()).getTitle());
	}

	@Test
	public void openUpdateShowsThePromptAndUpdateClosesIt() {
		TapsdkV4.openUpdate(game);
		idle();
		assertTrue(dialog().isShowing());
		// The stub's Update button has no listener, so the click only dismisses the dialog.
		click(BUTTON_POSITIVE);
		assertFalse(dialog().isShowing());
		assertFalse(game.isFinishing());
	}

	private void assertResult(String job, boolean success) {
		assertEquals(job, last().getStringExtra("job"));
		// The default is !success, so a missing success extra fails the check instead of passing
		// it.
		assertEquals(success, last().getBooleanExtra("success", !success));
	}

	private void assertLoggedIn(TapTapAccount account) {
		assertResult("login", true);
		// openId must arrive as userId, the token's kid as pyToken and its macKey as userToken.
		assertEquals(account.getOpenId(), last().getStringExtra("userId"));
		assertEquals(account.getAccessToken().getKid(), last().getStringExtra("pyToken"));
		assertEquals(account.getAccessToken().getMacKey(), last().getStringExtra("userToken"));
	}

	private Intent last() {
		// With no result yet, get(-1) throws and the test fails.
		return results.get(results.size() - 1);
	}

	private static String fields(String... names) throws Exception {
		List<String> values = new ArrayList<>();
		for (String name : names) {
			java.lang.reflect.Field field = TapsdkV4.class.getDeclaredField(name);
			field.setAccessible(true);
			// Reads the private static String fields of TapsdkV4 by name and joins them with
			// spaces, so an empty value shows as a double space.
			values.add((String) field.get(null));
		}
		return String.join(" ", values);
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(int which) {
		// Idling first shows any pending dialog, and idling after runs the click's callbacks and
		// broadcasts.
		idle();
		dialog().getButton(which).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
