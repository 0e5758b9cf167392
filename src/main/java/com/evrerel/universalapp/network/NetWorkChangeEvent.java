package com.evrerel.universalapp.network;

/**
 * Bus event of a network change: 0 no network, 1 connecting, 2 connected.
 */
public class NetWorkChangeEvent {

    private final int state;

    public NetWorkChangeEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
