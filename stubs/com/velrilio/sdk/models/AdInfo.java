// Stand-in for the host SDK's ad info: keeps the network option (ADN name, rit id, eCPM) an adapter
// fills in when its ad shows.
package com.velrilio.sdk.models;

import java.util.HashMap;
import java.util.Map;

public class AdInfo {

    private final Map<String, Object> networkOption = new HashMap<>();

    public void fillNetWorkOption(Map<String, Object> option) {
        if (option != null) {
            networkOption.putAll(option);
        }
    }

    public Map<String, Object> getNetworkOption() {
        return networkOption;
    }
}
