// Stand-in for Minecraft's client: f_91069_ is the game folder of the client that is handling a packet.
package net.minecraft.client;

import java.io.File;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public File f_91069_;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }
}
