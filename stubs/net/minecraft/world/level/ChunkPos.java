// Host stand-in for Minecraft's ChunkPos.
package net.minecraft.world.level;

public class ChunkPos {

    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    public int m_151390_() {
        return f_45578_ * 16 + 8;
    }

    public int m_151393_() {
        return f_45579_ * 16 + 8;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChunkPos pos && pos.f_45578_ == f_45578_ && pos.f_45579_ == f_45579_;
    }

    @Override
    public int hashCode() {
        // Simpler hash than Minecraft's; equal positions still hash equally.
        return 31 * f_45578_ + f_45579_;
    }
}
