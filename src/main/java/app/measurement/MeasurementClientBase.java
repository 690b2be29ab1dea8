package app.measurement;

import adservices.AdServicesVersion;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.InputEvent;

import app.measurement.api.MeasurementApi;

import checks.Std;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class MeasurementClientBase {
    /**
     * Returns null unless the AdServices version is 5 or higher, so callers must handle a missing
     * client.
     */
    public static final MeasurementClient create(Context context) {
        Std.checkNotNullParameter(context, "context");
        // Below API 30 the version is never queried and counts as 0.
        Object[] objArr = {"AdServicesInfo.version=", Integer.valueOf(Build.VERSION.SDK_INT >= 30 ? AdServicesVersion.INSTANCE.getVersion() : 0)};
        StringBuilder kt = new StringBuilder();
        for (Object obj : objArr) {
            kt.append(obj);
        }
        Log.d("MeasurementManager", kt.toString());
        int i = 0;
        // The version is read again for the decision, apart from the logged value.
        if (Build.VERSION.SDK_INT >= 30) {
            i = AdServicesVersion.INSTANCE.getVersion();
        }
        MeasurementApi measurementApi = null;
        if (i >= 5) {
            measurementApi = new MeasurementApi(context);
        }
        if (measurementApi != null) {
            return new MeasurementClient(measurementApi);
        }
        return null;
    }

    public abstract ListenableFuture registerSource(Uri uri, InputEvent inputEvent);
}
