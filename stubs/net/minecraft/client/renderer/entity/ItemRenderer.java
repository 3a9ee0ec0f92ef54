// Host stand-in for Minecraft's ItemRenderer; a renderer is not rebuilt.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemRenderer {

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
            MultiBufferSource buffers, ClientLevel level, int seed) {
        // Only records the stack; Minecraft renders its model with light and overlay.
        buffers.draw("item " + stack, pose);
    }
}
