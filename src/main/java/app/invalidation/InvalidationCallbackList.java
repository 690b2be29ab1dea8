/*
 * A RemoteCallbackList whose override of the cookie-taking onCallbackDied has an empty body, so a
 * callback's death triggers no action.
 */
package app.invalidation;

import android.os.IInterface;
import android.os.RemoteCallbackList;


public final class InvalidationCallbackList extends RemoteCallbackList {

    public InvalidationCallbackList() {
    }

    @Override
    public final void onCallbackDied(IInterface iInterface, Object cookie) {
    }
}
