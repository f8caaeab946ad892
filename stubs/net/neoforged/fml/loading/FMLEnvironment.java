// Stand-in for FML's FMLEnvironment: the physical side the game runs as.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /** The host's side; the stand-in host runs as the client unless set otherwise before it starts. */
    public static Dist dist = Dist.CLIENT;
}
