/*
 * Immutable pair of an int count and a time in milliseconds; the constructor takes the time first.
 */
package app.scheduling;

public final class TimedCount {

    public final int count;

    public final long timeMillis;

    public TimedCount(long timeMillis, int count) {
        this.count = count;
        this.timeMillis = timeMillis;
    }

}
