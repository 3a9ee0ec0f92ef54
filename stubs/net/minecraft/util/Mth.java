// Host stand-in for Minecraft's Mth.
package net.minecraft.util;

public final class Mth {

    private Mth() {
    }

    public static int m_14167_(float value) {
        return (int) Math.ceil(value);
    }
}
