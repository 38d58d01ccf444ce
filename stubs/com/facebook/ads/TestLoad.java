// Stand-in (stubs/) for the Facebook Audience Network SDK: the load answer its ads share.
package com.facebook.ads;

import com.google.android.gms.ads.internal.TestAds;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

final class TestLoad {

    private TestLoad() {
    }

    /**
     * Answers later on the main looper: loaded for a placement id of the form digits_digits, else
     * an invalid-placement error. A destroyed ad reports nothing.
     */
    static void loadLater(Ad ad, BooleanSupplier destroyed, Supplier<? extends AdListener> listener,
                          Runnable onLoaded) {
        TestAds.answerLater(TestAds.isFacebookPlacementId(ad.getPlacementId()), () -> {
            if (destroyed.getAsBoolean()) return;
            onLoaded.run();
            if (listener.get() != null) {
                listener.get().onAdLoaded(ad);
            }
        }, () -> {
            if (destroyed.getAsBoolean()) return;
            if (listener.get() != null) {
                listener.get().onError(ad, AdError.invalidPlacementId());
            }
        });
    }
}
