/* Stand-in for net.minecraft.network.chat.ClickEvent: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.network.chat;

public interface ClickEvent {
    public record RunCommand(String command) implements ClickEvent { }
}
