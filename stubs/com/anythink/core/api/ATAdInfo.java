// Stand-in for the TopOn SDK (an ad service, not rebuilt here): the ad a callback is about.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;
    private final String scenarioId;

    public ATAdInfo(String placementId, String scenarioId) {
        this.placementId = placementId;
        this.scenarioId = scenarioId;
    }

    @Override
    public String toString() {
        return "{\"placement_id\":\"" + placementId + "\",\"scenario_id\":\"" + scenarioId + "\"}";
    }
}
