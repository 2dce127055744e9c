/*
 * Schedules one network-bound WorkManager job that sends events after a configurable delay. An
 * in-memory enqueued flag stops repeat enqueues, and a persisted timestamp limits that flag to two
 * hours after the last enqueue. After that, enqueue schedules again even if cancel was never
 * called. Each enqueue and cancel also bumps the started or finished count of the TaskCounter. It
 * can also log the state of the worker's tagged jobs.
 */
package app.metrics.work;

import android.content.SharedPreferences;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.norlavia.android.metrics.analytics.zenbebex.send.core.SendZenbebexEventsWorker;

import zenbebex.TaskCounter;
import logging.EventsLogger;
import storage.prefs.LongPreference;

import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.work.Operation;

public class ZenbebexEventScheduler {

  /**
   * Two hours, 7,200,000 ms, after which a set enqueued flag is treated as stale.
   */
  private final static long ENQUEUE_TIMEOUT_MILLIS = TimeUnit.HOURS.toMillis(2);

  private final WorkManager workManager;
  private final EventsLogger logger;
  private final LongPreference lastEnqueuedPrefs;
  private final long delaySeconds;
  private final TaskCounter eventBuffer;

  /**
   * Starts false on each new instance, so after a process restart the first enqueue always
   * schedules; REPLACE then replaces any job still pending.
   */
  private boolean enqueued = false;

  public ZenbebexEventScheduler(
      WorkManager workManager,
      EventsLogger logger,
      SharedPreferences prefs,
      boolean shouldObserveWorkStack,
      TaskCounter eventBuffer,
      long delaySeconds) {
    this.workManager = workManager;
    this.eventBuffer = eventBuffer;
    this.logger = logger;
    this.delaySeconds = delaySeconds;
    // Persists the wall-clock millis of the last enqueue, which isEnqueued reads.
    lastEnqueuedPrefs = new LongPreference(prefs, "prefs_last_work_enqueued_time");

    if (shouldObserveWorkStack) {
      observeWorkStack();
    }
  }

  private Constraints createConstraints() {
    return new Constraints.Builder()
      .setRequiredNetworkType(NetworkType.CONNECTED)
      .build();
  }

  private OneTimeWorkRequest createWorkRequest(long delaySeconds, Constraints constraints) {
    return new OneTimeWorkRequest.Builder(SendZenbebexEventsWorker.class)
      .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
      .setConstraints(constraints)
      .build();
  }

  private void observeWorkStack() {
    // observeForever has no lifecycle owner, so logWorkStack runs on every change to the
    // worker-tagged jobs for as long as the observer stays registered.
    workManager.getWorkInfosByTagLiveData(SendZenbebexEventsWorker.class.getName())
      .observeForever(this::logWorkStack);
  }


  // PRIVATE METHODS

  private boolean isEnqueued() {
    // Expiry is checked only while the flag is set: with the last enqueue stored at 0 ms and a
    // check at 7,200,001 ms, the difference exceeds the timeout and the flag is cleared.
    if (enqueued) {
      // If nothing was stored, the default 0 makes any current time exceed the timeout.
      long lastEnqueuedTime = lastEnqueuedPrefs.get(0L);
      if (System.currentTimeMillis() - lastEnqueuedTime > ENQUEUE_TIMEOUT_MILLIS) {
        enqueued = false;
      }
    }
    return enqueued;
  }

  private void logWorkStack(List<WorkInfo> list) {
    if (list == null) {
      return;
    }

    if (list.size() == 0) {
      logger.log("Works in stack - <empty>");
    }

    // Builds text such as "[ENQUEUED:id1, RUNNING#2:id2], 3 completed.": succeeded jobs are only
    // counted, and an attempt count is shown when it is above 1.
    StringBuilder stackInfo = new StringBuilder();
    stackInfo.append("[");

    int completedJobs = 0;

    for (WorkInfo info : list) {
      if (info.getState() == WorkInfo.State.SUCCEEDED) {
        completedJobs++;
        continue;
      }

      // A length above 1 means at least one job follows "[", so a separator is needed first.
      if (stackInfo.length() > 1) {
        stackInfo.append(", ");
      }

      stackInfo.append(info.getState());

      if (info.getRunAttemptCount() > 1) {
        stackInfo.append("#").append(info.getRunAttemptCount());
      }

      stackInfo.append(":").append(info.getId());
    }

    stackInfo
      .append("], ")
      .append(completedJobs)
      .append(" completed.");

    logger.log("Works in stack - " + stackInfo);
  }


  // PUBLIC API

  public SendEventsRequestInfo enqueue() {
    logger.log("Trying to enqueue new work!");

    // Returns null here instead of a request info, so callers must handle null when a job is
    // already scheduled.
    if (isEnqueued()) {
      logger.log("Work is enqueued already!");
      return null;
    }

    Constraints constraints = createConstraints();
    OneTimeWorkRequest request = createWorkRequest(delaySeconds, constraints);
    // The unique name with REPLACE makes WorkManager cancel any pending job under this name and
    // keep only the new request.
    Operation operation = workManager.enqueueUniqueWork(
      "send_zenbebex_events_work",
      ExistingWorkPolicy.REPLACE,
      request
    );

    // The flag and timestamp are set only after the enqueue call returns, so the two-hour window
    // counts from this moment.
    enqueued = true;
    lastEnqueuedPrefs.set(System.currentTimeMillis());

    eventBuffer.incrementStarted();

    logger.log("Send zenbebex events work (" + request.getId() + ") was enqueued!");
    return new SendEventsRequestInfo(request.getId(), operation);
  }

  /**
   * Clears only local state and records a finished task; it does not cancel the WorkManager job,
   * but it lets the next enqueue schedule right away.
   */
  public void cancel() {
    eventBuffer.incrementFinished();
    enqueued = false;
  }


}
