/*
 * Looks up the platform MeasurementManager system service from a Context and keeps it in a final
 * field for callers.
 */
package app.measurement.api;

import android.adservices.measurement.MeasurementManager;
import android.content.Context;
import android.net.Uri;
import android.view.InputEvent;








public final class MeasurementApi {
    public final MeasurementManager client;

    public MeasurementApi(Context context) {
        // getSystemService with a class returns null when that service is not available, so client
        // can be null on devices without it.
        Object systemService = context.getSystemService(MeasurementManager.class);
        MeasurementManager measurementManager = (MeasurementManager) systemService;
        this.client = measurementManager;
    }

}
