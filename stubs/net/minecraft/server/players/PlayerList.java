// Host stand-in for Minecraft's PlayerList; no players join the stand-in server.
package net.minecraft.server.players;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {

    /**
     * Always empty in this stub, unlike Minecraft's list of joined players.
     */
    public List<ServerPlayer> m_11314_() {
        return List.of();
    }
}
