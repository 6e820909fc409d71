// Stands for Play services' TaskCompletionSource.
package tasks;

public final class TaskSource {

    public boolean complete;

    public Object result;

    public Exception exception;

    public synchronized void setResult(Object result) {
        completeOnce();
        this.result = result;
    }

    public synchronized void setException(Exception exception) {
        completeOnce();
        this.exception = exception;
    }

    private void completeOnce() {
        if (this.complete) {
            throw new IllegalStateException("Task is already complete");
        }
        this.complete = true;
    }

}
