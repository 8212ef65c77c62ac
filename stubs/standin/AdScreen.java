// Shared by the ad SDK stand-ins of stubs/ (Buad's com.bytedance.sdk.openadsdk and GDT's com.qq.e): how their ads
// show themselves here. An interstitial or a video is a Dialog holding the ad's View, a video plays for a few
// seconds of the main looper's clock, and a splash ends by itself after a few seconds.
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdScreen {
    public static final long VIDEO_MILLIS = 5000;
    public static final long SPLASH_MILLIS = 3000;
    public static final int NO_AD = 40006;

    public interface Events {
        default void onClick() {
        }

        default void onEnd() {
        }

        void onClose(boolean ended);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    // A load for an empty ad id fails (with NO_AD and a message), any other succeeds.
    public static boolean refuses(String adId) {
        return adId == null || adId.isEmpty();
    }

    public static void later(Runnable action, long millis) {
        MAIN.postDelayed(action, millis);
    }

    // Shows the view in a Dialog: a click on it is onClick, playMillis later (when above 0) onEnd,
    // and dismissing the Dialog is onClose, told whether the play had ended.
    public static Dialog show(Activity activity, View view, long playMillis, final Events events) {
        final boolean[] ended = {false};
        final Runnable end = () -> {
            ended[0] = true;
            events.onEnd();
        };
        view.setOnClickListener(v -> events.onClick());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            MAIN.removeCallbacks(end);
            events.onClose(ended[0]);
        });
        if (playMillis > 0) {
            later(end, playMillis);
        }
        dialog.show();
        return dialog;
    }
}
