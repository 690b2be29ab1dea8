package R;

import adservices.AdServicesVersion;

import app.topics.api.TopicsBase;
import app.topics.api.TopicsImpl;
import app.topics.api.TopicsRequest;
import app.topics.api.TopicsResponse;

import android.adservices.topics.TopicsManager;
import android.content.Context;
import android.os.Build;

import checks.Std;

import com.google.common.util.concurrent.ListenableFuture;

import coroutines.AsyncContext;
import coroutines.CoroutineDispatchers;

import dispatch.DispatcherHolder;

import scheduling.BackgroundScheduler;

import widget.ViewUtil;

public final class TopicsClient {
    public final TopicsBase implementation;

    public TopicsClient(TopicsBase topicsBase) {
        this.implementation = topicsBase;
    }

    /**
     * Version 5 or higher builds TopicsImpl with flag 1, version exactly 4 with flag 0, and
     * anything lower gives null.
     */
    public static final TopicsClient create(Context context) {
        Std.checkNotNullParameter(context, "context");
        int version = Build.VERSION.SDK_INT >= 30 ? AdServicesVersion.INSTANCE.getVersion() : 0;
        TopicsBase topicsImpl = null;
        if (version >= 5) {
            Object systemService = context.getSystemService(TopicsManager.class);
            // The check fails if the TopicsManager service is missing, even when the version check
            // passed.
            Std.checkNotNullExpressionValue(systemService, "context.getSystemService…opicsManager::class.java)");
            topicsImpl = new TopicsImpl((TopicsManager) systemService, 1);
        } else if ((Build.VERSION.SDK_INT >= 30 ? AdServicesVersion.INSTANCE.getVersion() : 0) == 4) {
            Object systemService2 = context.getSystemService(TopicsManager.class);
            Std.checkNotNullExpressionValue(systemService2, "context.getSystemService…opicsManager::class.java)");
            topicsImpl = new TopicsImpl((TopicsManager) systemService2, 0);
        }
        if (topicsImpl != null) {
            return new TopicsClient(topicsImpl);
        }
        return null;
    }

    public ListenableFuture<TopicsResponse> getTopics(TopicsRequest topicsRequest) {
        Std.checkNotNullParameter(topicsRequest, "request");
        // The Default dispatcher is fetched but not used; the work runs on
        // DispatcherHolder.dispatcher.
        BackgroundScheduler defaultDispatcher = CoroutineDispatchers.Default;
        return ViewUtil.asListenableFuture(AsyncContext.async(AsyncContext.scope(DispatcherHolder.dispatcher), new GetTopicsAction(this, topicsRequest, null)));
    }
}
