/*
 * Drives the plugin end to end through the stub server. Each start builds a fresh server on the
 * same temporary folder, so files written by one start are read by the next. run returns and
 * clears everything printed since the previous call, so each assertion sees only its own lines. An
 * opened book shows up as an "opens" line that the stub client prints with the page JSON.
 */
package shk.book;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdatesbookTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	String start(String... args) throws Exception {
		// Redirected on every start, so all messages printed by the stub senders land in out.
		System.setOut(new PrintStream(out));
		server = Server.start(folder.getRoot(), args);
		// With no lines, this just returns and clears what enabling printed.
		return run();
	}

	String run(String... lines) throws Exception {
		for(String line : lines)
			server.run(line);
		String printed = out.toString();
		out.reset();
		return printed;
	}

	Path file(String name) {
		return folder.getRoot().toPath().resolve("plugins/Updatesbook/" + name);
	}

	String read(String name) throws Exception {
		return new String(Files.readAllBytes(file(name)));
	}

	@Test
	public void enableCopiesFilesOnceAndStopSaysBye() throws Exception {
		assertTrue(start().contains("PlaceholderAPI not found"));
		// Written after the first start copied the defaults, so the second start must keep this
		// edited file instead of copying it again.
		Files.write(file("config.yml"), "welcome: [Edited]\n".getBytes());
		start();
		assertTrue(run("join Steve").contains("[{\"text\":\"Edited\"}]"));
		assertTrue(run("stop").contains("Bye"));
	}

	@Test
	public void joinsShowWelcomeThenOnlyNewUpdates() throws Exception {
		start();
		assertTrue(run("join Alex").contains("\"Welcome %player_name%!\""));
		// The extra argument enables the stub PlaceholderAPI, so %player_name% is filled, while
		// the earlier join showed it raw.
		start("v1_12_R1", "PlaceholderAPI");
		assertTrue(run("join Steve").contains("\"Welcome Steve!\""));
		assertNotNull(server.players.get("Steve").getInventory().getItem(0));
		// Appending ", New map" after "opened!" adds one update entry, so Steve's next join shows
		// only it, followed by the pool page.
		Files.write(file("config.yml"), read("config.yml").replace("opened!", "opened!, New map").getBytes());
		start();
		String next = run("join Steve");
		assertTrue(next.contains("opens [{\"text\":\"New map\"}, {\"extra"));
		assertTrue(next.contains("\"/poolanswer example Not yet\""));
		// A further join finds nothing new, so no book opens.
		assertFalse(run("join Steve").contains("opens"));
	}

	@Test
	public void everyListedVersionOpensBooks() throws Exception {
		for(String version : "v1_8_R3 v1_9_R1 v1_9_R2 v1_10_R1 v1_11_R1 v1_12_R1 v1_13_R1 v1_13_R2".split(" ")) {
			start(version);
			assertTrue(version, run("join " + version).contains("opens [{\"text\":\"Welcome"));
		}
		// An unlisted version opens no book on join.
		start("v1_7_R4");
		assertFalse(run("join Alex").contains("opens"));
	}

	@Test
	public void commands() throws Exception {
		start();
		run("join Steve");
		assertTrue(run("Steve /updates").contains("opens [{\"text\":\"The server has opened!\"}, {\"extra"));
		assertTrue(run("Steve /welcome").contains("opens [{\"text\":\"Welcome"));
		// /welcome passes false to openBook, so no copy lands in the next free slot.
		assertNull(server.players.get("Steve").getInventory().getItem(1));
		assertTrue(run("/unb").contains("Version 1.0"));
		assertTrue(run("/updates").contains("Only players"));
		// An answer missing from the pool's list and a bare command both get the usage text.
		assertTrue(run("Steve /poolanswer example Maybe", "Steve /poolanswer").matches("(?s).*Usage.*Usage.*"));
		run("Steve /poolanswer example Not yet");
		assertTrue(read("pools.yml").contains("votes: {Steve: Not yet}"));
	}

	@Test
	public void sqlMode() throws Exception {
		// Needs the MySQL database named in the URL; the tables are dropped first, so the plugin
		// must create them again.
		try(Connection db = DriverManager.getConnection("jdbc:mysql://localhost:3306/unb", "unb", "unb")) {
			db.createStatement().executeUpdate("DROP TABLE IF EXISTS updates, users");
			start();
			// Replaces the whole config to switch on SQL storage, so the next start reports the
			// connection.
			Files.write(file("config.yml"), "SaveViewedPages: true\nsql: {enable: true, host: localhost, user: unb, pass: unb, db: unb, table: updates, usersTable: users}".getBytes());
			assertTrue(start().contains("MySQL connected!"));
			run("join Steve");
			// Added after Steve's first join, so his next join opens only this row, while /updates
			// also shows the row already there.
			PreparedStatement add = db.prepareStatement("INSERT INTO updates (pos, updates) VALUES (?, ?)");
			add.setInt(1, 2);
			add.setString(2, "Second row");
			add.executeUpdate();
			assertTrue(run("join Steve").contains("opens [{\"text\":\"Second row\"}, {\"extra"));
			assertFalse(run("join Steve").contains("opens"));
			assertTrue(run("Steve /updates").contains("[{\"text\":\"It is a test sql message\"}, {\"text\":\"Second row\"}"));
			// No statement may be left open on the plugin's connection.
			assertEquals(0, ((com.mysql.cj.jdbc.JdbcConnection) shk.book.utils.sql.getConnection()).getActiveStatementCount());
		}
	}
}
