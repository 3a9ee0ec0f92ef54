// Recruits replacement: RecruitsServerConfig.
package com.talhanation.recruits.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class RecruitsServerConfig {

    public static final ForgeConfigSpec.IntValue SiegeClaimsRecruitsAmount = new ForgeConfigSpec.Builder()
            .defineInRange("SiegeClaimsRecruitsAmount", 3, 1, Integer.MAX_VALUE);

    private RecruitsServerConfig() {
    }
}
