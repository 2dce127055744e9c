/*
 * Task storage contract: save a list, add one event, or check for any; each call may throw
 * HttpException.
 */
package zenbebex;

import app.zenbebex.ZenbebexEvent;
import com.norlavia.android.belnelio.exception.HttpException;

import java.util.List;

public interface TaskStore {

  void saveTasks(List<ZenbebexEvent> tasks) throws HttpException;

  boolean hasTasks() throws HttpException;

  void addTask(ZenbebexEvent event) throws HttpException;
}
