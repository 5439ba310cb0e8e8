/*
 * Builds a second EasyTouchApplication by hand and attaches it, through reflection because
 * attachBaseContext is protected, to the running application's base context, then runs onCreate so
 * it loads whatever was stored. Tests call it to read back persisted values rather than those the
 * live application holds in memory.
 */
package com.rennovan.easytouch.settings;

import android.content.Context;
import android.content.ContextWrapper;


import com.rennovan.easytouch.EasyTouchApplication;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * A new EasyTouchApplication over the running one's base context (and so its preferences), as a
 * restart of the application would make it.
 */
final class AppRestart {
    static EasyTouchApplication restart() throws Exception {
        EasyTouchApplication old = (EasyTouchApplication) RuntimeEnvironment.getApplication();
        EasyTouchApplication fresh = new EasyTouchApplication();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(fresh, old.getBaseContext());
        // onCreate must come after attaching, since any preference read inside it goes through the
        // base context.
        fresh.onCreate();
        return fresh;
    }
}
