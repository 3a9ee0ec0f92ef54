package com.caldalor.siegesystemfix;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Entry point for the SiegeSystemFix mod.
 *
 * Registers the server config. Core chunks are persisted per claim and updated with <code>/setcorechunk</code>.
 */
@Mod(SiegeSystemFixMod.MOD_ID)
public class SiegeSystemFixMod {

    public static final String MOD_ID = "siegesystemfix";

    public SiegeSystemFixMod() {
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.SERVER,
                SiegeSystemFixServerConfig.SERVER_SPEC,
                MOD_ID + "-server.toml");
    }
}
