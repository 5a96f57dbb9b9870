// Stand-in for Minecraft 26.1: DataFixTypes; no data fixing happens here.
package net.minecraft.util.datafix;

public enum DataFixTypes {

}
