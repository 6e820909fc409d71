// Stands for WorkManager's RunnableScheduler role.
package work;

public interface TaskRunner {
}
