// Stands for WorkManager's ListenableWorker.Result: here always retry.
package work;

public final class WorkResult {
}
