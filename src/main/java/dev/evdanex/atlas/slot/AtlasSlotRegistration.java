package dev.evdanex.atlas.slot;

/**
 * Entry point that wires the equipped-Atlas slot attachment by delegating to
 * {@link AtlasSlotAccess#register()}.
 */
public final class AtlasSlotRegistration {
    private AtlasSlotRegistration() {}

    public static void register() {
        AtlasSlotAccess.register();
    }
}
