// Stand-in for Minecraft 26.1: RegistryFriendlyByteBuf, the buffer play payloads are written to.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
