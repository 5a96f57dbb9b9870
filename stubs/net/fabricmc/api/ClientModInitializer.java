// Stand-in for Fabric Loader: the ClientModInitializer entrypoint.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
