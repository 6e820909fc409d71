/*
 * Packs many small deferred actions into one Runnable: the constructor stores an integer kind, a
 * target and a payload, and run() switches on kind, casts both objects to the types that kind
 * expects and performs the matching action. Capture kinds 5, 6 and 7 finish a pending request and
 * then post kind 11, kind 10 or a CallbackTask to the capture target's executor, so one
 * DispatchTask can schedule another. Other kinds deliver snapshots to listeners, end print
 * sessions, complete futures and completers, start a Flutter engine for a stored callback, or wire
 * GL surfaces into a surface processor. The default branch handles every kind not listed, which
 * sets up a processor input surface.
 */
package app.scheduling;

import camera.Action;
import camera.CaptureError;
import camera.Checks;
import camera.ConfigSnapshot;
import camera.ImageFrame;
import camera.SaveResult;
import camera.StateSnapshot;
import camera.SurfaceProvider;
import camera.SurfaceRequest;

import channel.IndexedCallback;
import channel.ResultSink;

import capture.CallbackTask;
import capture.CaptureQueue;
import capture.CaptureRequest;
import capture.CaptureTarget;
import capture.RequestHolder;

import cameracore.EventListener;
import cameracore.ManagedSurface;
import cameracore.ObservedValue;
import cameracore.ObserverWrapper;
import cameracore.ResultCallback;
import cameracore.ResultSource;
import cameracore.ValueBox;

import downloader.CallbackRegistry;

import dart.CodeRunner;

import processing.FrameRequest;
import processing.GlRenderer;
import processing.InputSurfaceCallback;
import processing.OutputSurface;
import processing.SurfaceProcessor;

import render.RenderChecks;

import tasks.TaskSource;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.preference.PreferenceManager;
import android.print.PrintJob;
import android.print.PrintJobInfo;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.lifecycle.LiveData;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import completers.Completer;
import completers.PendingFuture;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import io.flutter.view.FlutterCallbackInformation;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CompletableDeferred;

import work.WorkResult;

import workrun.WorkToken;

import shared.Handle;

import listeners.Listener;
import notifier.ListenerHost;

import printing.PrintSession;

import apps.AppInstance;

import workers.WorkRunner;

import executors.SerialExecutor;

import futures.CancelledState;
import futures.SettableResult;

import support.Diagnostics;

import loader.Bootstrap;

import messaging.Channel;

import engine.EngineHost;

import dispatch.IndexedListener;

/** Runs one of several deferred actions, selected by {@code kind}, on a target and a payload. */
public final class DispatchTask implements Runnable {

    /**
     * Selects the branch in run(); any value other than 0 to 28, negative ones included, falls
     * into the default input-surface setup.
     */
    public final int kind;

    /**
     * Object acted on; its expected type depends on kind, and a mismatch fails with
     * ClassCastException inside run().
     */
    public final Object target;

    /**
     * Second argument whose type also depends on kind; kind 2 accepts null here, while most other
     * kinds cast and use it directly.
     */
    public final Object payload;

