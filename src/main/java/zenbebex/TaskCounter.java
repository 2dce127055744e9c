/*
 * Keeps started and finished task counts in SharedPreferences under "started_tasks" and
 * "finished_tasks", each defaulting to 0.
 */
package zenbebex;

import android.content.SharedPreferences;

import storage.prefs.IntPreference;

public class TaskCounter {

  private final IntPreference startedTasks;
  private final IntPreference finishedTasks;

  public TaskCounter(SharedPreferences preferences) {
    startedTasks = new IntPreference(preferences, "started_tasks", 0);
    finishedTasks = new IntPreference(preferences, "finished_tasks", 0);
  }

  public int getFinishedCount() {
    return finishedTasks.get();
  }

  public int getStartedCount() {
    return startedTasks.get();
  }

  /**
   * Reads the stored value and writes value + 1 as two separate calls; at Integer.MAX_VALUE the
   * sum wraps to Integer.MIN_VALUE.
   */
  public void incrementFinished() {
    setFinishedCount(getFinishedCount() + 1);
  }

  public void incrementStarted() {
    setStartedCount(getStartedCount() + 1);
  }

  public void setFinishedCount(int count) {
    finishedTasks.set(count);
  }

  public void setStartedCount(int count) {
    startedTasks.set(count);
  }
}
