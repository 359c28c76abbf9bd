/*
 * Adapts one stored object to several callback interfaces. Each method casts that object to the
 * type it needs and forwards to it, so an instance only works through the interface that matches
 * what it was built with. The window-insets method caches two inset sets on an InsetsState and
 * pushes them to that state's listeners only when they change. The commit-content method turns
 * input-method content into a ClipData payload and offers it to a content target.
 */
package androidx.lifecycle.viewmodel.compose;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.compose.runtime.State;
import androidx.core.view.a2_2;
import androidx.core.view.d2_2;
import androidx.core.view.e_2;
import androidx.core.view.u0_2;
import androidx.core.view.v;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.work.impl.WorkDatabase;

import callbacks.ValueConsumer;

import graphics.Insets;

import app.ime.CommitContentListener;
import app.ime.ContentInfo;

import insets.InsetsListener;
import insets.InsetsState;

import io.github.alexzhirkevich.compottie.dynamic.PropertyProvider;
import io.github.alexzhirkevich.compottie.internal.AnimationState;
import io.github.alexzhirkevich.compottie.internal.animation.AnimatedNumberKt;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal._UtilJvmKt;

import results.ResultListener;

import widget.ContentTarget;

public final class c_2 implements ValueConsumer, SupportSQLiteOpenHelper.Factory, ResultListener, PropertyProvider, EventListener.Factory, CommitContentListener, v {

    /**
     * This is the single wrapped target; its real type depends on which interface method the
     * instance is used through.
     */
    public final Object object;

    public c_2(Object obj) {
        this.object = obj;
    }

    /**
     * The State's value is read on every call, so t goes to the function held at call time rather
     * than at construction.
     */
    @Override
    public final void accept(Object t) {
        ((Function1) ((State) this.object).getValue()).invoke(t);
    }

    @Override
    public final Object invoke(AnimationState state, Object value) {
        // The value must be a Float, or the cast throws ClassCastException.
        return AnimatedNumberKt.a((PropertyProvider) this.object, state, (Float) value);
    }

    @Override
    public final EventListener create(Call call) {
        return _UtilJvmKt.b((EventListener) this.object, call);
    }

    @Override
    public final SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return ((WorkDatabase.Companion) null).a((Context) this.object, configuration);
    }

    @Override
    public final d2_2 onApplyWindowInsets(View view, d2_2 windowInsets) {
        ArrayList arrayList;
        InsetsState insetsState = (InsetsState) this.object;
        arrayList = insetsState.listeners;
        a2_2 impl = windowInsets.a;
        // The visible insets come from impl.g and the ignoring insets from impl.h, each with the
        // same two type masks, so both sets describe the same inset types.
        Insets visibleInsets = Insets.of(impl.g(519), impl.g(64));
        Insets ignoringInsets = Insets.of(impl.h(519), impl.h(64));
        // Only notify the listeners when either set of insets changed
        if (!visibleInsets.equals(insetsState.insets) || !ignoringInsets.equals(insetsState.insetsIgnoring)) {
            insetsState.insets = visibleInsets;
            insetsState.insetsIgnoring = ignoringInsets;
            // Listeners are walked from last to first, and each one receives both new inset sets
            // before its update() runs.
            for (int size = arrayList.size() - 1; size >= 0; size--) {
                InsetsListener insetsListener = (InsetsListener) arrayList.get(size);
                insetsListener.insets = visibleInsets;
                insetsListener.insetsIgnoring = ignoringInsets;
                insetsListener.update();
            }
        }
        // The incoming insets are returned unchanged, so this listener leaves them for the rest of
        // the view tree.
        return windowInsets;
    }

    @Override
    public final boolean onCommitContent(ContentInfo inputContentInfo, int flags, Bundle opts) {
        androidx.core.view.d_2 contentInfoCompatBuilder;
        ContentTarget contentTarget = (ContentTarget) this.object;
        // When the low bit of flags is set, requestPermission() runs first; if it throws, the
        // content is refused with false and nothing else happens.
        if ((flags & 1) != 0) {
            try {
                ((InputContentInfo) inputContentInfo.info.b).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo platformInfo = (InputContentInfo) inputContentInfo.info.b;
            // The caller's opts is copied, or a new Bundle is created when it is null, before the
            // platform info is added, so the caller's Bundle is never modified.
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", platformInfo);
        }
        androidx.core.view.c_2 contentInfoImpl = inputContentInfo.info;
        androidx.core.view.c_2 contentInfoImpl2 = inputContentInfo.info;
        // The ClipData takes its description, and its single item's URI, from the platform
        // InputContentInfo.
        ClipData clipData = new ClipData(((InputContentInfo) contentInfoImpl.b).getDescription(), new ClipData.Item(((InputContentInfo) contentInfoImpl2.b).getContentUri()));
        // From API 31 a c_2 builder is used and below that an e_2; each is given the ClipData and
        // the value 2 before the link URI and extras are set.
        if (Build.VERSION.SDK_INT >= 31) {
            contentInfoCompatBuilder = new androidx.core.view.c_2(clipData, 2);
        } else {
            e_2 contentInfoCompatBuilder2 = new e_2();
            contentInfoCompatBuilder = contentInfoCompatBuilder2;
            contentInfoCompatBuilder2.b_3 = clipData;
            contentInfoCompatBuilder2.c = 2;
        }
        contentInfoCompatBuilder.j(((InputContentInfo) contentInfoImpl2.b).getLinkUri());
        contentInfoCompatBuilder.setExtras(opts);
        // Success is reported only when u0_2.e returns null for the built content.
        return u0_2.e(contentTarget, contentInfoCompatBuilder.build()) == null;
    }
}
