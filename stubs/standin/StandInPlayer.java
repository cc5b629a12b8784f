// Stand-in for a player: keeps and prints what it is sent, clicks and walks.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player {
	public final List<String> messages = new ArrayList<String>();
	private final StandInServer server;
	private final String name;
	private final List<String> permissions;
	private Location location;
	private ItemStack hand = new ItemStack(Material.AIR);
	
	public StandInPlayer(StandInServer server, String name, Location location, String... permissions) {
		this.server = server;
		this.name = name;
		this.location = location;
		this.permissions = Arrays.asList(permissions);
	}
	
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(name.getBytes());
	}
	
	/**
	 * Hands out the held object, so changing it moves the player; Bukkit returns a copy.
	 */
	public Location getLocation() {
		return location;
	}
	
	/**
	 * Only the names given to the constructor count; Bukkit also grants by operator status and
	 * defaults.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}
	
	public ItemStack getItemInHand() {
		return hand;
	}
	
	public PlayerInventory getInventory() { // Its one slot is the hand.
		return items -> {
			HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
			for (int i = 0; i < items.length; i++) if (hand.getType() == Material.AIR) hand = items[i]; else left.put(i, items[i]);
			return left;
		};
	}
	
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println(name + " is sent: " + message.replaceAll("§.", "")); // Without the colour codes.
	}
	
	public void chat(String message) {
		System.out.println("<" + name + "> " + message);
		if (message.startsWith("/")) server.dispatch(this, message.substring(1));
	}
	
	/**
	 * Always succeeds and fires no teleport event, unlike Bukkit.
	 */
	public boolean teleport(Location location) {
		this.location = location;
		System.out.println(name + " is teleported to " + location.getX() + ", " + location.getY() + ", " + location.getZ());
		return true;
	}
	
	public PlayerInteractEvent click(Action action, double x, double y, double z) {
		PlayerInteractEvent event = new PlayerInteractEvent(this, action, () -> new Location(location.getWorld(), x, y, z));
		server.callEvent(event);
		return event;
	}
	
	public void moveTo(double x, double y, double z) {
		System.out.println(name + " walks to " + x + ", " + y + ", " + z);
		location.setX(x);
		location.setY(y);
		location.setZ(z);
		server.callEvent(new PlayerMoveEvent(this));
	}
}
