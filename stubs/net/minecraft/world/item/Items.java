// Host stand-in for Minecraft's Items.
package net.minecraft.world.item;

public final class Items {

    public static final Item f_42727_ = new Item("banner");

    private Items() {
    }
}
