// Stand-in for Minecraft's ResourceLocation: a namespaced name, here only a channel's.
package net.minecraft.resources;

public class ResourceLocation {

    public ResourceLocation(String namespace, String path) {
    }
}
