/* Bukkit stand-in. */
package org.bukkit;

public enum Material {
	AIR(0), BEDROCK(7), ANVIL(145), BARRIER(166);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	/**
	 * Only these four ids are known here, so any other id gives null.
	 */
	public static Material getMaterial(int id) {
		for (Material m : values())
			if (m.id == id)
				return m;
		return null;
	}
}
