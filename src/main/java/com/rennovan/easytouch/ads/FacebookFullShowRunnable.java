/*
 * Final step of the show chain: on the activity's UI thread, it calls showFacebookFull with the
 * task's context.
 */
package com.rennovan.easytouch.ads;

class FacebookFullShowRunnable implements Runnable {
    final FacebookFullShowTask task;

    FacebookFullShowRunnable(FacebookFullShowTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.manager.showFacebookFull(task.context);
    }
}
