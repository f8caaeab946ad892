// Stand-in for Minecraft's Font: handed to GuiGraphics, which records text instead of drawing glyphs.
package net.minecraft.client.gui;

public class Font {
}
