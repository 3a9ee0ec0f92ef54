// Recruits replacement: ClientManager, the client's copy of the current claim and of the relations.
package com.talhanation.recruits.client;

import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;

public final class ClientManager {

    public static RecruitsClaim currentClaim;
    public static final RecruitsDiplomacyManager relations = new RecruitsDiplomacyManager();

    private ClientManager() {
    }

    public static RecruitsDiplomacyManager.DiplomacyStatus getRelation(String faction, String otherFaction) {
        return relations.getRelation(faction, otherFaction);
    }
}
