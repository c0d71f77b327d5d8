// Stand-in for the GroMore SDK's reward item; the stand-in's full-screen ads give no rewards.
package com.bytedance.msdk.api.reward;

public interface RewardItem {
}
