package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in, not an ad SDK: what the Google and Facebook ad stand-ins share. Loads answer on the
 * main looper; failLoads, set only by tests, makes every load fail.
 */
public final class AdStandIn {
    public static boolean failLoads = false;

    private AdStandIn() {
    }

    /** Runs the load result later on the main looper, as the SDKs report on the UI thread. */
    public static void post(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }

    /** The blank ad: a plain view with the word "Ad". */
    public static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }
}
