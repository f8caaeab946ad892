// Stand-in for Mojang's RenderSystem: keeps the line width that lines are drawn with.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static float shaderLineWidth = 1.0f;

    private RenderSystem() {}

    public static void lineWidth(float width) {
        shaderLineWidth = width;
    }

    public static float getShaderLineWidth() {
        return shaderLineWidth;
    }
}
