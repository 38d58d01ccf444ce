package com.valviza.fast.free.vpn.ad.admob.nativetemplate;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Draws a native ad's headline, body and call to action into views it builds itself. A text the
 * ad lacks hides its view.
 */
public class TemplateView extends FrameLayout {

    private TextView headlineView;
    private TextView bodyView;
    private Button callToActionView;
    private NativeTemplateStyle styles;

    public TemplateView(Context context) {
        super(context);
        initView(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        headlineView = new TextView(context);
        headlineView.setTypeface(Typeface.DEFAULT_BOLD);
        bodyView = new TextView(context);
        callToActionView = new Button(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        content.addView(headlineView, params);
        content.addView(bodyView, new LinearLayout.LayoutParams(params));
        content.addView(callToActionView, new LinearLayout.LayoutParams(params));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        bindText(headlineView, nativeAd.getHeadline());
        bindText(bodyView, nativeAd.getBody());
        bindText(callToActionView, nativeAd.getCallToAction());
    }

    private void bindText(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setText("");
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
