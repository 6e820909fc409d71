// Stands for a pair of objects (AndroidX's Pair) that also stops work (WorkManager's launcher).
package shared;

import workrun.WorkToken;

public final class Handle {

    public final Object primary;

    public final Object secondary;

    public Handle(Object primary, Object secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public void stop(WorkToken token, int reason) {
        token.stopReason = reason;
    }

}
