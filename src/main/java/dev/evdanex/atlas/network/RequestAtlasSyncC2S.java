/*
 * Empty client request asking the server to resend the atlas state; AtlasNetworking passes the
 * sender to AtlasService.requestSync.
 */
package dev.evdanex.atlas.network;

import dev.evdanex.atlas.Atlas;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client -> server: request a sync of the player's atlas state. */
public record RequestAtlasSyncC2S() implements CustomPacketPayload {

    public static final RequestAtlasSyncC2S INSTANCE = new RequestAtlasSyncC2S();

    public static final Type<RequestAtlasSyncC2S> TYPE = new Type<>(Atlas.id("request_atlas_sync"));

    /**
     * Nothing is written for the body, and every decode returns the shared INSTANCE, which equals
     * any other instance of this component-less record.
     */
    public static final StreamCodec<ByteBuf, RequestAtlasSyncC2S> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
