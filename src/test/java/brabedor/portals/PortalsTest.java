package brabedor.portals;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Collections;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.event.block.Action;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

// Each job of Portals, on the stand-in server.
class PortalsTest {
	/**
	 * Prefixes of every plug-in reply; the tests compare whole lines, colour codes included, so
	 * any change in wording fails them.
	 */
	static final String OK = "§a[§2§lPortals§a] ", ERROR = "§c[§4§lPortals§c] ";
	static final String WRONG = ERROR + "Something went wrong! Do /help Portals for more info.";
	static final String NONE = ERROR + "You have no portals! Do /portal create to make portals.";
	/**
	 * What where() gives at Steve's start: doubles print with one decimal, so 70 shows as 70.0,
	 * followed by pitch 30.0 and yaw 90.0.
	 */
	static final String CREATORS_SPOT = "world 10.5 70.0 10.5 30.0 90.0";
	/**
	 * New for each test; the reload test loads a second server from this same folder to read what
	 * the first one saved.
	 */
	@TempDir File plugins;
	StandInServer server = new StandInServer();
	World world = server.createWorld("world");
	StandInPlayer steve;
	
	@BeforeEach
	void start() throws Exception {
		server.load(plugins);
		Location spot = new Location(world, 10.5, 70, 10.5);
		spot.setPitch(30);
		spot.setYaw(90);
		steve = new StandInPlayer(server, "Steve", spot, "portals.canusewand");
		steve.chat("/portal wand");
	}
	
	void mark(double x1, double y1, double z1, double x2, double y2, double z2) {
		steve.click(Action.LEFT_CLICK_BLOCK, x1, y1, z1);
		steve.click(Action.RIGHT_CLICK_BLOCK, x2, y2, z2);
	}
	
	static String last(StandInPlayer player) {
		return player.messages.get(player.messages.size() - 1);
	}
	
	static String said(StandInPlayer player, String line) {
		player.chat(line);
		return last(player);
	}
	
	static String where(StandInPlayer player) {
		Location at = player.getLocation();
		return at.getWorld().getName() + " " + at.getX() + " " + at.getY() + " " + at.getZ() + " " + at.getPitch() + " " + at.getYaw();
	}
	
	@Test
	void wandReachesTheHand() {
		assertEquals(Material.WOOD_SPADE, steve.getItemInHand().getType());
		assertEquals(OK + "Given you the portal wand!", last(steve));
	}
	
	@Test
	void wandClicksSetThePositionsOnlyWithPermissionAndWand() {
		assertTrue(steve.click(Action.LEFT_CLICK_BLOCK, 0, 64, 0).isCancelled());
		assertEquals(OK + "Position 1 set!", last(steve));
		assertTrue(steve.click(Action.RIGHT_CLICK_BLOCK, 2, 64, 2).isCancelled());
		assertEquals(OK + "Position 2 set!", last(steve));
		StandInPlayer guest = new StandInPlayer(server, "Alex", new Location(world, 0, 70, 0));
		// Alex asks for the wand without the permission, while Sam has the permission but never
		// asks.
		StandInPlayer emptyHanded = new StandInPlayer(server, "Sam", guest.getLocation(), "portals.canusewand");
		guest.chat("/portal wand");
		for (StandInPlayer player : new StandInPlayer[] {guest, emptyHanded}) {
			assertFalse(player.click(Action.LEFT_CLICK_BLOCK, 0, 64, 0).isCancelled());
			assertFalse(player.click(Action.RIGHT_CLICK_BLOCK, 2, 64, 2).isCancelled());
			assertEquals(WRONG, said(player, "/portal create gate"));
		}
	}
	
