package dev.evdanex.atlas.mixin.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.evdanex.atlas.cache.ClientAtlasCache;
import dev.evdanex.atlas.data.ChartEntry;
import dev.evdanex.atlas.data.ChartKey;
import dev.evdanex.atlas.mode.AtlasMapMode;
import dev.evdanex.atlas.render.AtlasMapTiles;
import dev.evdanex.atlas.render.HeldAtlasMapSync;
import dev.evdanex.atlas.render.HeldMapPicking;

import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MapRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.MapRenderState;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks the held-map render of the atlas map (map id {@link Integer#MIN_VALUE}).
 *
 * <p>Before vanilla's {@code MapRenderer.render} call, the effective pose is
 * captured for {@link HeldMapPicking}. When held zoom is above 0, every cached
 * chart in the viewed dimension that overlaps the {@code 128×128} quad is
 * submitted as extra geometry, positioned relative to
 * {@link HeldAtlasMapSync#viewOriginX()} / {@link HeldAtlasMapSync#viewOriginZ()}
 * and scaled by the held zoom's blocks-per-pixel.
 *
 * <p>Skipped when zoom = 0, leaving vanilla's rendering alone.
 */
@Mixin(ItemInHandRenderer.class)
public abstract class ItemInHandRendererMapPoseMixin {

    @Unique
    private static final MapRenderState ATLAS$TILE_STATE = new MapRenderState();

    @Inject(
            method = "renderMap(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;ILnet/minecraft/world/item/ItemStack;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/MapRenderer;render(Lnet/minecraft/client/renderer/state/MapRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;ZI)V"))
    private void atlas$captureHeldMapPose(
            final PoseStack poseStack,
            final SubmitNodeCollector nodeCollector,
            final int packedLight,
            final ItemStack stack,
            final CallbackInfo ci) {
        final MapId id = stack.get(DataComponents.MAP_ID);
        if (id == null || id.id() != Integer.MIN_VALUE) {
            return;
        }

        // Stash the effective matrix (model-view stack × current pose) for
        // HeldMapPicking so picking matches what is drawn.
        final Matrix4f effective = new Matrix4f(RenderSystem.getModelViewStack())
                .mul(poseStack.last().pose());
        HeldMapPicking.captureHeldMapPose(effective);

        // bpp is blocks per image pixel: 1 << 0 = vanilla scale, which vanilla
        // already renders, so there is nothing to add.
        final int bpp = 1 << AtlasMapMode.heldZoom();
        if (bpp <= 1) {
            return;
        }

        final UUID atlasId = HeldAtlasMapSync.viewAtlasId();
        final ResourceKey<Level> dim = HeldAtlasMapSync.viewDim();
        if (atlasId == null || dim == null) {
            return;
        }
        final int originX = HeldAtlasMapSync.viewOriginX();
        final int originZ = HeldAtlasMapSync.viewOriginZ();

        final MapRenderer mapRenderer = Minecraft.getInstance().getMapRenderer();
        final Map<ChartKey, ChartEntry> charts = ClientAtlasCache.get(atlasId);
        // Size of one chart in image pixels at the current zoom.
        final float tileSize = 128.0f / bpp;

        for (final Map.Entry<ChartKey, ChartEntry> e : charts.entrySet()) {
            final ChartKey key = e.getKey();
            if (!dim.equals(key.dim())) {
                continue;
            }
            // Chart's top-left corner in image pixels relative to the view origin.
            final float px = (key.pos().x() * 128 - 64 - originX) / (float) bpp;
            final float pz = (key.pos().z() * 128 - 64 - originZ) / (float) bpp;

            // Clip the chart's tile to the 0..128 quad and derive matching UVs.
            final float x0 = Math.max(px, 0.0f);
            final float x1 = Math.min(px + tileSize, 128.0f);
            final float z0 = Math.max(pz, 0.0f);
            final float z1 = Math.min(pz + tileSize, 128.0f);
            if (x0 >= x1 || z0 >= z1) {
                continue;
            }
            final float u0 = (x0 - px) / tileSize;
            final float u1 = (x1 - px) / tileSize;
            final float v0 = (z0 - pz) / tileSize;
            final float v1 = (z1 - pz) / tileSize;

            final MapItemSavedData sd = AtlasMapTiles.buildSavedData(e.getValue().mapColorIndices(), dim);
            mapRenderer.extractRenderState(AtlasMapTiles.syntheticIdFor(key), sd, ATLAS$TILE_STATE);
            final Identifier texture = ATLAS$TILE_STATE.texture;
            if (texture == null) {
                continue;
            }

            nodeCollector.submitCustomGeometry(
                    poseStack,
                    RenderTypes.text(texture),
                    (pose, vc) -> {
                        final Matrix4f m = pose.pose();
                        vc.addVertex(m, x0, z1, -0.005f).setColor(0xFF, 0xFF, 0xFF, 0xFF).setUv(u0, v1).setLight(packedLight);
                        vc.addVertex(m, x1, z1, -0.005f).setColor(0xFF, 0xFF, 0xFF, 0xFF).setUv(u1, v1).setLight(packedLight);
                        vc.addVertex(m, x1, z0, -0.005f).setColor(0xFF, 0xFF, 0xFF, 0xFF).setUv(u1, v0).setLight(packedLight);
                        vc.addVertex(m, x0, z0, -0.005f).setColor(0xFF, 0xFF, 0xFF, 0xFF).setUv(u0, v0).setLight(packedLight);
                    });
        }
    }
}
