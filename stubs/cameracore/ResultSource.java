// Stands for a finished future's result.
package cameracore;

public final class ResultSource {

    public final ValueBox holder;

    public ResultSource(ValueBox holder) {
        this.holder = holder;
    }

}
