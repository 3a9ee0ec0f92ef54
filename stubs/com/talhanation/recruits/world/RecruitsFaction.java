// Recruits replacement: RecruitsFaction.
package com.talhanation.recruits.world;

import java.util.UUID;

public class RecruitsFaction {

    final String stringID;
    private final UUID teamLeaderUUID;

    public RecruitsFaction(String stringID, UUID teamLeaderUUID) {
        this.stringID = stringID;
        this.teamLeaderUUID = teamLeaderUUID;
    }

    public UUID getTeamLeaderUUID() {
        return teamLeaderUUID;
    }

    public boolean equalsFaction(RecruitsFaction other) {
        return other != null && stringID.equals(other.stringID);
    }
}
