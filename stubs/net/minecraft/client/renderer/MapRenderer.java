// Stand-in for Minecraft 26.1: MapRenderer; prepares map textures, draws nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.state.MapRenderState;
import net.minecraft.client.resources.MapTextureManager;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapRenderer {
    private final MapTextureManager textures;

    public MapRenderer(MapTextureManager textures) {
        this.textures = textures;
    }

    public void extractRenderState(MapId id, MapItemSavedData data, MapRenderState state) {
        // Sets only the texture; the game also gathers the map's decorations.
        state.texture = textures.prepareMapTexture(id, data);
    }

    public void render(MapRenderState state, PoseStack poseStack, SubmitNodeCollector collector, boolean active, int light) {
        throw new UnsupportedOperationException("stand-in: no renderer");
    }
}
