/*
 * Carries one chart change for one atlas from server to client: which atlas (atlasId), which chart
 * cell (key) and that cell's new content (entry). AtlasNetworking registers it clientbound with a
 * 256 KiB cap, well below the full-sync cap.
 */
package dev.evdanex.atlas.network;

import dev.evdanex.atlas.Atlas;
import dev.evdanex.atlas.data.ChartEntry;
import dev.evdanex.atlas.data.ChartKey;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record AtlasChunkDeltaS2C(UUID atlasId, ChartKey key, ChartEntry entry) implements CustomPacketPayload {

    public static final Type<AtlasChunkDeltaS2C> TYPE = new Type<>(Atlas.id("atlas_chunk_delta"));

    /**
     * The three fields are written and read in this order and then passed to the constructor, so
     * these lines must follow the record's component order; key and entry go through their Codec,
     * and cast() lets that plain ByteBuf codec be used where the registry-aware buffer is
     * expected.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AtlasChunkDeltaS2C> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, AtlasChunkDeltaS2C::atlasId,
            ByteBufCodecs.fromCodec(ChartKey.CODEC).cast(), AtlasChunkDeltaS2C::key,
            ByteBufCodecs.fromCodec(ChartEntry.CODEC).cast(), AtlasChunkDeltaS2C::entry,
            AtlasChunkDeltaS2C::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
