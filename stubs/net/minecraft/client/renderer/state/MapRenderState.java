// Stand-in for Minecraft 26.1: MapRenderState, the texture a map is drawn with.
package net.minecraft.client.renderer.state;

import net.minecraft.resources.Identifier;

public class MapRenderState {
    public Identifier texture;
}
