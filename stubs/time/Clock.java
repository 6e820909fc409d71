// Stands for WorkManager's Clock role.
package time;

public interface Clock {
}
