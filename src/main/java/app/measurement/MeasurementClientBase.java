/*
 * Static factory that logs a debug line under the MeasurementManager tag, then returns a
 * MeasurementClient only when a MeasurementApi was made, otherwise null.
 */
package app.measurement;


import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.InputEvent;

import app.measurement.api.MeasurementApi;



public abstract class MeasurementClientBase {
    public static final MeasurementClient create(Context context) {
        StringBuilder kt = new StringBuilder();
        // Nothing is appended to the builder, so the logged message is empty.
        Log.d("MeasurementManager", kt.toString());
        int i = 0;
        if (Build.VERSION.SDK_INT >= 30) {
        }
        MeasurementApi measurementApi = null;
        if (i >= 5) {
            measurementApi = new MeasurementApi(context);
        }
        // A null result means no MeasurementApi was created, so callers of create must check for
        // null before use.
        if (measurementApi != null) {
            return new MeasurementClient(measurementApi);
        }
        return null;
    }

}
