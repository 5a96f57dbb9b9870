// Stand-in for Fabric API: PayloadTypeRegistry, each payload type's codec and size cap for one direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry<B extends RegistryFriendlyByteBuf> {
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> SERVERBOUND = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> CLIENTBOUND = new PayloadTypeRegistry<>();

    private record Entry<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, int maxSize) {
    }

    private final Map<CustomPacketPayload.Type<?>, Entry<?>> entries = new HashMap<>();

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> serverboundPlay() {
        return SERVERBOUND;
    }

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> clientboundPlay() {
        return CLIENTBOUND;
    }

    public <T extends CustomPacketPayload> void registerLarge(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, int maxPacketSize) {
        if (entries.putIfAbsent(type, new Entry<>(codec, maxPacketSize)) != null) {
            throw new IllegalArgumentException("Payload type " + type.id() + " is already registered");
        }
    }

    /** Encodes the payload through its registered codec and decodes what arrives at the other side. */
    @SuppressWarnings("unchecked")
    <T extends CustomPacketPayload> T transfer(T payload) {
        Entry<T> entry = (Entry<T>) entries.get(payload.type());
        if (entry == null) throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered");
        // One buffer both encodes and decodes, so a codec whose read does not mirror its write
        // fails right here. In Fabric API, the two sides run on separate machines over a
        // connection.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        entry.codec().encode(buf, payload);
        if (buf.readableBytes() > entry.maxSize()) {
            throw new IllegalArgumentException("Payload " + payload.type().id() + " is " + buf.readableBytes()
                    + " bytes, over its cap of " + entry.maxSize());
        }
        T received = entry.codec().decode(buf);
        if (buf.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left bytes unread");
        return received;
    }
}
