package com.valviza.fast.free.vpn.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviza.fast.free.vpn.R;

/**
 * A message dialog with a title, a message and up to two buttons. setHeight goes before builder();
 * the other setters and show() need builder() first. Every part starts hidden and is shown by its
 * own setter.
 */
public class AlertDialog {

    private Context context;
    private Dialog dialog;
    private Display display;
    /**
     * Share of the screen height; 0 leaves the height to the content.
     */
    private float height = 0f;

    private LinearLayout alertLl;
    private TextView alertTitle;
    private TextView alertMsg;
    private TextView alertNegativeBtn;
    private TextView alertPositiveBtn;

    public AlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public AlertDialog setHeight(float height) {
        this.height = height;
        return this;
    }

    @SuppressLint("InflateParams")
    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        alertLl = view.findViewById(R.id.alertLl);
        alertTitle = view.findViewById(R.id.alertTitle);
        alertMsg = view.findViewById(R.id.alertMsg);
        alertNegativeBtn = view.findViewById(R.id.alertNegativeBtn);
        alertPositiveBtn = view.findViewById(R.id.alertPositiveBtn);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // 85% of the screen width; the height is setHeight's share of the screen, else the content's
        alertLl.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85),
                height > 0 ? (int) (display.getHeight() * height) : ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setWindowAnimations(R.style.DialogShowStyle);
        return this;
    }

    public AlertDialog setGone() {
        alertTitle.setVisibility(View.GONE);
        alertMsg.setVisibility(View.GONE);
        alertNegativeBtn.setVisibility(View.GONE);
        alertPositiveBtn.setVisibility(View.GONE);
        return this;
    }

    public AlertDialog setTitle(String title) {
        alertTitle.setText(title);
        alertTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        alertMsg.setText(msg);
        alertMsg.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        setButton(alertNegativeBtn, text, listener);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        setButton(alertPositiveBtn, text, listener);
        return this;
    }

    /**
     * The listener runs first, then the dialog closes.
     */
    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
