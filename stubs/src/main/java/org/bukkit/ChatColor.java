/* Bukkit stand-in. */
package org.bukkit;

public enum ChatColor {
	GOLD('6'), AQUA('b'), GREEN('a'), BOLD('l'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}

	// alt before a colour or format code becomes the section sign.
	public static String translateAlternateColorCodes(char alt, String text) {
		// Keeps the letter's case; Bukkit lowercases it.
		return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(alt)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}
}
