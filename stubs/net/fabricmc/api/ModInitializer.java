// Stand-in for Fabric Loader: the ModInitializer entrypoint.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
