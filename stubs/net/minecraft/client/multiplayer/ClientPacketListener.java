// Stand-in for Minecraft 26.1: ClientPacketListener, the client's connection.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
