/*
 * Shows both paths end to end. First, a kind-7 DispatchTask for a request already marked in
 * progress, whose target runs posted work at once, so success prints the handle file's path
 * straight away. Then runSuspend starts on a deferred that is not yet complete and returns the
 * suspension marker. Completing the deferred resumes runInner, whose subscriber prints the value,
 * and then runSuspend, whose end reaches the caller continuation.
 */
package app;

import app.coroutine.CoroutineMachine;
import app.scheduling.DispatchTask;

import camera.CaptureError;
import camera.SaveResult;
import capture.CaptureRequest;
import capture.CaptureTarget;
import capture.RequestHolder;
import channel.ResultSink;
import shared.Handle;

import java.io.File;
import java.util.function.Consumer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

/** A caller's part: a saved capture reported through DispatchTask, and a coroutine resumed by its value. */
public final class Example implements ResultSink {

    /** Ends a coroutine chain with the result that resumes it. */
    public static ContinuationImpl caller(Consumer<Object> ended) {
        // invokeSuspend returns the result unchanged, so a resumed chain passes the value straight
        // to the inner continuation, whose resumeWith hands it to ended.
        return new ContinuationImpl(new Continuation<Object>() {

            @Override
            public CoroutineContext getContext() {
                // With no dispatcher in the context, resumption runs inside deferred.complete on
                // the completing thread, which lets callers check the outcome right after
                // completing.
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                ended.accept(result);
            }
        }) {

            @Override
            public Object invokeSuspend(Object result) {
                return result;
            }
        };
    }

    @Override
    public void success(Object result) {
        System.out.println("image saved to " + result);
    }

    @Override
    public void fail(CaptureError error) {
        System.out.println(error);
    }

    /**
     * Previews are ignored here.
     */
    @Override
    public void preview(Object bitmap) {
    }

    public static void main(String[] args) throws Exception {
        CaptureRequest request = new CaptureRequest(new CaptureTarget(Runnable::run, new Handle(new Example(), File.createTempFile("capture", ".jpg"))));
        // Without progress set, a dispatch on this request throws IllegalStateException, as
        // DispatchTaskTest shows.
        request.progress.set(null);
        new DispatchTask(new RequestHolder(request), 7, new SaveResult()).run();

        CompletableDeferred<Object> deferred = CompletableDeferredKt.CompletableDeferred(null);
        CoroutineMachine machine = new CoroutineMachine(deferred, value -> System.out.println("subscriber got " + value));
        // The deferred is still incomplete here, so this prints the COROUTINE_SUSPENDED marker.
        Object first = CoroutineMachine.runSuspend(machine, "saved", caller(result -> System.out.println("runSuspend ended with " + result)));
        System.out.println("runSuspend returned " + first);
        // Resumes both machines synchronously: the subscriber line prints first, then the line
        // from the caller continuation.
        deferred.complete("the deferred value");
    }

}
