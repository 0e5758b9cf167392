/*
 * Tracks the current network type and pushes changes to registered observers. notifyNetObserver
 * updates the stored type and calls every observer in registration order, but only when the type
 * differs from the last one.
 */
package com.fenvato.common.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态观察者，网络类型 0 表示无网络
 */
public class NetObserverManager {

    private static NetObserverManager instance = new NetObserverManager();
    /**
     * -1 means not yet known. isNetConnection counts it as connected, because only 0 means no
     * network.
     */
    private int currentNetType = -1;

    private List<NetConnectionObserver> observerList = new ArrayList<>();

    public interface NetConnectionObserver {
        void updateNetStatus(int statusType);
    }

    /**
     * Updates the type without notifying, so a later notifyNetObserver with the same value is
     * skipped.
     */
    public void setCurrentNetType(int type) {
        this.currentNetType = type;
    }

    public int getCurrentNetType() {
        return currentNetType;
    }

    public boolean isNetConnection() {
        return currentNetType != 0;
    }

    public static NetObserverManager getInstance() {
        if (null == instance) {
            instance = new NetObserverManager();
        }
        return instance;
    }

    public void addNetObserver(NetConnectionObserver observer) {
        if (observerList != null && !observerList.contains(observer)) {
            this.observerList.add(observer);
        }
    }

    public void removeNetObserver(NetConnectionObserver observer) {
        if (observerList != null && observerList.contains(observer)) {
            this.observerList.remove(observer);
        }
    }

    public void notifyNetObserver(int netType) {
        if (currentNetType == netType) {
            return;
        }
        this.currentNetType = netType;
        if ((observerList == null) || observerList.isEmpty()) {
            return;
        }
        // Iterates the live list, so an observer must not add or remove observers from inside
        // updateNetStatus.
        for (NetConnectionObserver observer : observerList) {
            observer.updateNetStatus(currentNetType);
        }
    }
}
