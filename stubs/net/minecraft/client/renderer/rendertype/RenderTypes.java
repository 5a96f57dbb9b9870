// Stand-in for Minecraft 26.1: RenderTypes; declaration only, nothing is rendered here.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private RenderTypes() {}

    public static RenderType text(Identifier texture) {
        throw new UnsupportedOperationException("stand-in: no renderer");
    }
}
