/*
 * Wraps a MeasurementApi passed in by the caller in a final field; MeasurementClientBase.create is
 * where one is built.
 */
package app.measurement;

import android.net.Uri;
import android.view.InputEvent;

import app.measurement.api.MeasurementApi;





import ui.compat.ViewUtil;

public final class MeasurementClient extends MeasurementClientBase {
    public final MeasurementApi measurementManager;

    public MeasurementClient(MeasurementApi measurementApi) {
        this.measurementManager = measurementApi;
    }

}
