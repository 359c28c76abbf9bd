/*
 * Forwards an upload-progress value to a view model together with a fixed tag: kind 0 treats the
 * stored model as a ChatPanelViewModel, and any other kind treats it as an AIViewModel.
 */
package com.ixnebex.huozhongvpn.ViewModels;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function1;

public final class ViewModelUploadProgressCallback implements Function1 {
    public final int kind;
    /**
     * Typed as the common ViewModel base and cast in each branch, so the kind must match the model
     * class passed in, or invoke throws ClassCastException.
     */
    public final ViewModel model;
    public final String tag;

    public ViewModelUploadProgressCallback(ViewModel viewModel, String tag, int kind) {
        this.kind = kind;
        this.model = viewModel;
        this.tag = tag;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0:
                {
                    ChatPanelViewModel model = (ChatPanelViewModel) this.model;
                    // The argument is unboxed from Float, so a null argument throws
                    // NullPointerException before the helper runs.
                    float f = (Float) object;
                    return ChatPanelViewModel$uploadPendingImages$2$uploadSuccess$1.onUploadProgress(model, tag, f);
                }
            default:
                {
                    AIViewModel model = (AIViewModel) this.model;
                    float f = (Float) object;
                    return AIViewModel.onUploadProgress(model, tag, f);
                }
        }
    }
}
