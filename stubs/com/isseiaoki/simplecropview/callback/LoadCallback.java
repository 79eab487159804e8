// Stand-in for SimpleCropView's LoadCallback (com.isseiaoki:simplecropview), not served by any registry.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();
    void onError();
}
