/*
 * Receives InitLaunch's outcome; 0 with success means ready.
 */
package fly.fish.aidl;

/** The game's callback for InitLaunch. */
public interface CallBackListener {
	void callback(int code, boolean success);
}
