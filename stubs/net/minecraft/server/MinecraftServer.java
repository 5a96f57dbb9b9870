// Stand-in for Minecraft 26.1: MinecraftServer with the overworld, the nether and the end; tasks run at once.
package net.minecraft.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    public final Map<MapId, MapItemSavedData> maps = new HashMap<>();
    private int tickCount;

    public MinecraftServer() {
        for (ResourceKey<Level> dim : java.util.List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(dim, new ServerLevel(this, dim));
        }
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** One tick: counts it and closes each menu its player may no longer use. */
    public void tickServer() {
        // Levels, entities and saving are not ticked here; Minecraft makes this menu check in each
        // player's own tick.
        tickCount++;
        for (ServerPlayer player : playerList.getPlayers()) {
            if (player.containerMenu != player.inventoryMenu && !player.containerMenu.stillValid(player)) {
                player.closeContainer();
            }
        }
    }

    public void execute(Runnable task) {
        task.run();
    }
}
