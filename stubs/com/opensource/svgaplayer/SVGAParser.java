// Stand-in (stubs/) for the SVGA animation player: reads an animation asset and answers on the main looper.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void parse(String assetName, final ParseCompletion callback) {
        byte[] bytes;
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
        } catch (IOException | RuntimeException e) {
            bytes = null;
        }
        // Unlike the SVGA library, which decodes the animation, this stub keeps the raw bytes
        // undecoded: any readable non-empty asset completes, others reach onError.
        final SVGAVideoEntity entity = bytes == null || bytes.length == 0 ? null : new SVGAVideoEntity(bytes);
        mainHandler.post(() -> {
            if (entity == null) {
                callback.onError();
            } else {
                callback.onComplete(entity);
            }
        });
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
