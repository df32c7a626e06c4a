/* Stand-in for net.minecraft.network.chat.Component: a plain host stand-in, only the members this mod calls, written from those calls. */
package net.minecraft.network.chat;

/** Chat text: literal or translated, with appended parts. */
public interface Component {
    /** The plain text, translated, with every appended part. */
    String getString();

    /** The literal text or translation this component holds, without its appended parts. */
    ComponentContents getContents();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** Text for {@code key} from {@code assets/nerocreatures/lang/en_us.json}, with {@code %s}/{@code %1$s} filled from {@code args}. */
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }
}
