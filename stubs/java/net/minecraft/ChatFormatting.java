/* Stand-in for net.minecraft.ChatFormatting: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft;

/** Chat colours, with their RGB. */
public enum ChatFormatting {
    /**
     * Only three of Minecraft's formatting codes exist in this stub.
     */
    AQUA(0x55FFFF), RED(0xFF5555), GRAY(0xAAAAAA);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }
}
