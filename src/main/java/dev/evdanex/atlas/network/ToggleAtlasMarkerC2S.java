/*
 * Client request to toggle an atlas marker near (x, z); AtlasNetworking forwards all three ints to
 * AtlasService.toggleMarker on the server.
 */
package dev.evdanex.atlas.network;

import dev.evdanex.atlas.Atlas;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client -> server request to toggle a marker at (x, z), with hitRadius as the pick radius. */
public record ToggleAtlasMarkerC2S(int x, int z, int hitRadius) implements CustomPacketPayload {

    public static final Type<ToggleAtlasMarkerC2S> TYPE = new Type<>(Atlas.id("toggle_atlas_marker"));

    /**
     * x, z and hitRadius are written as varints in that order and read back into the constructor
     * in the same order, so reordering a line here swaps values on the server; a small radius such
     * as 8 costs one byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleAtlasMarkerC2S> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ToggleAtlasMarkerC2S::x,
            ByteBufCodecs.VAR_INT, ToggleAtlasMarkerC2S::z,
            ByteBufCodecs.VAR_INT, ToggleAtlasMarkerC2S::hitRadius,
            ToggleAtlasMarkerC2S::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
