/*
 * Runs a caller-supplied task on the main thread and then repeats it every 30 seconds until
 * stopped; the wrapping runnable reschedules itself after each run.
 */
package landezo.matrixtelematics.com.matrixfleet.utils;

import android.os.Handler;
import android.os.Looper;

public class UiUpdater {
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int UPDATE_INTERVAL = 30*1000;
    private Runnable mStatusChecker;

    public UiUpdater(final Runnable uiUpdater) {
        mStatusChecker = new Runnable() {
            @Override
            public void run() {
                uiUpdater.run();
                // Posting this wrapper, not the caller's task, is what lets stopUpdates find and
                // remove the pending repeat.
                mHandler.postDelayed(this, UPDATE_INTERVAL);
            }
        };
    }

    public synchronized void startUpdates(){
        // Runs the first update immediately on the calling thread; later runs happen on the main
        // looper.
        mStatusChecker.run();
    }

    public synchronized void stopUpdates(){
        mHandler.removeCallbacks(mStatusChecker);
    }
}
