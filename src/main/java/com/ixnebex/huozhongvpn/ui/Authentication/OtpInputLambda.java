/*
 * Text-change handler for one OTP input. Each new string is passed with the captured view model,
 * index, list, text and MutableState to the digit handler of the verify email screen for variant
 * 0, or of the email OTP verification screen for any other variant.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.runtime.MutableState;

import com.ixnebex.huozhongvpn.ViewModels.VerifyOtpViewModel;
import com.ixnebex.huozhongvpn.ui.MyAccount.OTPVerificationForEmailKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class OtpInputLambda implements Function1 {
    public final int variant;
    public final VerifyOtpViewModel viewModel;
    public final int index;
    public final List list;
    public final String text;
    public final MutableState state;

    public OtpInputLambda(VerifyOtpViewModel viewModel, int index, List list, String text, MutableState state, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.index = index;
        this.list = list;
        this.text = text;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Only the handler target differs between the variants; both receive the captured values
        // in the same order, with the new string last.
        switch (this.variant) {
            case 0:
                return VerifyEmailScreenKt.onOtpDigitChanged(this.viewModel, this.index, this.list, this.text, this.state, (String) obj);
            default:
                return OTPVerificationForEmailKt.onOtpDigitChanged(this.viewModel, this.index, this.list, this.text, this.state, (String) obj);
        }
    }
}
