// Stand-in for Mojang's PoseStack: the stand-in renderer draws in camera space as given, so it holds no transform.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
