// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {
	UUID getUniqueId();
	
	Location getLocation();
	
	boolean hasPermission(String permission);
	
	ItemStack getItemInHand();
	
	PlayerInventory getInventory();
	
	void chat(String message);
	
	boolean teleport(Location location);
}
