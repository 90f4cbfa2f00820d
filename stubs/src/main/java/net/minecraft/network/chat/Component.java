// Stand-in for Minecraft's Component: literal or translated text, resolved through Language.
package net.minecraft.network.chat;

import java.util.IllegalFormatException;
import java.util.Locale;

import net.minecraft.locale.Language;

public final class Component {
    private final String text;
    private final boolean translate;
    private final Object[] args;

    private Component(String text, boolean translate, Object[] args) {
        this.text = text;
        this.translate = translate;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, false, new Object[0]);
    }

    public static Component translatable(String key) {
        return new Component(key, true, new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, true, args);
    }

    public static Component empty() {
        return literal("");
    }

    /**
     * Any Java format specifier works here, while Minecraft's translated text takes only %s, %n$s
     * and %%.
     */
    public String getString() {
        if (!translate) {
            return text;
        }
        String format = Language.getInstance().getOrDefault(text);
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            resolved[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        }
        try {
            return String.format(Locale.ROOT, format, resolved);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    /**
     * Gives the resolved text, where Minecraft's components print their structure.
     */
    @Override
    public String toString() {
        return getString();
    }
}
