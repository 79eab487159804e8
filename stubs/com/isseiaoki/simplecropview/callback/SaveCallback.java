// Stand-in for SimpleCropView's SaveCallback (com.isseiaoki:simplecropview), not served by any registry.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback {
    void onSuccess(Uri outputUri);
    void onError();
}
