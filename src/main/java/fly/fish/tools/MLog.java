/*
 * Writes messages at info level under the log tag MLog.
 */
package fly.fish.tools;

import android.util.Log;

public class MLog {
	
	public static void a(String msg){
		Log.i("MLog", msg);
	}
}
