/* Bukkit stand-in: the server that loads one plug-in, runs its ticks and a flat world. */
package org.bukkit;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server implements ConsoleCommandSender {
	public final PrintStream out;
	public JavaPlugin plugin;
	private final File dir;
	private final List<Player> players = new ArrayList<Player>();
	private final Map<String, Material> blocks = new HashMap<String, Material>();
	// Falling anvils, with the blocks each has fallen.
	private final Map<Block, Integer> falling = new LinkedHashMap<Block, Integer>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public Server(File dir, PrintStream out) {
		this.dir = dir;
		this.out = out;
		Bukkit.server = this;
	}

	// Loads the plug-in jar given, then handles console lines between ticks, 20 ticks a second.
	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		Server server = new Server(new File("."), out);
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader()));
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		new Thread() {
			public void run() {
				Scanner in = new Scanner(System.in, "UTF-8");
				while (in.hasNextLine())
					lines.add(in.nextLine());
				lines.add("stop");
			}
		}.start();
		while (true) {
			for (String line; (line = lines.poll()) != null;)
				try {
					if (!server.handle(line))
						System.exit(0);
				} catch (RuntimeException e) {
					e.printStackTrace(out);
				}
			server.tick();
			Thread.sleep(50);
		}
	}

	// Reads plugin.yml through the loader, creates its main class and enables it.
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).newInstance();
		plugin.init(this, new File(dir, "plugins/" + yml.get("name")), ((Map<?, ?>) yml.get("commands")).keySet());
		plugin.onEnable();
	}

	// Handles one console line; false once the server stops.
	public boolean handle(String line) {
		String[] w = line.trim().split("\\s+");
		if (w.length > 1 && w[1].startsWith("/")) {
			command(getPlayer(w[0]), w[1].substring(1), Arrays.copyOfRange(w, 2, w.length));
			return true;
		}
		Player p = w.length > 1 ? getPlayer(w[1]) : null;
		if (w[0].equals("join")) {
			Location at = new Location(3 * players.size(), 64, 0, 0, 0);
			players.add(new Player(this, w[1], w.length > 2 && w[2].equals("op"), at));
			out.println("[server] " + w[1] + " joined at " + at);
		} else if (w[0].equals("move")) {
			PlayerMoveEvent e = new PlayerMoveEvent(p, p.getLocation(),
					p.getLocation().add(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
			if (w.length > 6) {
				e.getTo().setYaw(Float.parseFloat(w[5]));
				e.getTo().setPitch(Float.parseFloat(w[6]));
			}
			pluginManager.callEvent(e);
			// A cancelled move still ends at getTo here, whereas Bukkit sends the player back to
			// the from location.
			p.location = e.getTo();
			out.println("[server] " + p.getName() + " is at " + p.location + " " + p.location.getYaw() + " " + p.location.getPitch());
		} else if (w[0].equals("dig")) {
			build("dig", new BlockDamageEvent(p), p.getLocation().add(0, -1, 0), Material.AIR);
		} else if (w[0].equals("place")) {
			build("place", new BlockPlaceEvent(p), p.getLocation().add(1, 0, 0), Material.BEDROCK);
		} else if (w[0].equals("hit")) {
			damage(p, new EntityDamageByEntityEvent(p, DamageCause.ENTITY_ATTACK, w.length > 2 ? Double.parseDouble(w[2]) : 5));
			out.println("[server] " + p.getName() + " has " + p.getHealth() + " health");
		} else if (w[0].equals("stop")) {
			plugin.onDisable();
			return false;
		} else
			command(this, w[0], Arrays.copyOfRange(w, 1, w.length));
		return true;
	}

	private void command(CommandSender sender, String label, String[] args) {
		PluginCommand command = plugin.getCommand(label);
		command.executor.onCommand(sender, command, label, args);
	}

	// Sets the block unless a listener cancels the event.
	private void build(String what, Event e, Location at, Material type) {
		pluginManager.callEvent(e);
		if (!e.cancelled)
			at.getBlock().setType(type);
		out.println("[server] " + what + (e.cancelled ? " cancelled" : " done"));
	}

	// One tick: the due tasks run, then each falling anvil falls a block.
	public void tick() {
		scheduler.tick();
		for (Block anvil : new ArrayList<Block>(falling.keySet())) {
			int fallen = falling.remove(anvil) + 1;
			Block below = new Block(anvil.x, anvil.y - 1, anvil.z);
			if (type(below) != Material.AIR)
				continue;
			put(anvil, Material.AIR);
			put(below, Material.ANVIL);
			falling.put(below, fallen);
			for (Player p : players)
				if (p.getLocation().toString().equals(below.toString()))
					damage(p, new EntityDamageByEntityEvent(p, DamageCause.FALLING_BLOCK, 2 * fallen));
		}
	}

	// Passes the damage through the listeners; at 0 health the player dies and is back on 20.
	void damage(Player p, EntityDamageEvent e) {
		pluginManager.callEvent(e);
		if (e.cancelled)
			return;
		p.health -= e.damage;
		p.lastDamageCause = e;
		if (p.health > 0)
			return;
		PlayerDeathEvent death = new PlayerDeathEvent(p, new ArrayList<String>(Arrays.asList("DIRT", "STONE")), p.getName()
				+ (e.getCause() == DamageCause.FALLING_BLOCK ? " was squashed by a falling anvil" : " died"));
		pluginManager.callEvent(death);
		broadcastMessage(death.deathMessage);
		out.println("[server] " + p.getName() + " dropped " + death.getDrops().size() + " items");
		// Health returns to 20 at once here, whereas in Bukkit a dead player stays dead until
		// respawn.
		p.health = 20;
	}

	public void setBlock(Block block, Material type) {
		put(block, type);
		if (type == Material.ANVIL)
			falling.put(block, 0);
	}

	private void put(Block block, Material type) {
		blocks.put(block.toString(), type);
		out.println("[world] " + block + " " + type);
	}

	// Below y 64 the world is BEDROCK, the rest AIR until set.
	private Material type(Block block) {
		Material type = blocks.get(block.toString());
		return type != null ? type : block.y < 64 ? Material.BEDROCK : Material.AIR;
	}

	// The console: what it receives prints as it is.
	public void sendMessage(String message) {
		out.println(message);
	}

	public ConsoleCommandSender getConsoleSender() {
		// Here the server object doubles as the console sender.
		return this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Player getPlayer(String name) {
		// Only a whole name matches here, in any case. Bukkit also takes the closest name
		// beginning with it.
		for (Player p : players)
			if (p.getName().equalsIgnoreCase(name))
				return p;
		return null;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Collection<Player> getOnlinePlayers() {
		return players;
	}

	public void broadcastMessage(String message) {
		// Every player receives it here regardless of permission, and nothing is returned; Bukkit
		// returns the recipient count.
		for (Player p : players)
			p.sendMessage(message);
		sendMessage(message);
	}
}
