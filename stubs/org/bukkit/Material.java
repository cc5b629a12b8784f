// Bukkit API stand-in: AIR is an empty hand.
package org.bukkit;

public enum Material {
	AIR, WOOD_SPADE
}
