/*
 * Supplies two executors: one posts each task to a Handler on the main looper, so tasks run on the
 * main thread in post order. The other is a SerialExecutor wrapping the executor passed to the
 * constructor.
 */
package app.executors;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.concurrent.SerialExecutor;

import java.util.concurrent.Executor;

public class MainThreadExecutors implements ExecutorSource {
	final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Executor mainThreadExecutor = new Executor() {
		@Override
		public void execute(@NonNull java.lang.Runnable command) {
			MainThreadExecutors.this.mainHandler.post(command);
		}
	};

	private final SerialExecutor serialExecutor;

	public MainThreadExecutors(final Executor backingExecutor) {
		serialExecutor = new SerialExecutor(backingExecutor);
	}

	@NonNull
	@Override
	public Executor getMainThreadExecutor() {
		return mainThreadExecutor;
	}

	@NonNull
	@Override
	public SerialExecutor getSerialExecutor() {
		return serialExecutor;
	}
}
