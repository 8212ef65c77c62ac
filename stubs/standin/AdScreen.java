// Shared by the ad SDK stand-ins of stubs/ (Buad's com.bytedance.sdk.openadsdk and GDT's com.qq.e): how their ads
// show themselves here. An interstitial or a video is a Dialog holding the ad's View, a video plays for a few
// seconds of the main looper's clock, and a splash ends by itself after a few seconds. An ad's creative is a plain
// panel of its own colour with its name on it.
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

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

    // The ad's creative: name in white on one solid colour, half as bright while pressed. It takes all the room that
    // it is given, as a plain View does.
    public static View creative(Context context, String name, int color) {
        TextView view = new TextView(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(getDefaultSize(0, widthSpec), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getDefaultSize(0, heightSpec), MeasureSpec.EXACTLY));
            }
        };
        view.setText(name);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        StateListDrawable background = new StateListDrawable();
        int pressed = 0xFF000000 | color >> 1 & 0x7F7F7F;
        background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(pressed));
        background.addState(new int[0], new ColorDrawable(color));
        view.setBackground(background);
        return view;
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
