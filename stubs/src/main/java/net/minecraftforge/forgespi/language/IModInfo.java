// Stand-in for Forge's IModInfo: a loaded mod's metadata from its mods.toml.
package net.minecraftforge.forgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

public interface IModInfo {
    String getDisplayName();

    String getModId();

    ArtifactVersion getVersion();
}
