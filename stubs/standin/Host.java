// Stand-in for the Fabric game host: loads the mod, makes a world with one player and its client, and plays it.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.CartographyTableMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Host {
    private static final long WINDOW = 1L;
    private static boolean modLoaded;
    private static Host current;

    public final MinecraftServer server = new MinecraftServer();
    public final Minecraft client = new Minecraft();
    public ServerPlayer player;

    /** Loads the mod once per JVM, then starts a fresh world whose one player stands at (0, 64, 0). */
    public Host() {
        if (current != null && current.client.player != null) current.disconnect();
        current = this;
        if (!modLoaded) {
            loadMod();
            modLoaded = true;
        }
        ServerPlayer first = new ServerPlayer(server.overworld(), "Player");
        first.setPos(0, 64, 0);
        server.getPlayerList().getPlayers().add(first);
        connect(first);
    }

    public static void main(String[] args) {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 40;
        Host host = new Host();
        host.tick(ticks);
        host.saveWorldData();
        System.out.println("[standin.Host] played " + ticks + " ticks, saved the world data, exiting");
    }

    private static void loadMod() {
        JsonObject mod = readJson("fabric.mod.json").getAsJsonObject();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        try {
            for (JsonElement e : entrypoints.getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(e.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
            }
            for (JsonElement e : entrypoints.getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(e.getAsString()).getDeclaredConstructor().newInstance())
                        .onInitializeClient();
            }
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                JsonObject mixins = readJson(config.getAsString()).getAsJsonObject();
                String pkg = mixins.get("package").getAsString();
                for (String side : List.of("mixins", "client")) {
                    for (JsonElement name : mixins.getAsJsonArray(side)) {
                        // Each mixin class named in a config is only looked up here, without being
                        // initialized or applied, unlike Fabric Loader, which uses the mixin
                        // configs to transform the classes they target; a missing class still
                        // throws and ends in the IllegalStateException below.
                        Class.forName(pkg + "." + name.getAsString(), false, Host.class.getClassLoader());
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the mod", e);
        }
    }

    private static JsonElement readJson(String resource) {
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("Missing resource " + resource);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + resource, e);
        }
    }

    private void connect(ServerPlayer serverPlayer) {
        player = serverPlayer;
        serverPlayer.client = client;
        client.level = new ClientLevel(serverPlayer.level().dimension());
        client.player = new LocalPlayer(client, serverPlayer);
    }

    /** Plays {@code n} ticks: each a server tick, then a client tick. */
    public void tick(int n) {
        // Server and client ticks alternate on the calling thread here, with each server tick and
        // its END_SERVER_TICK listeners finishing before the client tick starts, whereas in the
        // real game the integrated server runs on its own thread.
        for (int i = 0; i < n; i++) {
            server.tickServer();
            ServerTickEvents.END_SERVER_TICK.listeners().forEach(l -> l.onEndTick(server));
            ClientTickEvents.END_CLIENT_TICK.listeners().forEach(l -> l.onEndTick(client));
        }
    }

    public void move(double x, double z) {
        player.setPos(x, 64, z);
    }

    /** A key going down: the open screen gets it after Fabric's events, else the key mappings on it click. */
    public void press(int key, int modifiers) {
        Screen screen = client.screen;
        if (screen == null) {
            KeyMapping.click(key);
            return;
        }
        KeyEvent event = new KeyEvent(key, 0, modifiers);
        if (ScreenKeyboardEvents.allowKeyPress(screen).listeners().stream().allMatch(l -> l.allowKeyPress(screen, event))) {
            screen.keyPressed(event);
        }
    }

    public void release(int key) {
        KeyMapping.set(key, false);
    }

    public void type(String text) {
        text.codePoints().forEach(c -> {
            if (client.screen != null) client.screen.charTyped(new CharacterEvent(c, 0));
        });
    }

    private double windowX(double guiX) {
        return guiX * client.getWindow().getWidth() / client.getWindow().getGuiScaledWidth();
    }

    private double windowY(double guiY) {
        return guiY * client.getWindow().getHeight() / client.getWindow().getGuiScaledHeight();
    }

    /** Moves the mouse to GUI coordinates (x, y), dragging whatever button is held. */
    public void mouseTo(double x, double y) {
        client.mouseHandler.onMove(WINDOW, windowX(x), windowY(y));
    }

    public void click(double x, double y, int button, int modifiers) {
        mouseTo(x, y);
        client.mouseHandler.onButton(WINDOW, button, 1, modifiers);
    }

    public void releaseMouse(int button) {
        client.mouseHandler.onButton(WINDOW, button, 0, 0);
    }

    public void scroll(double x, double y, double amount) {
        mouseTo(x, y);
        client.mouseHandler.onScroll(WINDOW, 0, amount);
    }

    /** The player uses a cartography table. */
    public void openCartographyTable() {
        player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new CartographyTableMenu(id, inventory),
                Component.translatable("container.cartography_table")));
    }

    /** Crafts a shapeless recipe of the mod's data from the player's inventory; the result goes in a free slot. */
    public ItemStack craft(Identifier recipeId) {
        JsonObject recipe = readJson("data/" + recipeId.namespace() + "/recipe/" + recipeId.path() + ".json")
                .getAsJsonObject();
        Inventory inventory = player.getInventory();
        List<Integer> used = new ArrayList<>();
        for (JsonElement ingredient : recipe.getAsJsonArray("ingredients")) {
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(ingredient.getAsString()));
            int slot = 0;
            while (slot < inventory.getContainerSize() && (used.contains(slot) || !inventory.getItem(slot).is(item))) slot++;
            if (slot == inventory.getContainerSize()) throw new IllegalStateException("Missing ingredient " + ingredient);
            used.add(slot);
        }
        used.forEach(slot -> inventory.removeItem(slot, 1));
        JsonObject result = recipe.getAsJsonObject("result");
        ItemStack out = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(result.get("id").getAsString())),
                result.get("count").getAsInt());
        out.getItem().onCraftedBy(out, player);
        int free = inventory.items.indexOf(ItemStack.EMPTY);
        inventory.setItem(free, out);
        return out;
    }

    /** The player dies and respawns at (0, 64, 0): a new player gets what survives death, then COPY_FROM runs. */
    public void respawn() {
        ServerPlayer old = player;
        client.setScreen(null);
        ServerPlayer reborn = new ServerPlayer(server.overworld(), "Player");
        reborn.setPos(0, 64, 0);
        old.copyAttachmentsOnDeathTo(reborn);
        ServerPlayerEvents.COPY_FROM.listeners().forEach(l -> l.copyFromPlayer(old, reborn, false));
        old.discard();
        old.client = null;
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        players.set(players.indexOf(old), reborn);
        connect(reborn);
    }

    /** The client leaves the world: Fabric's DISCONNECT runs and the client drops its player and level. */
    public void disconnect() {
        client.setScreen(null);
        ClientPlayConnectionEvents.DISCONNECT.listeners().forEach(l -> l.onPlayDisconnect(new ClientPacketListener(), client));
        client.player = null;
        client.level = null;
        player.client = null;
        server.getPlayerList().getPlayers().remove(player);
    }

    public void saveWorldData() {
        for (ServerLevel level : server.getAllLevels()) level.getDataStorage().saveAndJoin();
    }

    /** Saves every level's data and loads it back from the save, as a restart would. */
    public void saveAndReloadWorldData() {
        for (ServerLevel level : server.getAllLevels()) level.saveAndReloadData();
    }

    /** What the open screen draws with the mouse where it is. */
    public GuiGraphicsExtractor render() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        if (client.screen != null) {
            int mx = (int) client.mouseHandler.getScaledXPos(client.getWindow());
            int my = (int) client.mouseHandler.getScaledYPos(client.getWindow());
            client.screen.extractRenderState(graphics, mx, my, 0f);
        }
        return graphics;
    }

    /** The items a creative tab lists, as its Fabric output event fills it. */
    public List<Item> creativeTab(ResourceKey<CreativeModeTab> tab) {
        List<Item> items = new ArrayList<>();
        CreativeModeTabEvents.modifyOutputEvent(tab).listeners().forEach(l -> l.modifyOutput(items::add));
        return items;
    }
}
