/*
 * Posts each command to a handler on the main looper. Commands therefore run later on the main
 * thread in posting order, not inside execute itself.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import app.handler.MainHandler;

final class MainThreadExecutor implements Executor {
	private final Handler handler = new MainHandler(Looper.getMainLooper());

	public MainThreadExecutor() {
	}

	public final void execute(Runnable command) {
		this.handler.post(command);
	}
}
