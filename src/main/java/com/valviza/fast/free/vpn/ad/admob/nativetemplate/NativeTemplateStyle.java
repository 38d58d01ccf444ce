package com.valviza.fast.free.vpn.ad.admob.nativetemplate;

/**
 * Looks for a TemplateView; the default style keeps the view's own.
 */
public class NativeTemplateStyle {

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
