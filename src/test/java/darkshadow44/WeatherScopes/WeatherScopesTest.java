/*
 * Runs the plug-in end to end: each test feeds console lines to a server through run(), which
 * returns what they printed, then checks the replies, the storm lists in Config.mapStorms and the
 * YAML the plug-in writes under plugins/WeatherScopes. Before each test, clean() wipes the plugins
 * folder, clears Config.permissions and redirects System.out, and restore() undoes the redirect
 * afterwards. The tests rely on the plug-in's task first running at tick 50 and then every 20
 * ticks.
 */
package darkshadow44.WeatherScopes;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Each test starts the stand-in server in target/run with an empty plugins/ folder and types console lines.
public class WeatherScopesTest {
	static List<Server> started = new ArrayList<Server>(); // kept, so that no plug-in's finalize() saves later
	/**
	 * Kept from class load so restore() can undo clean()'s redirect.
	 */
	static PrintStream stdout = System.out;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Null until the first run() call; JUnit makes a new test object per method, so each test
	 * starts its own server.
	 */
	Server server;

	static void delete(File f) {
		File[] files = f.listFiles();
		if (files != null)
			for (File c : files)
				delete(c);
		f.delete();
	}

	static void write(String file, String text) throws Exception {
		new File(file).getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(file)) {
			w.write(text);
		}
	}

	@Before
	public void clean() {
		delete(new File("plugins"));
		// Static, so it would otherwise keep an earlier test's value.
		Config.permissions = null;
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restore() {
		System.setOut(stdout);
	}

	/**
	 * Exceptions from Server.run reach the test instead of being printed as in Server.main.
	 */
	String run(String... lines) throws Exception {
		if (server == null)
			started.add(server = Server.start());
		out.reset();
		for (String line : lines)
			server.run(line);
		return out.toString();
	}

	static List<Storm> storms(String world) {
		return (List<Storm>) Config.mapStorms.get(world);
	}

	static String show(Storm s) {
		return s.X + " " + s.Z + " " + s.vX + " " + s.vZ + " " + s.size + " " + s.duration + " " + s.intensity + " " + s.recreate + " " + s.age + " " + s.random;
	}

	static YamlConfiguration yaml(String name) {
		return YamlConfiguration.loadConfiguration(new File("plugins/WeatherScopes/" + name));
	}

	@Test
	public void startWritesConfigLoadsStormsAndRunsTheTaskEverySecond() throws Exception {
		write("plugins/WeatherScopes/storms.yml", "storms: {world: {num: 1, storm0: {PosX: 0, PosZ: 0, SpeedX: 1}}}");
		run("join A world 0 0 op");
		assertEquals(500, yaml("config.yml").getInt("random.MaxSize", 0));
		assertNull(Config.permissions);
		assertFalse(run("tick 49").contains("rain"));
		assertTrue(run("tick 1").contains("A: rain begins"));
		// Ticks 51 to 89 include only tick 70, so at SpeedX 1 the storm has moved twice, from X 0
		// to 2.
		run("tick 39");
		assertEquals(2, storms("world").get(0).X, 0);
	}

	@Test
	public void help() throws Exception {
		run("join A world 0 0 op");
		assertTrue(run("A /storms").contains("storms add (l {x} {z})"));
		assertTrue(run("A /storms help").contains("storms delrandom"));
	}

	@Test
	public void addAtThePlayer() throws Exception {
		run("join A world 10 20 op");
		assertEquals("A: Storm added.\n", run("A /storms add"));
		// With no parameters the storm gets the player's X and Z, no speed, size 200 and duration
		// -1.
		assertEquals("10.0 20.0 0.0 0.0 200 -1 0 0 0 0", show(storms("world").get(0)));
	}

	@Test
	public void addParameters() throws Exception {
		run("join A world 0 0 op", "A /storms add l 1,5 2.5 v 3 4 s 5 d 6 i 7 r");
		assertEquals("1.5 2.5 3.0 4.0 5 6 7 1 0 0", show(storms("world").get(0)));
		String[] wrong = { "l 1", "v 1 x", "s", "s x", "d 1.5", "i" };
		for (String args : wrong)
			assertEquals("A: Wrong parameter.\n", run("A /storms add " + args));
		assertEquals(1, storms("world").size());
	}

	@Test
	public void delEndsTheClosestStormThePlayerStandsIn() throws Exception {
		// At 0, 0, A stands in the size-200 storms at X 100 and X 10 but not in the size-1 one at
		// X 5, so the X 10 one ends and the rest keep their order.
		run("join A world 0 0 op", "A /storms add l 100 0", "A /storms add l 10 0", "A /storms add l 5 0 s 1");
		assertEquals("A: Storm ended.\n", run("A /storms del"));
		assertEquals(100, storms("world").get(0).X, 0);
		assertEquals(5, storms("world").get(1).X, 0);
		assertEquals("A: Here is no Storm.\n", run("tp A 1000 0", "A /storms del"));
	}

	@Test
	public void addRandomTakesConfig() throws Exception {
		// Min and Max are one apart, and every try must give size 9 and duration 7;
		// PercentageForOnlyRain 1.0 must give intensity 0.
		write("plugins/WeatherScopes/config.yml", "random: {MinSpeedX: 3, MaxSpeedX: 3, MinSpeedZ: 4, MaxSpeedZ: 4, MinDuration: 7, MaxDuration: 8,"
				+ " MaxIntensity: 1000, PercentageForOnlyRain: 1.0, MinSize: 9, MaxSize: 10, MaxDistanceFromSpawn: 1}");
		run("join A world 0 0 op");
		for (int i = 0; i < 5; i++) {
			assertEquals("A: Storm added.\n", run("A /storms addrandom"));
			Storm s = storms("world").get(i);
			// X and Z lie in -1 to 0, whose text cannot hold 3.0, so indexOf lands on vX.
			assertEquals("3.0 4.0 9 7 0 1 0 1", show(s).substring(show(s).indexOf("3.0")));
			assertTrue(s.X >= -1 && s.X <= 0 && s.Z >= -1 && s.Z <= 0);
		}
	}

	@Test
	public void delRandom() throws Exception {
		run("join A world 0 0 op", "A /storms addrandom", "A /storms add");
		assertEquals("A: Storm ended.\n", run("A /storms delrandom"));
		assertEquals(200, storms("world").get(0).size);
		assertEquals("A: No random Storm.\n", run("A /storms delrandom"));
	}

	@Test
	public void saveWritesEveryWorld() throws Exception {
		run("load nether", "join A world 0 0 op", "A /storms add v 1 0", "tick 50");
		// The add already wrote PosX 0; the move to X 1 at tick 50 reaches the file only through
		// /storms save.
		assertEquals(0, yaml("storms.yml").getDouble("storms.world.storm0.PosX", -1), 0);
		run("A /storms save");
		assertEquals(1, yaml("storms.yml").getDouble("storms.world.storm0.PosX", -1), 0);
		assertEquals(0, yaml("storms.yml").getInt("storms.nether.num", -1));
	}

	@Test
	public void reloadRereadsEveryFieldAndConfig() throws Exception {
		run("join A world 0 0 op", "A /storms add l 1,5 2.5 v 3 4 s 5 d 6 i 7 r", "A /storms addrandom", "tick 50", "A /storms save");
		String before = show(storms("world").get(0)) + show(storms("world").get(1));
		write("plugins/WeatherScopes/config.yml", "random: {MaxSize: 77}");
		run("A /storms reload");
		assertEquals(before, show(storms("world").get(0)) + show(storms("world").get(1)));
		assertEquals(77, Storm.MaxSize);
	}

	@Test
	public void onlyOpsAndPermissionsExNodeHolders() throws Exception {
		write("plugins/PermissionsEx/permissions.yml", "users: {B: {permissions: [weatherscopes.modify]}}");
		run("join A world 0 0", "join B world 0 0");
		assertEquals("A: You are not allowed to use this command.\n", run("A /storms add"));
		assertEquals("B: Storm added.\n", run("B /storms add"));
		assertEquals(1, storms("world").size());
		// The console gets the usage text, which dispatch prints when onCommand returns false.
		assertTrue(run("/storms add").startsWith("/storms ["));
	}

	@Test
	public void rainWithinSize() throws Exception {
		// B, exactly 50 from the size-50 storm, gets no rain while C at 49.9 does, so only
		// distances below the size count.
		run("join A world 0 0 op", "join B world 50 0", "join C world 0 49.9", "A /storms add s 50");
		assertEquals("A: rain begins\nC: rain begins\n", run("tick 50"));
		assertEquals("A: rain ends\n", run("tp A 100 0", "tick 20"));
	}

	@Test
	public void stormsMoveAndEnd() throws Exception {
		run("join A world 0 0 op", "A /storms add v 1 2 d 2", "A /storms add d 2 r", "A /storms add", "tick 50");
		assertEquals(3, storms("world").size());
		assertEquals("1.0 2.0", show(storms("world").get(0)).substring(0, 7));
		// The run at tick 70 ends the duration-2 storm; the r storm survives with age 0, now after
		// the plain one.
		run("tick 20");
		assertEquals(2, storms("world").size());
		assertEquals(-1, storms("world").get(0).duration);
		assertEquals(0, storms("world").get(0).age);
		assertEquals(1, storms("world").get(1).recreate);
		assertEquals(0, storms("world").get(1).age);
	}

	@Test
	public void expiredRandomStormIsReplacedByANewOneAndAPlainOneEnds() throws Exception {
		write("plugins/WeatherScopes/config.yml", "random: {MinDuration: 1, MaxDuration: 2}");
		run("join A world 0 0 op", "A /storms add d 1", "A /storms addrandom");
		Storm random = storms("world").get(1);
		run("tick 50");
		assertEquals(1, storms("world").size());
		assertNotSame(random, storms("world").get(0));
		assertEquals(1, storms("world").get(0).random);
	}

	@Test
	public void lightningAboutIntensityTimesAMinuteWithinSize() throws Exception {
		run("join A world 0 0 op", "A /storms add l 1000 1000 s 10 i 30");
		assertEquals("", run("tick 50"));
		// A line such as Lightning strikes world at x 64 z splits into the world at index 2, x at
		// 4, height at 5 and z at 6.
		String[] at = run("tick 20").trim().split(" ");
		assertEquals("world 64", at[2] + " " + at[5]);
		// 11 is the size 10 plus room for Math.round on each printed coordinate.
		assertTrue(Math.hypot(Double.parseDouble(at[4]) - 1000, Double.parseDouble(at[6]) - 1000) <= 11);
	}

	@Test
	public void worldLoadedLaterGetsItsStorms() throws Exception {
		// nether loads after the plug-in starts, so its storms can only arrive through the world
		// load event.
		write("plugins/WeatherScopes/storms.yml", "storms: {nether: {num: 1, storm0: {PosX: 0, PosZ: 0, Size: 50}}}");
		run("load nether", "join B nether 0 0 op");
		assertEquals(50, storms("nether").get(0).size);
		assertEquals("B: rain begins\n", run("tick 50"));
		assertEquals("B: Storm added.\n", run("B /storms add"));
	}

	@Test
	public void stopSavesStormsAsTheyStand() throws Exception {
		run("load nether", "join A world 0 0 op", "A /storms add v 1 0", "tick 50");
		// stop() calls onDisable, which must have written the storms as moved at tick 50, with no
		// save command.
		server.stop();
		assertEquals(1, yaml("storms.yml").getDouble("storms.world.storm0.PosX", -1), 0);
		assertEquals(0, yaml("storms.yml").getInt("storms.nether.num", -1));
	}
}
