// Stand-in for the Bukkit API, written from the plug-in's calls: colour code translation.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

    private ChatColor() {
    }

    /** Turns altColorChar followed by a colour or format code (0-9, a-f, k-o, r) into '§' and that code. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-or])", Pattern.CASE_INSENSITIVE)
                .matcher(textToTranslate)
                .replaceAll(code -> "\u00a7" + code.group(1).toLowerCase());
    }
}
