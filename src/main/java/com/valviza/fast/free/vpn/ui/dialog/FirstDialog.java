/*
 * Shows a full-screen agreement dialog with a checkbox image, links to the terms and privacy
 * pages, and an agree button. The constructor keeps the screen display, and builder() must run
 * next, since it creates the Dialog that setCancelable, show and setAnim use without a null check.
 * Clicks go through onClick, which lets agree through only while the checkbox is on, then closes
 * the dialog and calls the ConfirmListener.
 */
package com.valviza.fast.free.vpn.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valviza.fast.free.vpn.R;
import com.valviza.fast.free.vpn.ui.activity.WebViewActivity;

public class FirstDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private Display display;
    private ConfirmListener mListener;

    private ImageView firstChoose;
    /**
     * Starts true, so agree works unless the user turns the checkbox off first.
     */
    private boolean isChoose=true;

    /**
     * The display is read once here, and builder() later uses it to size the layout.
     */
    public FirstDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @SuppressLint("InflateParams")
    public FirstDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_first_in_layout, null);
        // 获取自定义Dialog布局中的控件

        RelativeLayout firstLl = view.findViewById(R.id.firstLl);
        TextView firstAgree =   view.findViewById(R.id.firstAgree);
        TextView firstTerms =   view.findViewById(R.id.firstTerms);
        TextView firstPrivacy=   view.findViewById(R.id.firstPrivacy);
        // Kept in a field because onClick swaps its image each time it is toggled.
        firstChoose=   view.findViewById(R.id.firstChoose);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // The root layout then gets fixed pixel sizes: on a 1080x1920 display that is 1026 by
        // 1728, and the int cast drops any fraction.
        dialog.setContentView(view);
        // 设置Dialog宽高为屏幕宽高的95%和90%
        firstLl.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.95), (int) (display.getHeight() * 0.9)));

        // Must come after the Dialog is created, since setAnim reads its window.
        setAnim();
        firstAgree.setOnClickListener(this);
        firstTerms.setOnClickListener(this);
        firstPrivacy.setOnClickListener(this);
        firstChoose.setOnClickListener(this);
        return this;
    }

    /**
     * 设置是否可以取消对话框
     */
    public FirstDialog setCancelable(boolean cancel) {

        // Calling this before builder() throws, because dialog is still null.
        dialog.setCancelable(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing(){
        // Returns false before builder() has run, rather than failing on the null dialog.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if(dialog != null)
            dialog.dismiss();
    }


    /**
     * 设置添加确定按钮监听
     */
    public FirstDialog setOnConfirmListener( ConfirmListener mListener) {
        // May stay null, in which case agree only closes the dialog.
        this.mListener = mListener;
        return this;
    }

    private void setAnim() {
        dialog.getWindow().setWindowAnimations(
                R.style.DialogShowStyle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.firstAgree:
                // The dialog is closed before the callback, so the listener runs with it already
                // dismissed.
                if(isChoose){
                    dismiss();
                    if (mListener != null) {
                        mListener.agree( );
                    }
                }
                else
                    Toast.makeText(context,  context.getString(R.string.first_dialog_no_choose), Toast.LENGTH_SHORT).show();
                break;
            case R.id.firstTerms:
                // Terms and privacy open a web page and leave the dialog open, so the user comes
                // back to it.
                WebViewActivity.Companion.start(context,WebViewActivity.Companion.getTERMSOFSERVICE());
                break;
            case R.id.firstPrivacy:
                WebViewActivity.Companion.start(context,WebViewActivity.Companion.getPRIVACYPOLICY());
                break;
            case R.id.firstChoose:
                // Each tap flips the flag and its image together, keeping the icon in step with
                // whether agree will work.
                if(isChoose){
                    isChoose=false;
                    firstChoose.setImageResource(R.mipmap.ic_no_choose);
                }
                else{
                    isChoose=true;
                    firstChoose.setImageResource(R.mipmap.ic_choose);
                }
                break;
        }
    }

    /**
     * agree is called only after a tap on agree while the checkbox is on.
     */
    public interface ConfirmListener {
        void agree( );
    }
}
