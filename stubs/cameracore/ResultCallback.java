// Stands for a future's callback (Guava's FutureCallback).
package cameracore;

public interface ResultCallback {

    void onSuccess(Object result);

    void onError(Throwable error);

}
