// Recruits replacement: RecruitsDiplomacyManager.
package com.talhanation.recruits.world;

import java.util.HashMap;
import java.util.Map;

public class RecruitsDiplomacyManager {

    private final Map<String, DiplomacyStatus> relations = new HashMap<>();

    public void setRelation(String faction, String otherFaction, DiplomacyStatus status) {
        relations.put(faction + "|" + otherFaction, status);
        relations.put(otherFaction + "|" + faction, status);
    }

    public DiplomacyStatus getRelation(String faction, String otherFaction) {
        return relations.getOrDefault(faction + "|" + otherFaction, DiplomacyStatus.NEUTRAL);
    }

    public enum DiplomacyStatus {
        NEUTRAL, ALLY, ENEMY
    }
}
