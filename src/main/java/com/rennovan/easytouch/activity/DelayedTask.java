package com.rennovan.easytouch.activity;

/**
 * Delayed task class.
 */
class DelayedTask implements Runnable {

    /**
     * run has no body, so posting this task does nothing when it fires.
     */
    @Override
    public void run() {
    }
}
