/* Bukkit stand-in. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
	/**
	 * No damager is kept, whereas Bukkit's event also holds the attacking entity.
	 */
	public EntityDamageByEntityEvent(Entity entity, DamageCause cause, double damage) {
		super(entity, cause, damage);
	}
}
