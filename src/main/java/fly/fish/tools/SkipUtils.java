/*
 * Sends each outcome as an ACTION broadcast that result() builds. It copies all of the game's
 * extras and adds job (login, logout or pay) and success. A successful login also carries userId,
 * pyToken and userToken.
 */
package fly.fish.tools;

import android.app.Activity;
import android.content.Intent;

/** Hands each outcome back to the game as one broadcast of ACTION. */
public class SkipUtils {
	
	public static final String ACTION = "fly.fish.sdk.RESULT";
	
	public static void loginSuccess(Activity act, Intent intent, String userId, String pyToken, String userToken){
		act.sendBroadcast(result(act, intent, "login", true).putExtra("userId", userId)
				.putExtra("pyToken", pyToken).putExtra("userToken", userToken));
	}
	
	public static void loginFaild(Activity act, Intent intent){
		act.sendBroadcast(result(act, intent, "login", false));
	}
	
	public static void logoutSuccess(Activity act, Intent intent){
		act.sendBroadcast(result(act, intent, "logout", true));
	}
	
	public static void payFaild(Activity act, Intent intent){
		act.sendBroadcast(result(act, intent, "pay", false));
	}
	
	/** The game's own extras (none when intent is null), the job answered and whether it succeeded; sent within the game's package. */
	private static Intent result(Activity act, Intent intent, String job, boolean success){
		// setPackage keeps delivery inside the app, so a receiver registered as not exported still
		// gets it.
		Intent result = new Intent(ACTION).setPackage(act.getPackageName());
		if(intent != null)
			result.putExtras(intent);
		// These are put after the game's extras are copied, so a game extra named job or success
		// is overwritten.
		return result.putExtra("job", job).putExtra("success", success);
	}
}
