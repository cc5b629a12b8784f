// The example: a short session of one player with Portals on the stand-in server.
package standin;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.event.block.Action;

public class Example {
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		Location spawn = new Location(server.createWorld("world"), 10.5, 70, 10.5);
		server.load(new File("plugins"));
		StandInPlayer steve = new StandInPlayer(server, "Steve", spawn, "portals.canusewand");
		steve.chat("/portal wand");
		steve.click(Action.LEFT_CLICK_BLOCK, 0, 64, 0);
		steve.click(Action.RIGHT_CLICK_BLOCK, 2, 65, 2);
		steve.chat("/portal create home"); // Walking in brings you back here.
		steve.click(Action.LEFT_CLICK_BLOCK, 5, 64, 0);
		steve.click(Action.RIGHT_CLICK_BLOCK, 6, 64, 1);
		steve.chat("/portal create info portal list"); // Walking in runs /portal list.
		steve.chat("/portal list");
		steve.moveTo(1.5, 64, 1.5);
		steve.moveTo(5.5, 64, 0.5);
		steve.chat("/portal remove home");
		steve.moveTo(1.5, 64, 1.5);
	}
}
