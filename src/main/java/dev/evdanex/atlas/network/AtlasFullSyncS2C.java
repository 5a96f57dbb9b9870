/*
 * Defines the payload that carries one atlas's complete state, keyed by its UUID, from server to
 * client. Its stream codec writes the id, the chart map and the marker list in that order, and
 * decoding reads them back in the same order. The client receiver hands the decoded fields to the
 * cache.
 */
package dev.evdanex.atlas.network;

import com.mojang.serialization.Codec;

import dev.evdanex.atlas.Atlas;
import dev.evdanex.atlas.data.AtlasMarker;
import dev.evdanex.atlas.data.ChartEntry;
import dev.evdanex.atlas.data.ChartKey;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Full atlas sync (server -> client): all charts and markers of one atlas.
 */
public record AtlasFullSyncS2C(
        UUID atlasId,
        Map<ChartKey, ChartEntry> charts,
        List<AtlasMarker> markers
) implements CustomPacketPayload {

    /**
     * This identifier ties the codec to the client receiver that handles this payload.
     */
    public static final Type<AtlasFullSyncS2C> TYPE = new Type<>(Atlas.id("atlas_full_sync"));

    /**
     * The map and list reuse their DataFixerUpper Codecs wrapped as byte-buffer codecs, and cast()
     * adapts them to the RegistryFriendlyByteBuf type. Reordering these pairs changes the wire
     * format on both sides.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AtlasFullSyncS2C> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, AtlasFullSyncS2C::atlasId,
            ByteBufCodecs.fromCodecTrusted(Codec.unboundedMap(ChartKey.CODEC, ChartEntry.CODEC)).cast(), AtlasFullSyncS2C::charts,
            ByteBufCodecs.fromCodecTrusted(AtlasMarker.CODEC.listOf()).cast(), AtlasFullSyncS2C::markers,
            AtlasFullSyncS2C::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
