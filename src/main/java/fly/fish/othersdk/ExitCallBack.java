package fly.fish.othersdk;

/** The game's callback for doSdkQuit. */
public interface ExitCallBack {
}
