/*
 * Clears the static fields through which activities, stores and managers share state, so that a
 * later startMain builds everything again as a fresh process would. A test calls reset between two
 * starts within one test, as the question test does to see the answer notice at start-up.
 */
package com.dratetia.jalun;

import app.billing.BillingManager;
import app.fortune.AppUtils;
import app.fortune.FortuneDatabase;
import app.fortune.SubscriptionState;
import app.fortune.UserStore;
import app.lang.InstallReferrerHandler;
import ui.ActivityLifecycleTracker;
import ui.BaseActivity;

/** Puts back the statics a new process starts with. */
final class ProcessState {
    static void reset() {
        BaseActivity.initialized = false;
        BaseActivity.immersiveMode = false;
        BaseActivity.first = null;
        BaseActivity.current = null;
        MainActivity.instance = null;
        MainActivity.checkStarted = false;
        AppUtils.ready = false;
        FortuneDatabase.instance = null;
        UserStore.instance = null;
        BillingManager.instance = null;
        SubscriptionState.instance = null;
        InstallReferrerHandler.sharedInstance = null;
        ActivityLifecycleTracker.instance = null;
    }
}