    /**
     * Argument order differs from field order: target first, then kind, then payload, as in new
     * DispatchTask(captureTarget, 11, error).
     */
    public DispatchTask(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Stops the work named by the token through the scheduler's handle, passing 3 as
            // given; the null checks throw before any stop if either object is null.
            case 0: {
                StopScheduler stopScheduler = (StopScheduler) this.target;
                Intrinsics.checkNotNullParameter(stopScheduler, "this$0");
                WorkToken token = (WorkToken) this.payload;
                Intrinsics.checkNotNullParameter(token, "$token");
                Handle handle = stopScheduler.handle;
                handle.stop(token, 3);
                return;
            }
            case 1: {
                StateSnapshot snapshot = (StateSnapshot) this.target;
                ((EventListener) this.payload).onEvent(snapshot);
                return;
            }
            // Runs the target action first and then the optional follow-up in payload; a null
            // payload only skips the second step.
            case 2: {
                ((Action) this.target).perform();
                Action next = (Action) this.payload;
                if (next != null) {
                    next.perform();
                }
                return;
            }
            case 3: {
                // Same delivery as kind 1, but with a configuration snapshot.
                ConfigSnapshot snapshot = (ConfigSnapshot) this.target;
                ((EventListener) this.payload).onEvent(snapshot);
                return;
            }
            case 4: {
                ((SurfaceProvider) this.target).provide((SurfaceRequest) this.payload);
                return;
            }
            case 5: {
                // Error path of a capture: an unfinished request must already have a completed
                // progress future, is marked finished, and kind 11 is posted to the target's
                // executor to fail the result sink there. A request that is already finished drops
                // the error.
                CaptureRequest request = ((RequestHolder) this.target).request;
                Diagnostics.checkThread();
                if (!request.finished) {
                    Checks.checkState("onImageCaptured() must be called before onFinalResult()", request.progress.future.isDone());
                    request.finish();
                    CaptureError error = (CaptureError) this.payload;
                    Diagnostics.checkThread();
                    CaptureTarget captureTarget = request.target;
                    DispatchTask task = new DispatchTask(captureTarget, 11, error);
                    captureTarget.executor.execute(task);
                    return;
                }
                return;
            }
            case 6: {
                CaptureRequest request = ((RequestHolder) this.target).request;
                Diagnostics.checkThread();
                boolean finished = request.finished;
                // A request that is already finished closes the frame here so it is not left open;
                // otherwise the frame passes to a CallbackTask built with 0 that runs on the
                // target's executor.
                AutoCloseable image = (ImageFrame) this.payload;
                if (finished) {
                    try {
                        image.close();
                    } catch (Exception exception) {
                        // close() declares Exception, which run() cannot throw, so sneakyThrow
                        // rethrows it without wrapping.
                        throw sneakyThrow(exception);
                    }
                } else {
                    Checks.checkState("onImageCaptured() must be called before onFinalResult()", request.progress.future.isDone());
                    request.finish();
                    CaptureTarget captureTarget = request.target;
                    CallbackTask task = new CallbackTask(captureTarget, image, 0);
                    captureTarget.executor.execute(task);
                }
                return;
            }
            case 7: {
                // Success path for a saved capture: the same finish checks as kinds 5 and 6, then
                // kind 10 is posted to report the saved file's path on the target's executor.
                CaptureRequest request = ((RequestHolder) this.target).request;
                Diagnostics.checkThread();
                if (!request.finished) {
                    Checks.checkState("onImageCaptured() must be called before onFinalResult()", request.progress.future.isDone());
                    request.finish();
                    CaptureTarget captureTarget = request.target;
                    SaveResult saveResult = (SaveResult) this.payload;
                    DispatchTask task = new DispatchTask(captureTarget, 10, saveResult);
                    captureTarget.executor.execute(task);
                }
                return;
            }
            case 8: {
                // Unlike kinds 5 to 7, this neither checks the progress future nor calls finish(),
                // so the request stays open; the bitmap is handed to a CallbackTask built with 1
                // only while the request is unfinished.
                CaptureRequest request = ((RequestHolder) this.target).request;
                Diagnostics.checkThread();
                if (!request.finished) {
                    CaptureTarget captureTarget = request.target;
                    Bitmap bitmap = (Bitmap) this.payload;
                    CallbackTask task = new CallbackTask(captureTarget, bitmap, 1);
                    captureTarget.executor.execute(task);
                }
                return;
            }
            case 9: {
                ((CaptureQueue) this.target).pending.remove((CaptureRequest) this.payload);
                return;
            }
            case 10: {
                // Reports success by passing the absolute path of the File held as the handle's
                // secondary value to the sink held as primary; the SaveResult is only
                // null-checked, and either null throws NullPointerException.
                Handle callback = ((CaptureTarget) this.target).handle;
                Objects.requireNonNull(callback);
                Objects.requireNonNull((SaveResult) this.payload);
                String absolutePath = ((File) callback.secondary).getAbsolutePath();
                ((ResultSink) callback.primary).success(absolutePath);
                return;
            }
            case 11: {
                // With no handle there is nowhere to send the error, so this throws instead of
                // dropping it.
                Handle callback = ((CaptureTarget) this.target).handle;
                if (callback == null) {
                    throw new IllegalStateException("One and only one callback is allowed.");
                }
                ((ResultSink) callback.primary).fail((CaptureError) this.payload);
                return;
            }
            case 12: {
                // Calls every listener in list order, reading the host's state afresh for each
                // call; a null list or host throws before any listener runs.
                List listeners = (List) this.target;
                Intrinsics.checkNotNullParameter(listeners, "$listenersList");
                ListenerHost host = (ListenerHost) this.payload;
                Intrinsics.checkNotNullParameter(host, "this$0");
                for (Listener listener : (List<Listener>) listeners) {
                    listener.onChanged(host.state);
                }
                return;
            }
            case 13: {
                PrintSession session = (PrintSession) this.target;
                PrintJob printJob = session.printJob;
                // A session without a print job counts as failed: state starts at STATE_FAILED and
                // is replaced only by the job's reported state.
                int state = PrintJobInfo.STATE_FAILED;
                if (printJob != null) {
                    state = printJob.getInfo().getState();
                }
                // pending[0] is cleared only for completed, cancelled or failed; any other state
                // leaves it unchanged and calls no listener. Only the failed case passes the
                // message "Unable to print".
                boolean[] pending = (boolean[]) this.payload;
                if (state == PrintJobInfo.STATE_COMPLETED) {
                    session.listener.onFinished(session, true, null);
                    pending[0] = false;
                    return;
                }
                if (state == PrintJobInfo.STATE_CANCELED) {
                    session.listener.onFinished(session, false, null);
                    pending[0] = false;
                    return;
                }
                if (state == PrintJobInfo.STATE_FAILED) {
                    session.listener.onFinished(session, false, "Unable to print");
                    pending[0] = false;
                    return;
                }
                return;
            }
            case 14: {
                PrintSession session = (PrintSession) this.target;
                PrintJob printJob = session.printJob;

                // Success is reported only when a print job exists and already reports completed;
                // the exception's message, which may be null, goes to the listener either way.
                boolean isCompleted = false;
                if (printJob != null && printJob.isCompleted()) {
                    isCompleted = true;
                }
                String message = ((Exception) this.payload).getMessage();
                session.listener.onFinished(session, isCompleted, message);
                return;
            }
            case 15: {
                ResultCallback callback = (ResultCallback) this.payload;
                ResultSource source = (ResultSource) this.target;
                try {
                    // onSuccess runs inside the try, so an exception it throws is routed by the
                    // same rule as a failure while reading the value.
                    callback.onSuccess(source.holder.value);
                } catch (Exception exception) {
                    // only execution and interruption failures go to the callback
                    if (!(exception instanceof ExecutionException) && !(exception instanceof InterruptedException)) {
                        throw exception;
                    }
                    callback.onError(exception);
                }
                return;
            }
            case 16: {
                // Blocks until the surface's termination future completes, then decrements the
                // active surface count and logs it alongside the total count.
                ManagedSurface managedSurface = (ManagedSurface) this.target;
                String trace = (String) this.payload;
                // getClass() acts only as a null check on the target, throwing
                // NullPointerException before the wait.
                managedSurface.getClass();
                try {
                    managedSurface.terminationFuture.get();
                    managedSurface.logCount("Surface terminated", ManagedSurface.activeCount.decrementAndGet(), ManagedSurface.totalCount.get());
                    return;
                } catch (Exception exception) {
                    // A failed wait is logged with the stack trace text carried in payload and
                    // then rethrown as IllegalArgumentException; this branch returns or throws on
                    // every path, so it never falls into kind 17.
                    Diagnostics.log(
                            "DeferrableSurface",
                            "Unexpected surface termination for "
                                    + managedSurface
                                    + "\nStack Trace:\n"
                                    + trace
                    );
                    // closed and useCount are read for the message while holding the surface's
                    // lock.
                    synchronized (managedSurface.lock) {
                        throw new IllegalArgumentException(
                                String.format(
                                        "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                        managedSurface,
                                        managedSurface.closed,
                                        managedSurface.useCount
                                ),
                                exception);
                    }
                }
            }
            case 17: {
                ((LiveData) ((Handle) this.target).primary).removeObserver((ObserverWrapper) this.payload);
                return;
            }
            case 18: {
                // A LiveData with no value yet gives a null box and fails the completer with
                // IllegalStateException; a box whose value is null still completes the completer
                // with null.
                ValueBox box = (ValueBox) ((LiveData) ((Handle) this.target).primary).getValue();
                Completer completer = (Completer) this.payload;
                if (box == null) {
                    completer.setException(new IllegalStateException("Observable has not yet been initialized with a value."));
                    return;
                }
                completer.set(box.value);
                return;
            }
            case 19: {
                ObserverWrapper wrapper = (ObserverWrapper) this.target;
                // Delivery is skipped while the wrapper's active flag is false; otherwise the
                // boxed value goes to the wrapped observer.
                if (!wrapper.active.get()) {
                    return;
                }
                ValueBox box = (ValueBox) payload;
                ObservedValue value = box.value;
                wrapper.observer.onChanged(value);
                return;
            }
            case 20: {
                String appName = (String) this.target;
                TaskSource taskSource = (TaskSource) this.payload;
                try {
                    // Looks up the named app and deletes it; an IllegalStateException from
                    // delete() is swallowed so the task still succeeds, while a failed lookup or
                    // any other exception fails the task.
                    AppInstance app = AppInstance.getInstance(appName);
                    try {
                        app.delete();
                    } catch (IllegalStateException ignored) {
                    }
                    taskSource.setResult(null);
                } catch (Exception exception) {
                    taskSource.setException(exception);
                }
                return;
            }
            case 21: {
                // Passes the intent and the latch to the shared background executor, which runs
                // the Dart callback in the background isolate.
                FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor.executeDartCallbackInBackgroundIsolate(
                        (Intent) this.target, (CountDownLatch) this.payload);
                return;
            }
            case 22: {
                // If the runner's result future already holds a cancelled state, the outer result
                // is cancelled with interruption instead of starting the worker; otherwise the
                // result follows the future returned by the worker's start().
                WorkRunner runner = (WorkRunner) this.target;
                SettableResult result = (SettableResult) this.payload;
                if (!(runner.resultFuture.value instanceof CancelledState)) {
                    result.setFuture(runner.worker.start());
                    return;
                } else {
                    result.cancel(true);
                    return;
                }
            }
            case 23: {
                ((Completer) this.target).set(null);
                ((PendingFuture) this.payload).cancel(true);
                return;
            }
            case 24: {
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.target;
                ListenableFuture pendingResult = (ListenableFuture) this.payload;
                Intrinsics.checkNotNullParameter(worker, "this$0");
                // The branch and the write to future happen under the worker's lock. When the
                // constraints are unmet, future gets a fresh WorkResult instead of pendingResult.
                synchronized (worker.lock) {
                    if (worker.areConstraintsUnmet) {
                        SettableResult future = worker.future;
                        Intrinsics.checkNotNullExpressionValue(future, "future");
                        future.set(new WorkResult());
                    } else {
                        worker.future.setFuture(pendingResult);
                    }
                }
                return;
            }
            case 25: {
                // Creates the background downloader's callback channel: it reads the stored
                // dispatcher handle, starts a new engine running that Dart callback, and publishes
                // the channel through CallbackRegistry.channel and the deferred. A missing handle,
                // a missing callback or any caught exception completes the deferred with null
                // instead of throwing.
                Context context = (Context) this.target;
                CompletableDeferred completable = (CompletableDeferred) this.payload;
                try {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    long callbackHandle = preferences.getLong(
                            "com.bbflight.background_downloader.callbackDispatcherRawHandle", -1);
                    // -1 is the default returned when no handle was stored.
                    if (callbackHandle == -1L) {
                        Log.w("Callbacks", "getMethodChannel without registered callbackDispatcherRawHandle");
                        completable.complete(null);
                        return;
                    }
                    EngineHost engineHost = new EngineHost(context, null, false);
                    CodeRunner codeRunner = engineHost.runner;
                    FlutterCallbackInformation callbackInformation =
                            FlutterCallbackInformation.lookupCallbackInformation(callbackHandle);
                    if (callbackInformation == null) {
                        Log.w("Callbacks", "invokeOnStartCallback failed to find callbackDispatcher");
                        completable.complete(null);
                        return;
                    }
                    // Builds the entry point from the app's assets, the bundle path held in the
                    // shared loader's settings and the looked-up callback information, then runs
                    // it on the new engine's code runner.
                    String bundlePath = Bootstrap.instance().loader.settings.bundlePath;
                    AssetManager assets = context.getAssets();
                    Bootstrap entrypoint = new Bootstrap(assets, bundlePath, callbackInformation, 28);
                    codeRunner.execute(entrypoint);
                    BinaryMessenger messenger = codeRunner.messenger;

                    // The static channel is assigned before the deferred completes, so code
                    // resumed by that completion already finds it set.
                    CallbackRegistry.channel = new Channel(messenger, "com.bbflight.background_downloader.callbacks");
                    completable.complete(CallbackRegistry.channel);
                    return;
                } catch (Exception e) {
                    Log.e("Callbacks", "Error creating MethodChannel", e);
                    completable.complete(null);
                    return;
                }
            }
            case 26: {
                TaskSource taskSource = (TaskSource) this.payload;
                // Runs the callable and resolves the task source with its result.
                Callable callable = (Callable) this.target;
                try {
                    // Exceptions from call or setResult become a failed task rather than
                    // escaping run().
                    taskSource.setResult(callable.call());
                    return;
                } catch (Exception exception) {
                    taskSource.setException(exception);
                    return;
                }
            }
            case 27: {
                // Adds the frame request to the processor's request list.
                SurfaceProcessor processor = (SurfaceProcessor) this.target;
                processor.requests.add((FrameRequest) this.payload);
                return;
            }
            case 28: {
                // Obtains a Surface for the output, with an IndexedCallback built with 2 that runs
                // on the processor's executor, then registers the surface with the GL renderer and
                // maps the output to it so it can be found later.
                SurfaceProcessor processor = (SurfaceProcessor) this.target;
                OutputSurface output = (OutputSurface) this.payload;
                Surface surface = output.getSurface(
                        processor.executor,
                        new IndexedCallback(processor, 2, output)
                );

                GlRenderer renderer = processor.renderer;
                renderer.registerOutput(surface);
                processor.outputSurfaces.put(output, surface);
                return;
            }
            default: {
                // Any kind not matched above creates a processor input surface: it counts the new
                // input, requires an initialized renderer and the renderer's GL thread, wraps the
                // renderer's texture in a SurfaceTexture, and provides a Surface over it to the
                // request.
                SurfaceProcessor processor = (SurfaceProcessor) this.target;
                processor.inputCount++;
                GlRenderer renderer = processor.renderer;
                RenderChecks.checkFlag(renderer.initialized, true);
                RenderChecks.checkThread(renderer.glThread);
                int textureId = renderer.textureId;
                SurfaceTexture surfaceTexture = new SurfaceTexture(textureId);
                SurfaceRequest request = (SurfaceRequest) this.payload;
                Size size = request.resolution;
                // Sizes the texture's buffers to the requested resolution, for example 1920 by
                // 1080, so frames written into it default to that size.
                surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                Surface surface = new Surface(surfaceTexture);
                IndexedListener listener = new IndexedListener(processor, 10, request);
                SerialExecutor executor = processor.executor;
                // A listener built with 10 is registered on the processor's serial executor before
                // the surface is provided together with an InputSurfaceCallback that holds the
                // texture and the surface.
                request.addListener(executor, listener);
                InputSurfaceCallback callback = new InputSurfaceCallback(processor, request, surfaceTexture, surface);
                request.provideSurface(surface, executor, callback);
                // Frame-available events go to the processor itself and are delivered on the
                // processor's handler.
                surfaceTexture.setOnFrameAvailableListener(processor, processor.handler);
                return;
            }
        }
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception is thrown unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
        // sees that branch end.
        throw (T) thrown;
    }
}
