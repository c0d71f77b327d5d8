// Stand-in for the GroMore SDK's config callback: runs once the mediation config has arrived.
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {

    void configLoad();
}
