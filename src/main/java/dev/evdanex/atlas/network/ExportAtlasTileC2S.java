/*
 * Client request naming one atlas tile by its coordinates; AtlasNetworking hands x and z to
 * AtlasService.exportTileFromView on the server.
 */
package dev.evdanex.atlas.network;

import dev.evdanex.atlas.Atlas;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client -> server request to export the atlas tile at (x, z). */
public record ExportAtlasTileC2S(int x, int z) implements CustomPacketPayload {

    public static final Type<ExportAtlasTileC2S> TYPE = new Type<>(Atlas.id("export_atlas_tile"));

    /**
     * Both coordinates are varints, so values from 0 to 127 take one byte and 300 takes two, while
     * any negative value, such as -1, takes five.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ExportAtlasTileC2S> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ExportAtlasTileC2S::x,
            ByteBufCodecs.VAR_INT, ExportAtlasTileC2S::z,
            ExportAtlasTileC2S::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
