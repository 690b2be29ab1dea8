package app.measurement.api;

import android.adservices.measurement.MeasurementManager;
import android.content.Context;
import android.net.Uri;
import android.view.InputEvent;

import app.measurement.callbacks.ContinuationCallback;

import checks.Std;

import continuations.Resumable;

import coroutines.ContinuationHandle;

import helpers.ContinuationUtil;

import suspension.SuspensionState;

import values.UnitValue;

public final class MeasurementApi {
    public final MeasurementManager client;

    public MeasurementApi(Context context) {
        // Fails right away if the MeasurementManager service is missing, so create never returns a
        // client with a null manager.
        Std.checkNotNullParameter(context, "context");
        Object systemService = context.getSystemService(MeasurementManager.class);
        Std.checkNotNullExpressionValue(systemService, "context.getSystemService…:class.java\n            )");
        MeasurementManager measurementManager = (MeasurementManager) systemService;
        Std.checkNotNullParameter(measurementManager, "mMeasurementManager");
        this.client = measurementManager;
    }

    public final Object deleteRecords(DeletionRequest deletionRequest, Resumable continuation) {
        // The handle is made cancellable before the call, although this method then always throws.
        new ContinuationHandle(ContinuationUtil.intercepted(continuation)).initCancellability();
        MeasurementCompat.prepareDeletion();
        throw null;
    }

    public final Object getMeasurementApiStatus(Resumable continuation) {
        ContinuationHandle cancellableContinuationImpl = new ContinuationHandle(ContinuationUtil.intercepted(continuation));
        cancellableContinuationImpl.initCancellability();
        // DirectExecutor(0) runs the callback on the system callback thread, which resumes the
        // continuation without another hop.
        this.client.getMeasurementApiStatus(new DirectExecutor(0), new ContinuationCallback(cancellableContinuationImpl));
        // Gives SUSPENDED until the callback fires, or the status at once if it already completed.
        return cancellableContinuationImpl.getResult();
    }

    public final Object registerSource(Uri uri, InputEvent inputEvent, Resumable continuation) {
        ContinuationHandle cancellableContinuationImpl = new ContinuationHandle(ContinuationUtil.intercepted(continuation));
        cancellableContinuationImpl.initCancellability();
        this.client.registerSource(uri, inputEvent, new DirectExecutor(0), new ContinuationCallback(cancellableContinuationImpl));
        Object result = cancellableContinuationImpl.getResult();
        // The suspended marker has to be passed up unchanged so the coroutine machinery waits for
        // the callback.
        if (result == SuspensionState.COROUTINE_SUSPENDED) {
            return result;
        }
        // A result that has already arrived is swapped for Unit, since registration yields no
        // value.
        return UnitValue.INSTANCE;
    }

    public final Object registerTrigger(Uri uri, Resumable continuation) {
        ContinuationHandle cancellableContinuationImpl = new ContinuationHandle(ContinuationUtil.intercepted(continuation));
        cancellableContinuationImpl.initCancellability();
        // Works like registerSource but without an input event.
        this.client.registerTrigger(uri, new DirectExecutor(0), new ContinuationCallback(cancellableContinuationImpl));
        Object result = cancellableContinuationImpl.getResult();
        if (result == SuspensionState.COROUTINE_SUSPENDED) {
            return result;
        }
        return UnitValue.INSTANCE;
    }

    public final Object registerWebSource(WebSourceRequest webSourceRequest, Resumable continuation) {
        new ContinuationHandle(ContinuationUtil.intercepted(continuation)).initCancellability();
        MeasurementCompat.prepareWebSource();
        // Web source and web trigger registration run their compat step and then always throw.
        throw null;
    }

    public final Object registerWebTrigger(WebTriggerRequest webTriggerRequest, Resumable continuation) {
        new ContinuationHandle(ContinuationUtil.intercepted(continuation)).initCancellability();
        MeasurementCompat.prepareWebTrigger();
        throw null;
    }
}
