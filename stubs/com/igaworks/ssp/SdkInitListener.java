// Stand-in for the AdPopcorn SSP SDK (not the real one).
package com.igaworks.ssp;

public interface SdkInitListener {
    void onInitializationFinished();
}
