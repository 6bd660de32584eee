/*
 * Tracks, in one process-wide instance, whether each of four sync steps has finished, so callers
 * can set the flags one by one or all at once and ask whether every step is done.
 */
package com.syronor.qsg.login;

public class LoginSyncProgressStatus {

    private volatile boolean mSyncCat = false;
    private volatile boolean mSyncTag = false;
    private volatile boolean mSyncEvent = false;
    private volatile boolean mSyncCheckIn = false;

    /**
     * The nested holder is initialized only on the first getInstance call, and the JVM's class
     * initialization makes that single construction thread-safe.
     */
    private static class HelperInstance {
        private static volatile LoginSyncProgressStatus INSTANCE = new LoginSyncProgressStatus();
    }

    private LoginSyncProgressStatus() {
    }

    public static LoginSyncProgressStatus getInstance() {
        return LoginSyncProgressStatus.HelperInstance.INSTANCE;
    }

    public synchronized void setSyncCat(boolean cat) {
        mSyncCat = cat;
    }

    public synchronized void setSyncTag(boolean tag) {
        mSyncTag = tag;
    }

    public synchronized void setSyncEvent(boolean event) {
        mSyncEvent = event;
    }

    public synchronized void setSyncCheckIn(boolean checkIn) {
        mSyncCheckIn = checkIn;
    }

    public synchronized void resetStatus() {
        mSyncCat = false;
        mSyncTag = false;
        mSyncEvent = false;
        mSyncCheckIn = false;
    }

    public synchronized void matchStatus() {
        mSyncCat = true;
        mSyncTag = true;
        mSyncEvent = true;
        mSyncCheckIn = true;
    }

    /**
     * Returns true only when all four flags are true; for example, after resetStatus and then
     * three of the setters called with true, it still returns false.
     */
    public synchronized boolean checkMatchStatus() {
        if (mSyncCat && mSyncTag && mSyncEvent && mSyncCheckIn) {
            return true;
        }
        return false;
    }
}
