/*
 * Second step of the AdMob retry chain: on the activity's UI thread, it calls retryAdmobFull with
 * the task's activity and context.
 */
package com.rennovan.easytouch.ads;

class AdmobFullRetryRunnable implements Runnable {
    final AdmobFullRetryTask task;

    AdmobFullRetryRunnable(AdmobFullRetryTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.manager.retryAdmobFull(task.activity, task.context);
    }
}
