// Stand-in for NeoForge's IModInfo: what a mod's descriptor says of it.
package net.neoforged.neoforgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

/**
 * The real IModInfo declares many more members than this.
 */
public interface IModInfo {
    ArtifactVersion getVersion();
}
