/*
 * Keeps one process-wide list of refresh listeners. Callers register with addListener, and
 * notifyRefresh calls each registered onRefresh in registration order on the calling thread. The
 * list holds strong references, so a listener stays reachable until removeListener or
 * removeAllListener drops it.
 */
package com.syronor.qsg.util;

import java.util.ArrayList;
import java.util.List;

public class RefreshUserInfoListenerManager {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private volatile static RefreshUserInfoListenerManager mInstance;

    /**
     * A plain ArrayList with no locking; adding or removing listeners from inside onRefresh during
     * notifyRefresh throws ConcurrentModificationException.
     */
    private List<OnRefreshListener> mList;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private RefreshUserInfoListenerManager() {
        mList = new ArrayList<>();
    }

    public static RefreshUserInfoListenerManager getInstance() {
        if (mInstance == null) {
            synchronized (RefreshUserInfoListenerManager.class) {
                if (mInstance == null) {
                    mInstance = new RefreshUserInfoListenerManager();
                }

            }
        }
        return mInstance;
    }

    /**
     * A listener already present (by equals) is not added again, so each one is notified once per
     * notifyRefresh.
     */
    public void addListener(OnRefreshListener listener) {
        if (!mList.contains(listener)) {
            mList.add(listener);
        }
    }

    public void removeListener(OnRefreshListener listener) {
        if (mList.contains(listener)) {
            mList.remove(listener);
        }
    }

    public void removeAllListener(){
        mList.clear();
    }

    public void notifyRefresh() {
        for (OnRefreshListener listener : mList) {
            listener.onRefresh();
        }
    }


}
