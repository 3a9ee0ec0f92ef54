// Recruits replacement: ClaimEvents; the stand-in world has no villagers to send home or let out.
package com.talhanation.recruits;

import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsClaimManager;

import net.minecraft.server.level.ServerLevel;

public final class ClaimEvents {

    public static RecruitsClaimManager recruitsClaimManager;

    private ClaimEvents() {
    }

    public static void sendVillagersHome(ServerLevel level, RecruitsClaim claim) {
    }

    public static void siegeOverVillagers(ServerLevel level, RecruitsClaim claim) {
    }
}
