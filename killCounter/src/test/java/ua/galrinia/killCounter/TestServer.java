package ua.galrinia.killCounter;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/**
 * One stand-in server with the plug-in for the whole test JVM, since the plug-in keeps its state in
 * statics that are read when their classes load.
 */
final class TestServer {
	static final String SPLIT = "§8----------";
	static final File CONFIG = new File("target/test-server/plugins/killCounter/config.yml");
	static final String DEFAULT_CONFIG;
	static final List<String> STARTED;
	static final String SAVED_CONFIG;
	private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
	private static final StandInServer SERVER;

	static {
		try (InputStream in = TestServer.class.getResourceAsStream("/config.yml")) {
			DEFAULT_CONFIG = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			Files.deleteIfExists(CONFIG.toPath());
			SERVER = new StandInServer(new File("target/test-server"), true, new PrintStream(OUTPUT, true, StandardCharsets.UTF_8));
			SERVER.enable(TestServer.class.getClassLoader());
			STARTED = output();
			SAVED_CONFIG = Files.readString(CONFIG.toPath());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		run("perm Admin killcounter.admin.*");
	}

	private static List<String> output() {
		String text = OUTPUT.toString(StandardCharsets.UTF_8);
		OUTPUT.reset();
		return text.isEmpty() ? List.of() : Arrays.asList(text.split("\n"));
	}

	/**
	 * Carries out the console lines and returns what the server printed for them.
	 */
	static List<String> run(String... lines) {
		for (String line : lines) {
			SERVER.line(line);
		}
		return output();
	}

	/**
	 * Writes the shipped config with each (old, new) pair of texts replaced, then reloads it as an
	 * admin does.
	 */
	static List<String> config(String... replacements) {
		String text = DEFAULT_CONFIG;
		for (int i = 0; i < replacements.length; i += 2) {
			assertTrue(text.contains(replacements[i]), replacements[i]);
			text = text.replace(replacements[i], replacements[i + 1]);
		}
		write(text);
		return run("Admin /kc reload");
	}

	static void write(String text) {
		try {
			Files.writeString(CONFIG.toPath(), text);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The material and lore lines of the item in the player's hand.
	 */
	static List<String> look(String player) {
		return run("look " + player);
	}

	static List<String> item(String material, String owner, int kills) {
		return List.of(material, SPLIT, "§7Owner: §f" + owner, "§7Kills: §f" + kills, SPLIT);
	}

	/**
	 * A give line for an item whose lore is a counter block.
	 */
	static String give(String player, String owner, int kills) {
		return "give " + player + " DIAMOND_SWORD &8----------|&7Owner: &f" + owner + "|&7Kills: &f" + kills + "|&8----------";
	}
}
