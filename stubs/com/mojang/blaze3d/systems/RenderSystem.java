// Stand-in for Minecraft 26.1: RenderSystem; declaration only, nothing is rendered here.
package com.mojang.blaze3d.systems;

import org.joml.Matrix4fStack;

public final class RenderSystem {
    private RenderSystem() {}

    public static Matrix4fStack getModelViewStack() {
        throw new UnsupportedOperationException("stand-in: no renderer");
    }
}
