/*
 * Declares the server config spec for core sieges: two integer settings, the capture duration and
 * the pause timeout, both in seconds.
 */
package com.caldalor.siegesystemfix;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Server config for custom core chunk siege behavior.
 */
public final class SiegeSystemFixServerConfig {

    public static final ForgeConfigSpec SERVER_SPEC;

    public static final ForgeConfigSpec.IntValue PAUSE_TIMEOUT_SECONDS;
    public static final ForgeConfigSpec.IntValue CAPTURE_DURATION_SECONDS;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Both settings sit between push and pop, so their full keys are
        // core_siege.capture_duration_seconds and core_siege.pause_timeout_seconds.
        builder.push("core_siege");

        // Default 600 s (10 minutes), allowed range 10 to 7200 s; 60 * 60 * 2 is two hours.
        CAPTURE_DURATION_SECONDS = builder
                .comment("How many seconds attackers must actively contest the core chunk to capture the claim.")
                .defineInRange("capture_duration_seconds", 600, 10, 60 * 60 * 2);

        // Default 60 s, allowed range 1 to 36000 s (ten hours).
        PAUSE_TIMEOUT_SECONDS = builder
                .comment("How many seconds attackers may stay out of the core chunk before the siege fails.")
                .defineInRange("pause_timeout_seconds", 60, 1, 60 * 60 * 10);

        builder.pop();

        // build runs after both define calls, so the spec holds both values.
        SERVER_SPEC = builder.build();
    }

    private SiegeSystemFixServerConfig() {
    }
}
