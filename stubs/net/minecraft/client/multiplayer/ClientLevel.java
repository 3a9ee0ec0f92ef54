// Host stand-in for Minecraft's ClientLevel.
package net.minecraft.client.multiplayer;

public class ClientLevel {

    private final int minBuildHeight;
    private final int maxBuildHeight;
    /**
     * Fixed here; the real client's game time advances as the game runs.
     */
    private final long gameTime;

    public ClientLevel(int minBuildHeight, int maxBuildHeight, long gameTime) {
        this.minBuildHeight = minBuildHeight;
        this.maxBuildHeight = maxBuildHeight;
        this.gameTime = gameTime;
    }

    public int m_141937_() {
        return minBuildHeight;
    }

    public int m_151558_() {
        return maxBuildHeight;
    }

    public long m_46467_() {
        return gameTime;
    }
}
