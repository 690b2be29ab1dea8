package app.measurement;

import android.net.Uri;
import android.view.InputEvent;

import app.measurement.api.DeletionRequest;
import app.measurement.api.MeasurementApi;
import app.measurement.api.WebSourceRequest;
import app.measurement.api.WebTriggerRequest;

import checks.Std;

import com.google.common.util.concurrent.ListenableFuture;

import coroutines.AsyncContext;
import coroutines.CoroutineDispatchers;

import values.UnitValue;

import widget.ViewUtil;

/**
 * Calls run on the Default dispatcher and come back as ListenableFutures.
 */
public final class MeasurementClient extends MeasurementClientBase {
    public final MeasurementApi measurementManager;

    public MeasurementClient(MeasurementApi measurementApi) {
        this.measurementManager = measurementApi;
    }

    public ListenableFuture<UnitValue> deleteRecords(DeletionRequest deletionRequest) {
        // The parameter check runs first, so a null request fails on that check before the throw.
        Std.checkNotNullParameter(deletionRequest, "deletionRequest");
        // Deletion has no body here and always throws.
        throw null;
    }

    public ListenableFuture<Integer> getStatus() {
        return ViewUtil.asListenableFuture(AsyncContext.async(AsyncContext.scope(CoroutineDispatchers.Default), new GetStatusAction(this, null)));
    }

    @Override
    public ListenableFuture<UnitValue> registerSource(Uri uri, InputEvent inputEvent) {
        // The label "attributionSource" is the name reported when the check fails.
        Std.checkNotNullParameter(uri, "attributionSource");
        return ViewUtil.asListenableFuture(AsyncContext.async(AsyncContext.scope(CoroutineDispatchers.Default), new RegisterSourceAction(this, uri, inputEvent, null)));
    }

    public ListenableFuture<UnitValue> registerTrigger(Uri uri) {
        Std.checkNotNullParameter(uri, "trigger");
        return ViewUtil.asListenableFuture(AsyncContext.async(AsyncContext.scope(CoroutineDispatchers.Default), new RegisterTriggerAction(this, uri, null)));
    }

    public ListenableFuture<UnitValue> registerWebSource(WebSourceRequest webSourceRequest) {
        Std.checkNotNullParameter(webSourceRequest, "request");
        // Web source and web trigger registration always throw, like deleteRecords.
        throw null;
    }

    public ListenableFuture<UnitValue> registerWebTrigger(WebTriggerRequest webTriggerRequest) {
        Std.checkNotNullParameter(webTriggerRequest, "request");
        throw null;
    }
}
