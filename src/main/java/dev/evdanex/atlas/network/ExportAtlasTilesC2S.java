package dev.evdanex.atlas.network;

import dev.evdanex.atlas.Atlas;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Client -> server: export a set of selected atlas tiles under the given name.
 *
 * tileXs/tileZs are parallel lists of tile coordinates.
 * Each list is capped at 64 entries and the name at 32 characters.
 */
public record ExportAtlasTilesC2S(List<Integer> tileXs, List<Integer> tileZs, String name) implements CustomPacketPayload {

    public static final int MAX_TILES = 64;
    public static final int MAX_NAME = 32;
    public static final Type<ExportAtlasTilesC2S> TYPE = new Type<>(Atlas.id("export_atlas_tiles"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ExportAtlasTilesC2S> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list(MAX_TILES)), ExportAtlasTilesC2S::tileXs,
            ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list(MAX_TILES)), ExportAtlasTilesC2S::tileZs,
            ByteBufCodecs.stringUtf8(MAX_NAME), ExportAtlasTilesC2S::name,
            ExportAtlasTilesC2S::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
