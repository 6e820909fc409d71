/*
 * Robolectric tests that drive DispatchTask with one kind number per case, each pairing a receiver
 * with an argument, and check the effect. This class records every callback it gets as ResultSink,
 * ResultCallback and PrintListener in seen, so order and count can be asserted. Capture targets
 * post their work to the posted queue rather than running it, so a test can show nothing arrived
 * before runPosted drains the queue. Helpers build a request already marked in progress, a surface
 * processor bound to a chosen GL thread, and print jobs that keep a fixed state.
 */
package app.scheduling;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.print.IPrintManager;
import android.print.PrintJob;
import android.print.PrintJobInfo;
import android.print.PrintManager;
import android.util.Size;
import android.view.Surface;

import androidx.lifecycle.LiveData;
import androidx.work.impl.workers.ConstraintTrackingWorker;
import apps.AppInstance;
import camera.Action;
import camera.CaptureError;
import camera.ConfigSnapshot;
import camera.ImageFrame;
import camera.SaveResult;
import camera.StateSnapshot;
import camera.SurfaceProvider;
import camera.SurfaceRequest;
import cameracore.EventListener;
import cameracore.ManagedSurface;
import cameracore.ObservedValue;
import cameracore.ObserverWrapper;
import cameracore.ResultCallback;
import cameracore.ResultSource;
import cameracore.ValueBox;
import capture.CaptureQueue;
import capture.CaptureRequest;
import capture.CaptureTarget;
import capture.RequestHolder;
import channel.ResultSink;
import completers.Completer;
import completers.PendingFuture;
import downloader.CallbackRegistry;
import executors.SerialExecutor;
import firebase.AppRegistry;
import futures.SettableResult;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import io.flutter.view.FlutterCallbackInformation;
import listeners.Listener;
import notifier.ListenerHost;
import printing.PrintListener;
import printing.PrintSession;
import processing.FrameRequest;
import processing.GlRenderer;
import processing.OutputSurface;
import processing.SurfaceProcessor;
import shared.Handle;
import tasks.TaskSource;
import work.WorkResult;
import workers.WorkRunner;
import workrun.WorkToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurface;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public final class DispatchTaskTest implements ResultSink, ResultCallback, PrintListener {

    /**
     * The key under which callback tests store the dispatcher handle in the default shared
     * preferences; kind 25 reads it from there.
     */
    private static final String HANDLE_KEY = "com.bbflight.background_downloader.callbackDispatcherRawHandle";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * First in, first out; holds the work that capture targets post until runPosted runs it.
     */
    private final ArrayDeque<Runnable> posted = new ArrayDeque<>();

    private final List<Object> seen = new ArrayList<>();

    @Override
    public void success(Object result) {
        this.seen.add(result);
    }

    @Override
    public void fail(CaptureError error) {
        this.seen.add(error);
    }

    @Override
    public void preview(Object bitmap) {
        this.seen.add(List.of("preview", bitmap));
    }

    @Override
    public void onSuccess(Object result) {
        this.seen.add(result);
    }

    @Override
    public void onError(Throwable error) {
        this.seen.add(error);
    }

    @Override
    public void onFinished(PrintSession session, boolean completed, String error) {
        this.seen.add(completed + " " + error);
    }

    /**
     * Marks the request as in progress. failedCaptureNeedsProgressAndAHandle shows that a kind-5
     * dispatch without this throws.
     */
    private RequestHolder progressed(File file) {
        CaptureRequest request = new CaptureRequest(new CaptureTarget(this.posted::add, new Handle(this, file)));
        request.progress.set(null);
        return new RequestHolder(request);
    }

    private void runPosted() {
        // The emptiness check is repeated each pass, so work posted while draining also runs.
        while (!this.posted.isEmpty()) {
            this.posted.poll().run();
        }
    }

    /**
     * The executor runs work at once; the flag and thread decide whether input setup passes its
     * renderer checks.
     */
    private static SurfaceProcessor processor(Thread glThread, boolean initialized) {
        GlRenderer renderer = new GlRenderer(glThread, 7);
        renderer.initialized.set(initialized);
        return new SurfaceProcessor(new SerialExecutor(Runnable::run), renderer, new Handler(Looper.getMainLooper()));
    }

    private PrintJob printJob(int state) {
        // The state given here is the one the tests see, because the null-proxy service below
        // never reports another.
        PrintJobInfo info = new PrintJobInfo();
        info.setState(state);
        PrintManager manager = this.context.getSystemService(PrintManager.class);
        // A print service that knows no job, so the job keeps the state it was made with.
        ReflectionHelpers.setField(manager, "mService", ReflectionHelpers.createNullProxy(IPrintManager.class));
        return ReflectionHelpers.callConstructor(PrintJob.class,
                ClassParameter.from(PrintJobInfo.class, info), ClassParameter.from(PrintManager.class, manager));
    }

    @Test
    public void stopSchedulerStopsTheTokenWithReasonThree() {
        WorkToken token = new WorkToken();
        new DispatchTask(new StopScheduler(new Handle(null, null)), 0, token).run();
        assertEquals(3, token.stopReason);
        assertThrows(NullPointerException.class, () -> new DispatchTask(null, 0, new WorkToken()).run());
    }

    @Test
    public void snapshotsActionsAndRequestsAreHandedOn() {
        // Kinds 1 and 3 hand a snapshot to an EventListener. Kind 2 runs one action, then the
        // second if present. Kind 4 gives the request to a provider. The single ordered list shows
        // each runs synchronously.
        StateSnapshot state = new StateSnapshot();
        ConfigSnapshot config = new ConfigSnapshot();
        SurfaceRequest request = new SurfaceRequest(new Size(4, 3));
        new DispatchTask(state, 1, (EventListener) this.seen::add).run();
        new DispatchTask(config, 3, (EventListener) this.seen::add).run();
        new DispatchTask((Action) () -> this.seen.add("first"), 2, (Action) () -> this.seen.add("next")).run();
        new DispatchTask((Action) () -> this.seen.add("alone"), 2, null).run();
        new DispatchTask((SurfaceProvider) this.seen::add, 4, request).run();
        assertEquals(List.of(state, config, "first", "next", "alone", request), this.seen);
    }

    @Test
    public void failedCaptureFailsTheSinkOnceOnTheTargetsExecutor() {
        // Kind 5 delivers the error only through the target's executor and only once. An error
        // arriving after the first is dropped.
        RequestHolder holder = progressed(null);
        CaptureError error = new CaptureError("lens");
        new DispatchTask(holder, 5, error).run();
        assertTrue(this.seen.isEmpty());
        runPosted();
        new DispatchTask(holder, 5, new CaptureError("late")).run();
        runPosted();
        assertEquals(List.of(error), this.seen);
    }

    @Test
    public void failedCaptureNeedsProgressAndAHandle() {
        CaptureRequest request = new CaptureRequest(new CaptureTarget(this.posted::add, null));
        // Progress is checked at dispatch, but the null handle only fails when the posted work
        // runs.
        assertThrows(IllegalStateException.class, () -> new DispatchTask(new RequestHolder(request), 5, new CaptureError("early")).run());
        request.progress.set(null);
        new DispatchTask(new RequestHolder(request), 5, new CaptureError("lens")).run();
        assertThrows(IllegalStateException.class, this.posted.poll()::run);
    }

    @Test
    public void capturedImageReachesTheSinkAndALateOneIsClosed() {
        // Kind 6 delivers the first image without closing it. A second image for the same request
        // is closed instead of delivered.
        RequestHolder holder = progressed(null);
        ImageFrame image = new ImageFrame();
        ImageFrame late = new ImageFrame();
        new DispatchTask(holder, 6, image).run();
        new DispatchTask(holder, 6, late).run();
        assertTrue(this.seen.isEmpty());
        runPosted();
        assertEquals(List.of(image), this.seen);
        assertFalse(image.closed);
        assertTrue(late.closed);
    }

    @Test
    public void savedImageReportsTheHandlesPath() {
        File file = new File("shot.jpg");
        // Kind 7 reports the absolute path of the handle's file, not the relative one given.
        new DispatchTask(progressed(file), 7, new SaveResult()).run();
        runPosted();
        assertEquals(List.of(file.getAbsolutePath()), this.seen);
    }

    @Test
    public void previewIsHandedOnAndTheRequestStaysOpen() {
        RequestHolder holder = progressed(null);
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // Kind 8 passes the bitmap to preview and leaves the request unfinished, so more previews
        // can follow.
        new DispatchTask(holder, 8, bitmap).run();
        runPosted();
        assertEquals(List.of(List.of("preview", bitmap)), this.seen);
        assertFalse(holder.request.finished);
    }

    @Test
    public void droppedRequestLeavesTheQueue() {
        CaptureQueue queue = new CaptureQueue();
        CaptureRequest request = progressed(null).request;
        queue.pending.add(request);
        // Kind 9 removes the dropped request from the queue's pending list.
        new DispatchTask(queue, 9, request).run();
        assertTrue(queue.pending.isEmpty());
    }

    @Test
    public void listenersGetTheHostsState() {
        // Kind 12 gives each listener the host's state, so two listeners add "open" twice.
        new DispatchTask(List.of((Listener) this.seen::add, (Listener) this.seen::add), 12, new ListenerHost("open")).run();
        assertEquals(List.of("open", "open"), this.seen);
    }

    @Test
    public void printJobsEndIsReported() {
        // Trace of the expected list: a completed job reports "true null" and clears pending, and
        // a cancelled one reports "false null". A null job reports "false Unable to print", each
        // of these three adding false. A queued job reports nothing and leaves pending true.
        for (PrintJob job : new PrintJob[] {printJob(PrintJobInfo.STATE_COMPLETED), printJob(PrintJobInfo.STATE_CANCELED), null, printJob(PrintJobInfo.STATE_QUEUED)}) {
            boolean[] pending = {true};
            new DispatchTask(new PrintSession(job, this), 13, pending).run();
            this.seen.add(pending[0]);
        }
        assertEquals(List.of("true null", false, "false null", false, "false Unable to print", false, true), this.seen);
    }

    @Test
    public void printErrorReportsCompletionAndMessage() {
        // Kind 14 reports completion from the job's state together with the exception's message,
        // giving "true jam".
        new DispatchTask(new PrintSession(printJob(PrintJobInfo.STATE_COMPLETED), this), 14, new IOException("jam")).run();
        assertEquals(List.of("true jam"), this.seen);
    }

    @Test
    public void resultReachesItsCallback() {
        ValueBox box = new ValueBox(new ObservedValue());
        // Kind 15 passes the box's value, not the box, to onSuccess.
        new DispatchTask(new ResultSource(box), 15, this).run();
        assertEquals(List.of(box.value), this.seen);
    }

    @Test
    public void terminatedSurfaceLowersTheActiveCountAndAFailedOneThrows() {
        ManagedSurface surface = new ManagedSurface();
        // Read after construction, because each ManagedSurface raises the active count when built.
        int active = ManagedSurface.activeCount.get();
        surface.terminationFuture.set(null);
        // Kind 16 on a surface that terminated normally lowers the active count by one and logs
        // "Surface terminated" under the DeferrableSurface tag.
        new DispatchTask(surface, 16, "trace").run();
        assertEquals(active - 1, ManagedSurface.activeCount.get());
        assertTrue(ShadowLog.getLogsForTag("DeferrableSurface").stream().anyMatch(log -> log.msg.startsWith("Surface terminated")));
        ManagedSurface failed = new ManagedSurface();
        failed.useCount = 2;
        failed.terminationFuture.setException(new RuntimeException("gone"));
        // A failed termination throws IllegalArgumentException whose message shows the surface's
        // closed flag and use count.
        IllegalArgumentException thrown = assertThrows(IllegalArgumentException.class, () -> new DispatchTask(failed, 16, "trace").run());
        assertTrue(thrown.getMessage().contains("[closed: false, use_count: 2]"));
    }

    @Test
    public void observerGetsValuesUntilRemoved() {
        ObserverWrapper wrapper = new ObserverWrapper(this.seen::add);
        LiveData live = new LiveData();
        live.observers.add(wrapper);
        ValueBox box = new ValueBox(new ObservedValue());
        // Kind 19 passes the box's value to an active observer. Kind 17 removes the wrapper from
        // the LiveData, which deactivates it, so the third dispatch delivers nothing.
        new DispatchTask(wrapper, 19, box).run();
        new DispatchTask(new Handle(live, null), 17, wrapper).run();
        new DispatchTask(wrapper, 19, box).run();
        assertTrue(live.observers.isEmpty());
        assertEquals(List.of(box.value), this.seen);
    }

    @Test
    public void completerGetsTheObservablesValueOrFailsWithoutOne() {
        LiveData live = new LiveData();
        Completer empty = new Completer();
        // Kind 18 with no value on the LiveData fails the completer's future with an
        // IllegalStateException cause. With a ValueBox present, the future completes with the
        // box's value.
        new DispatchTask(new Handle(live, null), 18, empty).run();
        ExecutionException failure = assertThrows(ExecutionException.class, empty.future::get);
        assertTrue(failure.getCause() instanceof IllegalStateException);
        ValueBox box = new ValueBox(new ObservedValue());
        live.value = box;
        Completer completer = new Completer();
        new DispatchTask(new Handle(live, null), 18, completer).run();
        assertSame(box.value, completer.future.getNow(null));
    }

    @Test
    public void namedAppIsDeletedAndAnUnknownOneFailsTheTask() {
        AppRegistry.instances.put("second", new AppInstance("second"));
        TaskSource deleted = new TaskSource();
        // Kind 20 deletes the named app and completes the task without an exception. Once the app
        // is gone, the same name fails the task with the IllegalStateException that
        // AppInstance.getInstance throws.
        new DispatchTask("second", 20, deleted).run();
        assertFalse(AppRegistry.instances.containsKey("second"));
        assertTrue(deleted.complete);
        assertNull(deleted.exception);
        TaskSource unknown = new TaskSource();
        new DispatchTask("second", 20, unknown).run();
        assertTrue(unknown.exception instanceof IllegalStateException);
    }

    @Test
    public void backgroundMessageIsHandedOn() {
        Intent intent = new Intent("message");
        CountDownLatch latch = new CountDownLatch(1);
        // Kind 21 queues the intent on the background executor and counts the latch down to zero.
        new DispatchTask(intent, 21, latch).run();
        assertTrue(FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor.messages.contains(intent));
        assertEquals(0, latch.getCount());
    }

    @Test
    public void startedWorkersFutureIsFollowedUnlessTheWorkWasCancelled() {
        ConstraintTrackingWorker worker = new ConstraintTrackingWorker();
        SettableResult result = new SettableResult();
        // Kind 22 ties the result to the started worker's future, so it stays pending until the
        // worker finishes. When the work's own result was already cancelled, the result given is
        // cancelled too.
        new DispatchTask(new WorkRunner(new SettableResult(), worker), 22, result).run();
        assertFalse(result.isDone());
        worker.future.set("done");
        assertEquals("done", result.getNow(null));
        SettableResult cancelled = new SettableResult();
        cancelled.cancel(true);
        SettableResult notStarted = new SettableResult();
        new DispatchTask(new WorkRunner(cancelled, new ConstraintTrackingWorker()), 22, notStarted).run();
        assertTrue(notStarted.isCancelled());
    }

    @Test
    public void completerCompletesAndFutureIsCancelled() {
        Completer completer = new Completer();
        PendingFuture future = new PendingFuture();
        // Kind 23 completes the completer with null, which getNow returns in place of "pending",
        // and cancels the future.
        new DispatchTask(completer, 23, future).run();
        assertNull(completer.future.getNow("pending"));
        assertTrue(future.isCancelled());
    }

    @Test
    public void constraintTrackingWorkerRetriesOrFollows() {
        // Kind 24 with unmet constraints completes the worker's future with a WorkResult. With
        // constraints met, the worker's future follows the given result.
        ConstraintTrackingWorker unmet = new ConstraintTrackingWorker();
        unmet.areConstraintsUnmet = true;
        new DispatchTask(unmet, 24, new SettableResult()).run();
        assertTrue(unmet.future.getNow(null) instanceof WorkResult);
        ConstraintTrackingWorker met = new ConstraintTrackingWorker();
        SettableResult given = new SettableResult();
        new DispatchTask(met, 24, given).run();
        assertFalse(met.future.isDone());
        given.set("ok");
        assertEquals("ok", met.future.getNow(null));
    }

    @Test
    public void callbackChannelOpensForAKnownHandle() {
        // The stored handle matches a registered callback, so kind 25 opens the named channel and
        // completes the deferred with it.
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putLong(HANDLE_KEY, 77L).commit();
        FlutterCallbackInformation.callbacks.put(77L, new FlutterCallbackInformation());
        CompletableDeferred<Object> deferred = CompletableDeferredKt.CompletableDeferred(null);
        new DispatchTask(this.context, 25, deferred).run();
        assertEquals("com.bbflight.background_downloader.callbacks", CallbackRegistry.channel.name);
        assertSame(CallbackRegistry.channel, deferred.getCompleted());
    }

    @Test
    public void callbackChannelNeedsAKnownHandle() {
        CompletableDeferred<Object> missing = CompletableDeferredKt.CompletableDeferred(null);
        new DispatchTask(this.context, 25, missing).run();
        // getCompleted throws unless the deferred is complete, so null here means kind 25
        // completed it with null. A missing key and an unknown handle each add one "Callbacks" log
        // entry, and a null context also completes with null.
        assertNull(missing.getCompleted());
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putLong(HANDLE_KEY, 78L).commit();
        CompletableDeferred<Object> unknown = CompletableDeferredKt.CompletableDeferred(null);
        new DispatchTask(this.context, 25, unknown).run();
        assertNull(unknown.getCompleted());
        assertEquals(2, ShadowLog.getLogsForTag("Callbacks").size());
        CompletableDeferred<Object> failed = CompletableDeferredKt.CompletableDeferred(null);
        new DispatchTask(null, 25, failed).run();
        assertNull(failed.getCompleted());
    }

    @Test
    public void computedValueCompletesTheTaskAndAFailureFailsIt() {
        TaskSource computed = new TaskSource();
        // Kind 26 completes the task with the callable's value, and a thrown exception fails it
        // with that same object.
        new DispatchTask((Callable<Object>) () -> 42, 26, computed).run();
        assertEquals(42, computed.result);
        IOException failure = new IOException("disk");
        TaskSource failed = new TaskSource();
        new DispatchTask((Callable<Object>) () -> {
            throw failure;
        }, 26, failed).run();
        assertSame(failure, failed.exception);
    }

    @Test
    public void frameRequestIsQueuedAndOutputRegistered() {
        SurfaceProcessor processor = processor(Thread.currentThread(), true);
        FrameRequest request = new FrameRequest();
        // Kind 27 queues the frame request. Kind 28 adds the output's surface to the renderer and
        // maps the output to it.
        new DispatchTask(processor, 27, request).run();
        assertEquals(List.of(request), processor.requests);
        Surface surface = new Surface(new SurfaceTexture(1));
        OutputSurface output = new OutputSurface(surface);
        new DispatchTask(processor, 28, output).run();
        assertEquals(List.of(surface), processor.renderer.outputs);
        assertSame(surface, processor.outputSurfaces.get(output));
    }

    @Test
    public void inputSurfaceIsSetUp() {
        SurfaceProcessor processor = processor(Thread.currentThread(), true);
        SurfaceRequest request = new SurfaceRequest(new Size(640, 480));
        // Kind 99 counts one input, adds a listener carrying the request, and provides a surface
        // whose texture has a frame-available handler set.
        new DispatchTask(processor, 99, request).run();
        assertEquals(1, processor.inputCount);
        assertSame(request, request.listeners.get(0).payload);
        SurfaceTexture texture = ((ShadowSurface) Shadow.extract(request.surface)).getSurfaceTexture();
        assertNotNull(ReflectionHelpers.getField(texture, "mOnFrameAvailableHandler"));
    }

    @Test
    public void inputSurfaceNeedsAnInitializedRendererOnItsThread() {
        for (SurfaceProcessor processor : List.of(processor(Thread.currentThread(), false), processor(new Thread(), true))) {
            // An uninitialized renderer and a renderer on another thread both throw, yet the count
            // is already 1, so the input is counted before these checks.
            assertThrows(IllegalStateException.class, () -> new DispatchTask(processor, 99, new SurfaceRequest(new Size(1, 1))).run());
            assertEquals(1, processor.inputCount);
        }
    }

}
