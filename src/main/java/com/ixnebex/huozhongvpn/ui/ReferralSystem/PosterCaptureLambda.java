/*
 * Captures everything a poster view needs so that composable can be called or rerun later with a
 * Composer and an int: the poster response, raw image bytes, overlay positions, poster type,
 * capture controller, a label, a bitmap and a callback. kind comes in through the constructor.
 * Kind 0 calls the poster content function and any other value calls its recompose counterpart.
 * Both branches copy the fields into locals, unbox the Integer argument and forward the same
 * argument list, so the target is the only difference.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.ImageBitmap;

import com.ixnebex.huozhongvpn.Network.PosterResponseV2;
import com.ixnebex.huozhongvpn.ViewModels.OverlayPositions;
import com.ixnebex.huozhongvpn.ViewModels.PosterType;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemUtilities.CaptureController;

import kotlin.jvm.functions.Function1;

import v3.ComposableFunction2;

public final class PosterCaptureLambda implements ComposableFunction2 {
    public final int kind;
    /**
     * Only the array reference is stored, so changes the caller makes to its contents show up on
     * the next invoke.
     */
    public final byte[] imageBytes;
    public final OverlayPositions overlayPositions;
    public final PosterType posterType;
    public final CaptureController captureController;
    public final String text;
    public final ImageBitmap imageBitmap;
    public final Function1 callback;
    /**
     * changed and defaults are stored once and forwarded as they are on every invoke, so each
     * rerun sees the values captured at construction.
     */
    public final int changed;
    public final int defaults;
    public final PosterResponseV2 poster;

    public PosterCaptureLambda(PosterResponseV2 poster, byte[] imageBytes, OverlayPositions overlayPositions, PosterType posterType, CaptureController captureController, String text, ImageBitmap imageBitmap, Function1 callback, int changed, int defaults, int kind) {
        this.kind = kind;
        this.poster = poster;
        this.imageBytes = imageBytes;
        this.overlayPositions = overlayPositions;
        this.posterType = posterType;
        this.captureController = captureController;
        this.text = text;
        this.imageBitmap = imageBitmap;
        this.callback = callback;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * arg1 must be a Composer and arg2 an Integer; a null arg2 throws NullPointerException when it
     * is unboxed.
     */
    @Override // v3.ComposableFunction2
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.kind) {
            case 0: {
                PosterResponseV2 posterResponse = this.poster;
                byte[] bytes = this.imageBytes;
                OverlayPositions positions = this.overlayPositions;
                PosterType type = this.posterType;
                CaptureController controller = this.captureController;
                String label = this.text;
                ImageBitmap bitmap = this.imageBitmap;
                Function1 function = this.callback;
                int changedFlags = this.changed;
                int defaultFlags = this.defaults;
                Composer composer = (Composer) arg1;
                int intValue = ((Integer) arg2).intValue();
                return PosterSystemScreenKt.invokePosterContent(posterResponse, bytes, positions, type, controller, label, bitmap, function, changedFlags, defaultFlags, composer, intValue);
            }
            // Any kind other than 0 lands here, including negative values.
            default: {
                PosterResponseV2 posterResponse = this.poster;
                byte[] bytes = this.imageBytes;
                OverlayPositions positions = this.overlayPositions;
                PosterType type = this.posterType;
                CaptureController controller = this.captureController;
                String label = this.text;
                ImageBitmap bitmap = this.imageBitmap;
                Function1 function = this.callback;
                int changedFlags = this.changed;
                int defaultFlags = this.defaults;
                Composer composer = (Composer) arg1;
                int intValue = ((Integer) arg2).intValue();
                return PosterSystemScreenKt.recomposePosterContent(posterResponse, bytes, positions, type, controller, label, bitmap, function, changedFlags, defaultFlags, composer, intValue);
            }
        }
    }
}
