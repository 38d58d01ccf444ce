// Stand-in helper (stubs/) shared by the ad stand-ins: ad id checks, answers posted later on the main looper, the "Test ad" views.
package com.google.android.gms.ads.internal;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.LoadAdError;

import java.util.regex.Pattern;

public final class TestAds {

    public static final String TEST_AD_TEXT = "Test ad";
    public static final String CLOSE_TEXT = "Close";
    public static final String ADMOB_DOMAIN = "com.google.android.gms.ads";

    private static final Pattern ADMOB_UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");
    private static final Pattern FACEBOOK_PLACEMENT_ID = Pattern.compile("\\d+_\\d+");

    private TestAds() {
    }

    /**
     * Loads here pass or fail on id format alone, where the real SDKs ask their ad servers and can
     * also report no fill.
     */
    public static boolean isAdMobUnitId(String id) {
        return id != null && ADMOB_UNIT_ID.matcher(id).matches();
    }

    public static boolean isFacebookPlacementId(String id) {
        return id != null && FACEBOOK_PLACEMENT_ID.matcher(id).matches();
    }

    public static LoadAdError invalidAdUnitIdError() {
        return new LoadAdError(1, "Invalid ad unit ID", ADMOB_DOMAIN);
    }

    /**
     * Runs onLoaded or onFailed on the main looper after the caller has returned.
     */
    public static void answerLater(boolean valid, Runnable onLoaded, Runnable onFailed) {
        new Handler(Looper.getMainLooper()).post(valid ? onLoaded : onFailed);
    }

    public static TextView newTestAdText(Context context) {
        TextView textView = new TextView(context);
        textView.setText(TEST_AD_TEXT);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Shows a full-screen "Test ad" dialog; its Close button or back dismisses it, and every
     * dismissal runs onClosed once.
     */
    public static Dialog showTestAdDialog(Context context, Runnable onClosed) {
        // The SDKs open their own ad screen; here a plain dialog with fixed text is shown instead.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Context themed = dialog.getContext();

        LinearLayout root = new LinearLayout(themed);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView text = newTestAdText(themed);
        text.setTextSize(24);
        root.addView(text, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button close = new Button(themed);
        close.setText(CLOSE_TEXT);
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(d -> {
            if (onClosed != null) {
                onClosed.run();
            }
        });
        dialog.show();
        return dialog;
    }
}
