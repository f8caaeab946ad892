// Stand-in for Minecraft's GuiGraphics: records each string drawn, in order.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final List<String> lines = new ArrayList<>();

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        lines.add(text.getString());
        return x + text.getString().length();
    }

    public List<String> lines() {
        return lines;
    }
}
