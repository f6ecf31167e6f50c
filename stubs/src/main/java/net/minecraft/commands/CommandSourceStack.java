// Stand-in for Minecraft's CommandSourceStack: who runs a command, at which permission level; feedback goes to standard output.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, int permissionLevel) {
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    public void m_81352_(Component message) {
        System.out.println(message.getString());
    }

    /**
     * Ignores broadcastToOps and prints to standard output. Minecraft sends feedback to the
     * source, and to operators when asked.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        System.out.println(message.get().getString());
    }
}
