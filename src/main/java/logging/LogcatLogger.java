package logging;

import android.util.Log;
import push.sync.Logger;

public class LogcatLogger implements Logger {

  @Override
  public void log(String message) {
    // Every message goes to logcat at warning level under the tag "BelneLio".
    Log.w("BelneLio", message);
  }
}