	@Test
	void teleportPortalTakesYouWhereTheCreatorStood() {
		// The corners come high x and y first, so their order must not matter.
		mark(2, 65, 0, 0, 64, 2);
		assertEquals(OK + "Created a teleporting portal called §2§lgate§a!", said(steve, "/portal create gate"));
		// Each point lies just past one face: the test expects x and z strictly between 0 and 3,
		// and y from 64 to 65 inclusive.
		for (double[] outside : new double[][] {{0, 64, 1}, {3, 64, 1}, {1, 63.9, 1}, {1, 65.1, 1}, {1, 64, 0}, {1, 64, 3}}) {
			steve.moveTo(outside[0], outside[1], outside[2]);
			// Checking x is enough, since none of these points has the creator's 10.5.
			assertEquals(outside[0], steve.getLocation().getX()); // Not teleported.
		}
		// Points just inside opposite corners both send Steve to where he stood when he created
		// the portal.
		steve.moveTo(0.1, 64, 2.9);
		assertEquals(CREATORS_SPOT, where(steve));
		steve.moveTo(2.9, 65, 0.1);
		assertEquals(CREATORS_SPOT, where(steve));
		// The same coordinates in another world must not trigger it.
		steve.teleport(new Location(server.createWorld("nether"), 0, 0, 0));
		steve.moveTo(1, 64, 1);
		assertEquals(1, steve.getLocation().getX()); // Another world.
	}
	
	@Test
	void commandPortalRunsItsCommandOncePerEntry() {
		mark(100, 64, 100, 101, 64, 101);
		steve.chat("/portal create far"); // Checked first; the player is never in it.
		mark(0, 64, 0, 2, 64, 2);
		// Words after the name make a command portal, whose command here is portal list.
		assertEquals(OK + "Created a command portal called §2§linfo§a!", said(steve, "/portal create info portal list"));
		String list = OK + "List of portals: §2§lfar§a, §2§linfo§a.";
		steve.moveTo(1, 64, 1);
		// Moving again while inside must not rerun the command; leaving and coming back counts as
		// a new entry.
		steve.moveTo(1.5, 64, 1.5);
		assertEquals(1, Collections.frequency(steve.messages, list));
		steve.moveTo(5, 64, 5);
		steve.moveTo(1, 64, 1);
		assertEquals(2, Collections.frequency(steve.messages, list));
	}
	
	@Test
	void listNamesThePortalsInCreationOrder() {
		mark(0, 64, 0, 2, 64, 2);
		// Not in alphabetical order, so the list must keep creation order.
		for (String name : new String[] {"b", "a", "c"}) steve.chat("/portal create " + name);
		assertEquals(OK + "List of portals: §2§lb§a, §2§la§a, §2§lc§a.", said(steve, "/portal list"));
	}
	
	@Test
	void removedPortalIsGone() {
		mark(0, 64, 0, 2, 64, 2);
		steve.chat("/portal create gate");
		assertEquals(OK + "Removed a portal called §2§lgate§a!", said(steve, "/portal remove gate"));
		assertEquals(NONE, said(steve, "/portal list"));
		steve.moveTo(1, 64, 1);
		assertEquals(1, steve.getLocation().getX());
		assertEquals(ERROR + "That portal does not exist! Do /portal list to see existing portals.", said(steve, "/portal remove gate"));
	}
	
	@Test
	void consoleIsRefused() {
		StringBuilder said = new StringBuilder();
		// A method reference serves as a sender that is not a Player.
		server.dispatch(said::append, "portal list");
		assertEquals(ERROR + "Portal commands cannot be executed via the console.", said.toString());
	}
	
	@Test
	void badUsageGetsSomethingWentWrong() {
		assertEquals(WRONG, said(steve, "/portal"));
		steve.click(Action.LEFT_CLICK_BLOCK, 0, 64, 0);
		assertEquals(WRONG, said(steve, "/portal create gate"));
		steve.click(Action.RIGHT_CLICK_BLOCK, 2, 64, 2);
		// Both positions are now set, yet the test expects a name with a dot to be refused.
		assertEquals(WRONG, said(steve, "/portal create a.b"));
		steve.chat("/portal create c");
		assertEquals(OK + "List of portals: §2§lc§a.", said(steve, "/portal list"));
	}
	
	@Test
	void portalsComeBackWhenEnabledAgain() throws Exception {
		mark(0, 64, 0, 2, 64, 2);
		steve.chat("/portal create gate");
		StandInServer restarted = new StandInServer();
		// Alex, with no permissions, joins before the plug-in loads, in a new world object of the
		// same name.
		StandInPlayer alex = new StandInPlayer(restarted, "Alex", new Location(restarted.createWorld("world"), 5, 64, 5));
		restarted.load(plugins);
		assertEquals(OK + "List of portals: §2§lgate§a.", said(alex, "/portal list"));
		alex.moveTo(1, 64, 1);
		assertEquals(CREATORS_SPOT, where(alex));
	}
}
