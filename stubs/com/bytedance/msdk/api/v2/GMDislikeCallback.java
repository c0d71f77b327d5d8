// Stand-in for the GroMore SDK's dislike callback.
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {

    void onSelected(int position, String reason);

    void onCancel();

    void onRefuse();

    void onShow();
}
