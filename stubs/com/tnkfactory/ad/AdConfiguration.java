// Stand-in for the Tnk ad SDK (not the real one): nothing to configure.
package com.tnkfactory.ad;

import android.content.Context;

public class AdConfiguration {
    public static void setPublisherId(Context context, String publisherId) {
    }

    public static void setCOPPA(Context context, boolean coppa) {
    }
}
