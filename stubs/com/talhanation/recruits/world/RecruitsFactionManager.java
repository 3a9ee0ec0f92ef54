// Recruits replacement: RecruitsFactionManager.
package com.talhanation.recruits.world;

import java.util.HashMap;
import java.util.Map;

public class RecruitsFactionManager {

    private final Map<String, RecruitsFaction> factions = new HashMap<>();

    public void addFaction(RecruitsFaction faction) {
        factions.put(faction.stringID, faction);
    }

    public RecruitsFaction getFactionByStringID(String stringID) {
        return factions.get(stringID);
    }
}
