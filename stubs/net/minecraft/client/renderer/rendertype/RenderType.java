// Stand-in for Minecraft 26.1: RenderType; declaration only.
package net.minecraft.client.renderer.rendertype;

public final class RenderType {
    private RenderType() {}
}
