// Host stand-in for Minecraft's MultiBufferSource; draws are only recorded, in order.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {

    void draw(String what, PoseStack pose);

    class BufferSource implements MultiBufferSource {

        public final List<String> drawn = new ArrayList<>();

        @Override
        public void draw(String what, PoseStack pose) {
            drawn.add(what + " at " + pose.translation());
        }

        /**
         * Empty in this stub; the real endBatch flushes buffered draws.
         */
        public void m_109911_() {
        }
    }
}
