package com.rennovan.easytouch.datamodel;

/**
 * Interface to listen to an integer change.
 */
public interface IntChangeListener {
    /**
     * Called with the new value each time the watched integer changes.
     */
    void onChanged(int value);
}
