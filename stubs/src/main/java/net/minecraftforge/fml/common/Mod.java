// Stand-in for Forge's Mod annotation: names a mod's main class.
package net.minecraftforge.fml.common;

public @interface Mod {
    String value();
}
