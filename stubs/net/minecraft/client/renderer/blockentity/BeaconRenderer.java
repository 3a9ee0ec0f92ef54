// Host stand-in for Minecraft's BeaconRenderer; a renderer is not rebuilt.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Arrays;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

public final class BeaconRenderer {

    private BeaconRenderer() {
    }

    public static void m_112184_(PoseStack pose, MultiBufferSource buffers, ResourceLocation texture, float partialTick,
            float textureScale, long gameTime, int yOffset, int height, float[] color, float beamRadius, float glowRadius) {
        // Only records offset, height and colour; Minecraft draws the textured beam.
        buffers.draw("beam from " + yOffset + " height " + height + " color " + Arrays.toString(color), pose);
    }
}
