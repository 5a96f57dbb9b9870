/*
 * Field-less client request that only tells the server to open the storage menu for the sender;
 * AtlasNetworking routes it to AtlasService.openStorageMenu.
 */
package dev.evdanex.atlas.network;

import dev.evdanex.atlas.Atlas;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client -> server request to open the Atlas Storage menu. */
public record OpenAtlasStoragePayload() implements CustomPacketPayload {

    public static final OpenAtlasStoragePayload INSTANCE = new OpenAtlasStoragePayload();

    public static final Type<OpenAtlasStoragePayload> TYPE = new Type<>(Atlas.id("open_atlas_storage"));

    /**
     * A unit codec writes no bytes and decodes to INSTANCE, so the packet carries only its type
     * id.
     */
    public static final StreamCodec<ByteBuf, OpenAtlasStoragePayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
