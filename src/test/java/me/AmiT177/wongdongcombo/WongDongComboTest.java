/*
 * Runs the plugin under test (Main) in a scripted Server and checks what it prints. Before each
 * test, a fresh server gets a temporary folder and sends all its output to bytes. Admin then joins
 * as op at 0,64,0, followed by Miner at 3,64,0. Tests feed console lines through run, advance time
 * with ticks, and read new output with out. Because out empties the buffer, each assertion sees
 * only what followed the previous out call.
 */
package me.AmiT177.wongdongcombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WongDongComboTest {
	static final String PREFIX = "$9[$aWongDongCombo$9]";
	/**
	 * TOLD is Miner's copy, prefixed [Miner] as Player.sendMessage prints it. BROADCAST has no
	 * name, so it also matches inside each player's copy.
	 */
	static final String TOLD = "[Miner] " + PREFIX + " $cYou are getting wong dong comboed by $6Admin$c!\n";
	static final String BROADCAST = PREFIX + " $6Miner $cis being wong dong comboed by $6Admin$c!\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	File config;
	Server server;
	Main main;
	Player miner;

	@Before
	public void start() throws Exception {
		server = new Server(tmp.getRoot(), new PrintStream(bytes, true, "UTF-8"));
		server.load(getClass().getClassLoader());
		main = (Main) server.plugin;
		// The nth joiner stands at x = 3n: Admin at 0, Miner at 3, and later Digger at 6.
		run("join Admin op", "join Miner");
		miner = server.getPlayer("Miner");
		config = new File(tmp.getRoot(), "plugins/WongDongCombo/config.yml");
	}

	void run(String... lines) {
		for (String line : lines)
			server.handle(line);
	}

	void ticks(int n) {
		for (int i = 0; i < n; i++)
			server.tick();
	}

	// What was printed since the last call, with $ for the section sign.
	String out() throws Exception {
		String text = bytes.toString("UTF-8").replace('\u00a7', '$');
		bytes.reset();
		return text;
	}

	static int count(String text, String part) {
		// Counts non-overlapping occurrences from the removed length: count("abab", "ab") = (4 -
		// 0) / 2 = 2.
		return (text.length() - text.replace(part, "").length()) / part.length();
	}

	@Test
	public void enableWritesDefaultsKeepsValuesAndRegisters() throws Exception {
		// Replaces the defaults that the first start wrote, then starts again. bytes is not reset
		// in between, which is why two Enabled banners appear below.
		Files.write(config.toPath(), "enabled:\n  broadcast: true\n".getBytes());
		start();
		String yml = new String(Files.readAllBytes(config.toPath()), "UTF-8");
		// The kept key stays first, and the missing defaults are added after it in the same
		// section.
		assertTrue(yml, yml.contains("enabled:\n  broadcast: true\n  freeze: true\n") && yml.contains("\ndeath-message: '%prefix%"));
		run("Admin /wongdongcombo Miner", "dig Miner");
		String o = out();
		assertEquals(2, count(o, "$b[WongDongCombo] Has Been$a$l Enabled!"));
		assertTrue(o.endsWith("\n" + BROADCAST + "[server] dig cancelled\n"));
	}

	@Test
	public void stopShowsDisabledBanner() throws Exception {
		assertFalse(server.handle("stop"));
		assertTrue(out().contains("$b[WongDongCombo] Has Been$c$l Disabled!"));
	}

	@Test
	public void comboWallsTheTargetInAndDropsAnAnvil() throws Exception {
		run("Admin /wongdongcombo Miner");
		assertTrue(main.gettingComboed.contains(miner));
		assertEquals(GameMode.SURVIVAL, miner.gameMode);
		// Miner gets 120 empty messages, then TOLD comes last: chat clearing is on and broadcast
		// is off by default.
		assertTrue(out().endsWith(" 3,64,0\n" + new String(new char[120]).replace("\0", "[Miner]  \n") + TOLD));
		ticks(20);
		String layer = out();
		assertEquals(10, count(layer, " BEDROCK\n"));
		assertTrue(layer.contains("3,63,0 BEDROCK\n[Admin] effect LAVA_POP 3,63,0\n[Admin] sound ANVIL_USE 3,63,0\n"));
		ticks(20);
		assertEquals(8, count(out(), " BARRIER\n"));
		ticks(20);
		assertTrue(out().contains("[Miner] block 4,66,0 BEDROCK\n[Miner] effect LAVA_POP 4,66,0\n"));
		ticks(19);
		assertFalse(out().contains("ANVIL"));
		ticks(1);
		// Tick 80 sets a world anvil at 3,68,0, four blocks above Miner, and it falls one block
		// per tick from that tick on.
		assertTrue(out().startsWith("[world] 3,68,0 ANVIL\n"));
		// freeze is read from the field. With it off, the move takes Miner out from under the
		// anvil instead of being undone.
		main.freeze = false;
		run("move Miner 0 0 5");
		ticks(40);
		String cleared = out();
		assertEquals(26, count(cleared, "] block "));
		assertTrue(cleared.contains("[Admin] block 4,66,0 AIR\n"));
	}

	@Test
	public void messageOptions() throws Exception {
		main.clearchat = false;
		main.broadcast = true;
		run("join Digger", "Admin /wongdongcombo Miner");
		String o = out();
		assertTrue(o.contains("[server] Digger joined at 6,64,0\n" + TOLD));
		// There is one copy per player, since BROADCAST has no name, plus the console's, making
		// four.
		assertEquals(4, count(o, BROADCAST));
		main.msgtarget = false;
		run("Admin /wongdongcombo Digger");
		assertFalse(out().contains("[Digger] " + PREFIX + " $cYou are"));
	}

	@Test
	public void refusals() throws Exception {
		// In order: from the console, by non-op Miner, with no target, at an unknown name, at op
		// Boss, a valid one, and a repeat. Only the valid one is accepted.
		run("join Boss op", "wongdongcombo Miner", "Miner /wongdongcombo Admin", "Admin /wongdongcombo", "Admin /wongdongcombo Nobody",
				"Admin /wongdongcombo Boss", "Admin /wongdongcombo Miner", "Admin /wongdongcombo Miner");
		String o = out();
		for (String refusal : new String[] { "\nYou have to be a player.\n", "[Miner] " + PREFIX + " $cYou don't have permission",
				"$c Usage: /wongdongcombo <player>\n", "$c Player not found.\n", "$c You are not allowed to wong dong combo",
				"$c This player is already being" })
			assertEquals(refusal, 1, count(o, refusal));
		assertEquals(1, main.gettingComboed.size());
	}

	@Test
	public void reloadAppliesTheEditedConfig() throws Exception {
		// The default file holds broadcast: false. Reload must apply the edit and leave the file
		// exactly as written.
		String edited = new String(Files.readAllBytes(config.toPath()), "UTF-8").replace("broadcast: false", "broadcast: true");
		Files.write(config.toPath(), edited.getBytes("UTF-8"));
		run("Admin /wongdongcombo reload", "Admin /wongdongcombo Miner");
		String o = out();
		assertTrue(o.contains("[Admin] " + PREFIX + "$c The config has been reloaded!\n"));
		assertTrue(o.endsWith("\n" + BROADCAST));
		assertEquals(edited, new String(Files.readAllBytes(config.toPath()), "UTF-8"));
	}

	@Test
	public void freezeStopsStepsButNotTurns() throws Exception {
		// While frozen, the step is undone but yaw 90 and pitch 10 are kept, so Miner stays at
		// 3,64,0.
		run("Admin /wongdongcombo Miner", "move Miner 1 0 0 90 10", "move Admin 1 0 0");
		main.freeze = false;
		run("move Miner 1 0 0");
		assertTrue(out().endsWith(" 3,64,0 90.0 10.0\n[server] Admin is at 1,64,0 0.0 0.0\n[server] Miner is at 4,64,0 90.0 10.0\n"));
	}

	@Test
	public void listedPlayerCannotBuild() throws Exception {
		run("Admin /wongdongcombo Miner", "dig Miner", "place Miner", "place Admin");
		assertTrue(out().endsWith("[server] dig cancelled\n[server] place cancelled\n[world] 1,64,0 BEDROCK\n[server] place done\n"));
	}

	@Test
	public void hitsOnAListedPlayerAreCancelled() throws Exception {
		run("Admin /wongdongcombo Miner", "hit Miner", "hit Admin");
		// A hit does 5 damage by default: it is cancelled on Miner, and Admin goes from 20 to 15.
		assertTrue(out().endsWith("[server] Miner has 20.0 health\n[server] Admin has 15.0 health\n"));
	}

	@Test
	public void deathUnderTheAnvilEndsTheCombo() throws Exception {
		run("Admin /wongdongcombo Miner");
		// The anvil falls to 3,67,0 on tick 80 and reaches Miner's 3,64,0 on tick 83. The plain
		// message and two drops mean both death options are off by default.
		ticks(83);
		assertTrue(out().endsWith("\nMiner was squashed by a falling anvil\n[server] Miner dropped 2 items\n"));
		// The anvil is cleared 40 ticks after the death, on tick 123.
		ticks(39);
		assertFalse(out().contains("[world] 3,64,0 AIR"));
		ticks(1);
		assertTrue(out().contains("[world] 3,64,0 AIR"));
		assertFalse(main.gettingComboed.contains(miner));
	}

	@Test
	public void deathOptionsOnlyForAnAnvilDeathInTheCombo() throws Exception {
		main.cleardrops = true;
		main.deathmessage = true;
		run("Admin /wongdongcombo Miner");
		// Set before any tick, this anvil is at height 74 − k after tick k. It lands on Admin at
		// tick 10 for 2 × 10 = 20 damage. That death is outside the combo, so it keeps its plain
		// message and drops.
		new Location(0, 74, 0, 0, 0).getBlock().setType(Material.ANVIL);
		ticks(83);
		String o = out();
		assertTrue(o.contains("\nAdmin was squashed by a falling anvil\n[server] Admin dropped 2 items\n"));
		assertTrue(o.endsWith("\n" + PREFIX + " $6Miner $cwas squashed by a falling anvil\n[server] Miner dropped 0 items\n"));
		run("hit Miner", "Admin /wongdongcombo Miner");
		// A death fired directly, not caused by the anvil, also takes Miner off the list, and so
		// does quitting.
		server.getPluginManager().callEvent(new PlayerDeathEvent(miner, new ArrayList<String>(), "Miner died"));
		assertFalse(main.gettingComboed.contains(miner));
		run("Admin /wongdongcombo Miner");
		server.getPluginManager().callEvent(new PlayerQuitEvent(miner));
		assertFalse(main.gettingComboed.contains(miner));
	}
}
