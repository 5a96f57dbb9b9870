// Stand-in for Minecraft 26.1: LocalPlayer; shares position, inventory and attachments with its server player.
package net.minecraft.client.player;

import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    private final Minecraft minecraft;
    private final ServerPlayer serverPlayer;

    public LocalPlayer(Minecraft minecraft, ServerPlayer serverPlayer) {
        super(serverPlayer);
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
    }

    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    @Override
    public Level level() {
        return minecraft.level;
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        // Minecraft's client player opens nothing here and returns an empty result instead of
        // throwing.
        throw new UnsupportedOperationException("stand-in: menus are opened by the server player");
    }

    @Override
    public void closeContainer() {
        serverPlayer.doCloseContainer();
        minecraft.setScreen(null);
    }
}
