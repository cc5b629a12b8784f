package brabedor.portals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Each top-level config key is one portal. It has pos1 and pos2 and either a command or a pos3
 * destination.
 */
public class Main extends JavaPlugin implements Listener {
	
	// Creating global HashMaps and Lists to hold various things in so we can access them when needed.
	HashMap<UUID, Location> pos1 = new HashMap<UUID, Location>();
	HashMap<UUID, Location> pos2 = new HashMap<UUID, Location>();
	List<String> portals = new ArrayList<String>();
	/**
	 * Players who fired a command portal and have not yet left every portal.
	 */
	List<UUID> inPortal = new ArrayList<UUID>();
	
	/**
	 * The portals list mirrors the top-level config keys. It must be rebuilt after every config
	 * change, or onPlayerMove and list act on stale names.
	 */
	public void savePortals() {
		saveConfig(); // Save config before pulling portals in again.
		portals.clear(); // Clear holding portals list to stop things from sticking around that were deleted.
		for(String x:getConfig().getKeys(false)) { // Loop through config and grab all top level paths, in the case of portals that will be each of the portals names.
			portals.add(x); // Add the portal name to our holding portals list.
		}
	}
	 
	@Override
	public void onEnable(){ // When the plugin is enabled.
		Bukkit.getServer().getPluginManager().registerEvents(this, this); // Register all events in this class.
		// Adds any keys from the bundled config.yml that the server copy lacks.
		getConfig().options().copyDefaults(true); // Copy the default config.yml onto the server.
		savePortals(); // Save the config grab the top level paths.
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e){
		if(!e.getPlayer().hasPermission("portals.canusewand")) return; // Check if the player has the required permission for this.
		if(!e.getPlayer().getItemInHand().getType().equals(Material.WOOD_SPADE)) return; // Check if the player is holding the correct item.
		
		if(e.getAction().equals(Action.LEFT_CLICK_BLOCK)){ // Check if the player left clicked a block.
			pos1.put(e.getPlayer().getUniqueId(), e.getClickedBlock().getLocation()); // Place our first position into the hashmap.
			e.getPlayer().sendMessage("§a[§2§lPortals§a] Position 1 set!");
		}
		else if(e.getAction().equals(Action.RIGHT_CLICK_BLOCK)){ // Check if the player right clicked a block.
			pos2.put(e.getPlayer().getUniqueId(), e.getClickedBlock().getLocation()); // Place our second position into the hashmap.
			e.getPlayer().sendMessage("§a[§2§lPortals§a] Position 2 set!");
		}
		
		// Any wand use by a permitted player is cancelled, including clicks on air, so the shovel
		// never breaks or changes the clicked block.
		e.setCancelled(true);
	}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) { // Each time a player moves, this code will run.
		Player p = e.getPlayer(); // Grab the player.
		Location l = p.getLocation(); // Grab their location.
		
		for(String x:portals) { // Loop through all our created portals.
			// Every portal key must hold pos1 and pos2 x, y, z and world. A missing coordinate
			// leaves getString null and makes parseDouble throw inside this move handler.
			Double x1 = Double.parseDouble(getConfig().getString(x+".pos1.x")); // Grab x from our position1 of the portal in config.
			Double y1 = Double.parseDouble(getConfig().getString(x+".pos1.y")); // Grab y from our position1 of the portal in config.
			Double z1 = Double.parseDouble(getConfig().getString(x+".pos1.z")); // Grab z from our position1 of the portal in config.
			
			Double x2 = Double.parseDouble(getConfig().getString(x+".pos2.x")); // Grab x from our position2 of the portal in config.
			Double y2 = Double.parseDouble(getConfig().getString(x+".pos2.y")); // Grab y from our position2 of the portal in config.
			Double z2 = Double.parseDouble(getConfig().getString(x+".pos2.z")); // Grab z from our position2 of the portal in config.
			
			// Below is a mathematical calculation to work out the minimum and the maximum points x,y,z, of a portal. It then compares it to the players coordinates to work out if they are in the area of the portal or not.
			if(l.getWorld().getName().equals(getConfig().getString(x+".pos1.world")) && l.getWorld().getName().equals(getConfig().getString(x+".pos2.world"))) { //Check if the players world is the correct world of the portal.
				// Block positions from the wand are block corners, so max gets +1.0 to cover the
				// whole far block. With x1=3 and x2=5, a player counts as inside for 3 < x < 6. Z
				// follows the same rule.
				if(l.getX() > Math.min(x1, x2) && l.getX() < Math.max(x1, x2) + 1.0) {
					// Y uses inclusive bounds with no +1.0, checked against the feet. With y1=64
					// and y2=66, feet from 64.0 to 66.0 count as inside.
					if(l.getY() >= Math.min(y1, y2) && l.getY() <=Math.max(y1, y2)) {
						if(l.getZ() > Math.min(z1, z2) && l.getZ() < Math.max(z1, z2) + 1.0) {
							if(getConfig().contains(x+".command")) { // Check if the portal's saved state is a command portal and execute as that player if so or if not a regular portal and teleport the user.
								// A command portal fires once per entry. The UUID stays in
								// inPortal until a move event ends outside every portal, so the
								// return here also skips the removal below.
								if(inPortal.contains(p.getUniqueId())) return;
								// Chat text starting with "/" runs as a command for this player.
								// The saved value has that slash and a trailing space.
								p.chat(getConfig().getString(x+".command"));
								inPortal.add(p.getUniqueId());
								return;
							} else {
								Location pos3 = new Location(null, 0, 0, 0); // This is used to store a new location in so we can set the players new location.
								pos3.setWorld(Bukkit.getServer().getWorld(getConfig().getString(x+".pos3.world"))); // Grab the new world for the player when teleported.
								pos3.setX(Double.parseDouble(getConfig().getString(x+".pos3.x"))); // Grab the new x for the player when teleported.
								pos3.setY(Double.parseDouble(getConfig().getString(x+".pos3.y"))); // Grab the new y for the player when teleported.
								pos3.setZ(Double.parseDouble(getConfig().getString(x+".pos3.z"))); // Grab the new z for the player when teleported.
								pos3.setPitch(Float.parseFloat(getConfig().getString(x+".pos3.pitch"))); // Grab the new pitch for the player when teleported.
								pos3.setYaw(Float.parseFloat(getConfig().getString(x+".pos3.yaw"))); // Grab the new yaw for the player when teleported.
								p.teleport(pos3); // Teleport the player to their new destination.
								// The loop goes on after teleporting, but l still holds the
								// location from before the teleport, so later portals test that
								// old position.
								continue;
							}
						}
					}
				}
			}
		}
		
		// The player is outside every portal, so allow a command portal to fire again later.
		if(inPortal.contains(p.getUniqueId())) {
			inPortal.remove(p.getUniqueId());
		}
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// Rejected before the cast at the Player line, which would fail for the console.
		if(!(sender instanceof Player)) { // Check if the command sender is not a player.
			sender.sendMessage("§c[§4§lPortals§c] Portal commands cannot be executed via the console."); // Tell the sender they cannot be executed via the console.
			return true; // Stop the method.
		}
		// Missing arguments, such as "create" with no name, throw ArrayIndexOutOfBoundsException
		// and end up in the catch.
		try {
			if(label.equalsIgnoreCase("portal")){ // If the command used was /portal.
				Player p = (Player)sender; // Cast our commandsender as a player class.
				if(args[0].equalsIgnoreCase("wand")) { // If the first arg is wand then execute the following.
					p.getInventory().addItem(new ItemStack(Material.WOOD_SPADE)); // Give the player the portal wand (shovel).
					sender.sendMessage("§a[§2§lPortals§a] Given you the portal wand!"); // Let them know done.
					return true; // Stop the method.
				} else if(args[0].equalsIgnoreCase("create")) { // If the first arg is create then execute the following.
					UUID id = p.getUniqueId(); // Grab their uuid.
					// The exception falls to the catch below, which only sends the generic error
					// message.
					if(args[1].contains(".") || !pos1.containsKey(id) || !pos2.containsKey(id)) throw new IllegalArgumentException(); // Refuse a name with a dot (the config's path separator) or a missing position, before saving anything.
					if(args.length > 2) { // If they are executing a command portal.
						List<String> new_args = new ArrayList<String>(Arrays.asList(args)); // Copy the arguments into a modifiable list.
						new_args.remove(0); // Remove the command usage.
						new_args.remove(0); // Remove the portal name.
						StringBuilder command = new StringBuilder(); // Create the command string builder we will use.
						// Example: "/portal create shop spawn here" leaves "spawn here " here and
						// saves "/spawn here ".
						for(String x:new_args) { // Loop through all remaining parts of the string, so commands with arguments are kept whole.
							command.append(x+" "); // Add the argument to our command string.
						}
						// Save the portal area and the command it runs.
						getConfig().set(args[1]+".pos1.world", pos1.get(id).getWorld().getName());
						getConfig().set(args[1]+".pos1.x", pos1.get(id).getX());
						getConfig().set(args[1]+".pos1.y", pos1.get(id).getY());
						getConfig().set(args[1]+".pos1.z", pos1.get(id).getZ());
						
						getConfig().set(args[1]+".pos2.world", pos2.get(id).getWorld().getName());
						getConfig().set(args[1]+".pos2.x", pos2.get(id).getX());
						getConfig().set(args[1]+".pos2.y", pos2.get(id).getY());
						getConfig().set(args[1]+".pos2.z", pos2.get(id).getZ());
						
						getConfig().set(args[1]+".command", "/"+command.toString());
						
						savePortals();
						sender.sendMessage("§a[§2§lPortals§a] Created a command portal called §2§l"+args[1]+"§a!"); // Let user know done.
						return true; // Stop the method.
					} else { // If they are executing a teleporting portal.
						// Save the positions of the user when creating the portal.
						getConfig().set(args[1]+".pos1.world", pos1.get(id).getWorld().getName());
						getConfig().set(args[1]+".pos1.x", pos1.get(id).getX());
						getConfig().set(args[1]+".pos1.y", pos1.get(id).getY());
						getConfig().set(args[1]+".pos1.z", pos1.get(id).getZ());
						
						getConfig().set(args[1]+".pos2.world", pos2.get(id).getWorld().getName());
						getConfig().set(args[1]+".pos2.x", pos2.get(id).getX());
						getConfig().set(args[1]+".pos2.y", pos2.get(id).getY());
						getConfig().set(args[1]+".pos2.z", pos2.get(id).getZ());
						
						// The destination is where the creating player stands, facing included, so
						// they must stand at the exit when running create.
						getConfig().set(args[1]+".pos3.world", p.getLocation().getWorld().getName());
						getConfig().set(args[1]+".pos3.x", p.getLocation().getX());
						getConfig().set(args[1]+".pos3.y", p.getLocation().getY());
						getConfig().set(args[1]+".pos3.z", p.getLocation().getZ());
						getConfig().set(args[1]+".pos3.pitch", p.getLocation().getPitch());
						getConfig().set(args[1]+".pos3.yaw", p.getLocation().getYaw());
						
						savePortals(); // Save the config
						sender.sendMessage("§a[§2§lPortals§a] Created a teleporting portal called §2§l"+args[1]+"§a!"); // Let user know done.
						return true; // Stop the rest of the method.
					}
				} else if(args[0].equalsIgnoreCase("list")) { // If the first argument is list then execute the following.
					if(portals.isEmpty()) { // If there are no portals.
						sender.sendMessage("§c[§4§lPortals§c] You have no portals! Do /portal create to make portals."); // Let the user know there are no portals created.
						return true; // Stop the method.
					}
					StringBuilder list = new StringBuilder(); // Create the list string builder we will use.
					list.append("§a[§2§lPortals§a] List of portals: "); // Add up our base for when player uses list command.
					// Stops one short so the last name gets a full stop instead of a comma. The
					// empty case returned above, so size()-1 is at least 0.
					for(int x = 0; x < portals.size()-1; x++) { // Loop through all portals but the last.
						list.append("§2§l"+portals.get(x)+"§a, "); // Grab the portals name.
					}
					list.append("§2§l"+portals.get(portals.size()-1)+"§a."); // Add the end of the portals list with a full stop.
					sender.sendMessage(list.toString()); // Send the message to them once done.
					return true; // Stop the method.
				} else if(args[0].equalsIgnoreCase("remove")) { // If the first argument is remove then execute the following.
					// Matches the exact, case-sensitive name as stored in the config.
					if(portals.contains(args[1])) { // If the portal they are trying to remove exists.
						// Setting the top-level path to null drops the whole portal, including
						// pos1, pos2, pos3 and command.
						getConfig().set(args[1], null); // Delete that portal out of the config.
						savePortals(); // Save that set to null.
						sender.sendMessage("§a[§2§lPortals§a] Removed a portal called §2§l"+args[1]+"§a!"); // Let the user know done.
						return true; // Stop the method.
					} else { // In case they were trying to remove a portal that doesn't exist.
						sender.sendMessage("§c[§4§lPortals§c] That portal does not exist! Do /portal list to see existing portals."); // Let them know the portal does not exist.
						return true; // Stop the method.
					}
				} else {
					// Returning true keeps Bukkit from printing the usage message for an unknown
					// subcommand.
					return true; // Return true to stop method.
				}
			} else {
				return true; // Return true to stop method.
			}
		} catch(Exception e) { // For any kind of error, such as the user doing bad usage of the command such as create with no arguments passed.
			sender.sendMessage("§c[§4§lPortals§c] Something went wrong! Do /help Portals for more info."); // Point them to the help command.
			return true; // Stops the code at which point the exception occured.
		}
	}
}
