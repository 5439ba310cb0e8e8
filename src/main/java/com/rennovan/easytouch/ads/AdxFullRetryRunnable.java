/*
 * Second step of the Adx retry chain: on the activity's UI thread, it calls retryAdxFull with the
 * task's activity and context.
 */
package com.rennovan.easytouch.ads;

class AdxFullRetryRunnable implements Runnable {
    final AdxFullRetryTask task;

    AdxFullRetryRunnable(AdxFullRetryTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.manager.retryAdxFull(task.activity, task.context);
    }
}
