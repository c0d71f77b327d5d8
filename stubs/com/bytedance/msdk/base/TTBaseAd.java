// Stand-in for the GroMore SDK's per-network ad: one ADN's answer for a placement, as the caller (the
// example or a test) sets it: ADN name, rit id, CPM string, and optionally the list it sits in ("p",
// the backup list, instead of "o"), not express, image mode, interaction type, dislike reasons, and
// what fails ("render", "show" or "video").
package com.bytedance.msdk.base;

public class TTBaseAd {

    private final String adnName;
    private final String ritId;
    private final String cpm;
    private boolean backup;
    private boolean express = true;
    private int imageMode;
    private int interactionType;
    private String[] dislikeReasons = new String[0];
    private String failure;

    public TTBaseAd(String adnName, String ritId, String cpm) {
        this.adnName = adnName;
        this.ritId = ritId;
        this.cpm = cpm;
    }

    public TTBaseAd backup() {
        backup = true;
        return this;
    }

    public TTBaseAd notExpress() {
        express = false;
        return this;
    }

    public TTBaseAd imageMode(int imageMode) {
        this.imageMode = imageMode;
        return this;
    }

    public TTBaseAd interactionType(int interactionType) {
        this.interactionType = interactionType;
        return this;
    }

    public TTBaseAd dislike(String... reasons) {
        dislikeReasons = reasons;
        return this;
    }

    public TTBaseAd failing(String what) {
        failure = what;
        return this;
    }

    public String getAdnName() {
        return adnName;
    }

    public String getAdNetworkRitId() {
        return ritId;
    }

    public String getNetWorkPlatFormCpm() {
        return cpm;
    }

    public boolean isBackup() {
        return backup;
    }

    public boolean isExpressAd() {
        return express;
    }

    public int getImageMode() {
        return imageMode;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String[] getDislikeReasons() {
        return dislikeReasons;
    }

    public boolean fails(String what) {
        return what.equals(failure);
    }
}
