/*
 * Producer side of a task: owns one TaskImpl and hands it out through getTask. The set and trySet
 * methods settle that TaskImpl by forwarding to it, and the trySet forms return its boolean.
 */
package app.tasks;

public class TaskSource<TResult> {
    private final TaskImpl source = new TaskImpl();

    public Task<TResult> getTask() {
        return this.source;
    }

    public void setException(Exception error) {
        this.source.setException(error);
    }

    public void setResult(TResult result) {
        this.source.setResult(result);
    }

    public boolean trySetException(Exception error) {
        return this.source.trySetException(error);
    }

    public boolean trySetResult(TResult result) {
        return this.source.trySetResult(result);
    }
}
