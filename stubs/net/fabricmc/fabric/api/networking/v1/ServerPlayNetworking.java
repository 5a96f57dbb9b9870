// Stand-in for Fabric API: ServerPlayNetworking; a payload crosses to the player's client through its codec.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
            PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        if (player.client == null) throw new IllegalStateException("No client is connected for " + player.getName().getString());
        // Delivers the payload at once by calling the client's receiver, unlike Fabric, which
        // sends it as a packet over the player's connection.
        ClientPlayNetworking.receive(player.client, PayloadTypeRegistry.clientboundPlay().transfer(payload));
    }

    /** Sends a payload from the player's client to the server. */
    @SuppressWarnings("unchecked")
    public static void sendFromClient(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload received = PayloadTypeRegistry.serverboundPlay().transfer(payload);
        PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(received.type());
        if (handler == null) throw new IllegalStateException("No server receiver for " + received.type().id());
        handler.receive(received, () -> player);
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        ServerPlayer player();
    }
}
