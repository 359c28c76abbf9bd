/*
 * Wraps an input connection so that committed rich content goes to a listener first, and the
 * wrapped connection sees it only when the listener declines.
 */
package app.ime;

import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentInputConnection extends InputConnectionWrapper {
    public final CommitContentListener listener;

    public ContentInputConnection(InputConnection inputConnection, CommitContentListener commitContentListener) {
        super(inputConnection, false);
        this.listener = commitContentListener;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        // A null content info reaches the listener as null, not as a wrapped object.
        ContentInfo contentInfo = inputContentInfo == null ? null : new ContentInfo(new androidx.core.view.c_2(inputContentInfo, 13));
        // A true result consumes the commit; false forwards the original, unchanged arguments to
        // the wrapped connection.
        return this.listener.onCommitContent(contentInfo, flags, bundle) ? true : super.commitContent(inputContentInfo, flags, bundle);
    }
}
