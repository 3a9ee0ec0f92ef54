// Host stand-in for Blaze3D's PoseStack; only the translation is kept.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public class PoseStack {

    private final Deque<double[]> poses = new ArrayDeque<>(List.of(new double[3]));

    public void m_85836_() {
        // Pushes a copy of the top translation, so moves made before the matching pop are undone
        // on pop.
        poses.push(poses.peek().clone());
    }

    public void m_85837_(double x, double y, double z) {
        double[] pose = poses.peek();
        pose[0] += x;
        pose[1] += y;
        pose[2] += z;
    }

    /**
     * Ignores its arguments in this stub; the real PoseStack scales the pose.
     */
    public void m_85841_(float x, float y, float z) {
    }

    public void m_85849_() {
        poses.pop();
    }

    public String translation() {
        double[] pose = poses.peek();
        return pose[0] + " " + pose[1] + " " + pose[2];
    }
}
