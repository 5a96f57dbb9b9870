// Stand-in for Minecraft 26.1: PoseStack; declaration only, nothing is rendered here.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class PoseStack {
    public Pose last() {
        throw new UnsupportedOperationException("stand-in: no renderer");
    }

    public interface Pose {
        Matrix4f pose();
    }
}
