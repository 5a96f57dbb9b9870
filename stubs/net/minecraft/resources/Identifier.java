// Stand-in for Minecraft 26.1: Identifier, a namespaced id such as "atlas:atlas".
package net.minecraft.resources;

import com.mojang.serialization.Codec;

public record Identifier(String namespace, String path) {
    public static final Codec<Identifier> CODEC = Codec.STRING.xmap(Identifier::parse, Identifier::toString);

    public Identifier {
        if (namespace.isEmpty() || !namespace.chars().allMatch(c -> valid(c, false))
                || path.isEmpty() || !path.chars().allMatch(c -> valid(c, true))) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        }
    }

    private static boolean valid(int c, boolean allowSlash) {
        return (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_' || c == '.' || c == '-'
                || (allowSlash && c == '/');
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    public static Identifier parse(String s) {
        int colon = s.indexOf(':');
        // A leading colon leaves an empty namespace and throws here, while Minecraft reads it as
        // the default namespace.
        return colon < 0 ? withDefaultNamespace(s) : new Identifier(s.substring(0, colon), s.substring(colon + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
