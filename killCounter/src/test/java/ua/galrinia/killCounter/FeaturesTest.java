/*
 * Drives the plug-in through TestServer's console the way a user would. The tests share one
 * server, its players' hands and its config file. config(...) rewrites the shipped config with
 * (old, new) text pairs and reloads it, and config() with no arguments restores the shipped file,
 * so tests call it before the checks that depend on it. run(...) types console lines, and
 * look(...) reads back the held item. The results are compared with blocks built by item(...) or
 * give(...), or with the exact printed lines.
 */
package ua.galrinia.killCounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ua.galrinia.killCounter.TestServer.SPLIT;
import static ua.galrinia.killCounter.TestServer.config;
import static ua.galrinia.killCounter.TestServer.give;
import static ua.galrinia.killCounter.TestServer.item;
import static ua.galrinia.killCounter.TestServer.look;
import static ua.galrinia.killCounter.TestServer.run;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * One test per feature, through the stand-in server's console as a user drives it.
 */
class FeaturesTest {

	@Test
	void startEnablesSavesTheDefaultConfigAndReportsBadActionSections() {
		// STARTED and SAVED_CONFIG were captured once when TestServer loaded, so this checks the
		// first enable whatever order the tests run in.
		assertEquals(List.of("[console] Enabled killCounter 1.0"), TestServer.STARTED);
		assertEquals(TestServer.DEFAULT_CONFIG, TestServer.SAVED_CONFIG);
		String invalid = "[console] §4[killCounter] Invalid format in 'actions' in 'streak' section!";
		// The first edit adds an extra key after every permission line and the second removes one
		// permission line. Each is expected to log the invalid-actions message, while the shipped
		// file is not.
		assertTrue(config("    permission: none", "    permission: none\n    extra: 1").contains(invalid));
		assertTrue(config("    permission: none\n", "").contains(invalid));
		assertFalse(config().contains(invalid));
	}

	@Test
	void playerKillsAddTheBlockAndCountOn() {
		config();
		// Kim holds every player permission, so the first kill on Lee creates the block at 1 and
		// the next kill raises it to 2.
		run("perm Kim killcounter.player.*", "give Kim DIAMOND_SWORD", "kill Kim Lee");
		assertEquals(item("DIAMOND_SWORD", "Kim", 1), look("Kim"));
		run("kill Kim Lee");
		assertEquals(item("DIAMOND_SWORD", "Kim", 2), look("Kim"));
		// A STICK is expected to stay bare where the sword got a block, which is the whitelist
		// check that runs before addKillCounter.
		run("give Kim STICK", "kill Kim Lee");
		assertEquals(List.of("STICK"), look("Kim"));
		// Words after the material become lore lines. This lore is expected to make
		// needKillCounter fail, so nothing is added.
		run("give Kim DIAMOND_SWORD No kill counter", "kill Kim Lee");
		assertEquals(List.of("DIAMOND_SWORD", "No kill counter"), look("Kim"));
		// killcounter.player.use grants neither create nor count: Nob's bare sword stays bare, and
		// a sword already at 4 kills stays at 4.
		run("perm Nob killcounter.player.use", "give Nob DIAMOND_SWORD", "kill Nob Lee");
		assertEquals(List.of("DIAMOND_SWORD"), look("Nob"));
		run(give("Nob", "Nob", 4), "kill Nob Lee");
		assertEquals(item("DIAMOND_SWORD", "Nob", 4), look("Nob"));
	}

	@Test
	void modeChoosesWhichKillsCount() {
		// Each row holds a mode, then whether a zombie kill and a player kill are expected to give
		// a fresh block at 1; null means the sword stays bare.
		String[][] modes = { { "ALL", "1", "1" }, { "MOB_ONLY", "1", null }, { "PLAYERS", null, "1" } };
		run("perm Mo killcounter.player.*");
		for (String[] mode : modes) {
			// config always starts from the shipped text, so replacing "mode: ALL" each round sets
			// exactly one mode, not an edit of the previous round's mode.
			config("mode: ALL", "mode: " + mode[0]);
			run("give Mo DIAMOND_SWORD", "kill Mo ZOMBIE");
			assertEquals(mode[1] == null ? List.of("DIAMOND_SWORD") : item("DIAMOND_SWORD", "Mo", 1), look("Mo"), mode[0]);
			run("give Mo DIAMOND_SWORD", "kill Mo Lee");
			assertEquals(mode[2] == null ? List.of("DIAMOND_SWORD") : item("DIAMOND_SWORD", "Mo", 1), look("Mo"), mode[0]);
		}
	}

	@Test
	void killingTheOwnerMovesTheItemToTheKiller() {
		// Rewrites the KILL action into an OWNER_CHANGE action with its own console command, which
		// fires through Events.OwnerChangeEvent when Ann kills Bob while holding Bob's sword.
		config("    action: KILL", "    action: OWNER_CHANGE", "say {0} killed {1}", "say {0} took it from {1}");
		List<String> out = run("perm Ann killcounter.player.*", give("Ann", "Bob", 3), "kill Ann Bob");
		assertTrue(out.contains("[Ann] §eAnn took the item of Bob."), out.toString());
		assertTrue(out.contains("[console ran] say Ann took it from Bob"), out.toString());
		// Ownership moves to Ann and the count still goes from 3 to 4, since UpdateLore counts
		// after its owner step.
		assertEquals(item("DIAMOND_SWORD", "Ann", 4), look("Ann"));
		// With changeOwner off, the owner step is skipped but counting still runs, so Bob stays
		// the owner at 4 kills.
		config("changeOwner: true", "changeOwner: false");
		run(give("Ann", "Bob", 3), "kill Ann Bob");
		assertEquals(item("DIAMOND_SWORD", "Bob", 4), look("Ann"));
	}

	@Test
	void actionsRunOnHitsAndKills() {
		// Turns the KILL action into an ATTACK action whose console command, player command and
		// message use {0}, {1} and %player_name%.
		config("    action: KILL", "    action: ATTACK", "say {0} killed {1}", "say {0} hit {1} as %player_name%", "    player_cmds: []", "    player_cmds:\n    - spawn {1} %player_name%", "&aAnother kill: {1}.", "&a%player_name% hits {1}");
		run("perm Cy killcounter.player.*", give("Cy", "Cy", 3));
		// The list is compared exactly, so output that is extra or out of order fails the test.
		assertEquals(List.of("[console ran] say Cy hit Dee as Cy", "[Cy ran] /spawn Dee Cy", "[Cy] effect SPEED 200 1", "[Cy] §aCy hits Dee"), run("hit Cy Dee"));
		config();
		assertEquals(List.of("[console ran] say Cy killed Dee", "[Cy] effect SPEED 200 1", "[Cy] §aAnother kill: Dee.", "[Cy] effect ABSORPTION 100 0"), run("kill Cy Dee"));
		// Each config below changes one thing in the shipped streak action: a kills bound above 9,
		// a 0 percent chance, or a permission Cy lacks. Each change alone is expected to stop the
		// console command.
		config("    - KILLS > 0", "    - KILLS > 9");
		assertFalse(run("kill Cy Dee").contains("[console ran] say Cy killed Dee"));
		config("    chance: 100", "    chance: 0");
		assertFalse(run("kill Cy Dee").contains("[console ran] say Cy killed Dee"));
		config("    permission: none", "    permission: kc.streak");
		assertFalse(run("kill Cy Dee").contains("[console ran] say Cy killed Dee"));
		// Granting kc.streak makes the same config fire again, which shows the permission was the
		// only thing blocking it.
		assertTrue(run("perm Cy kc.streak", "kill Cy Dee").contains("[console ran] say Cy killed Dee"));
	}

	@Test
	void bonusesFollowTheKillLevel() {
		config();
		run("perm Bo killcounter.player.*");
		// The block starts at 0. subList(3, 4) picks the fourth printed line, which is expected to
		// be the absorption effect after a zombie kill and then a player kill.
		assertEquals(List.of("[Bo] effect ABSORPTION 100 0"), run(give("Bo", "Bo", 0), "kill Bo ZOMBIE", "kill Bo Lee").subList(3, 4));
		assertTrue(run(give("Bo", "Bo", 20), "kill Bo Lee").contains("[Bo] effect REGENERATION 100 0"));
		// 50 kills is expected to give the damage effect on a hit and 49 nothing, which puts this
		// bonus level's bound between them.
		assertEquals(List.of("[Bo] effect INCREASE_DAMAGE 60 0"), run(give("Bo", "Bo", 50), "hit Bo Lee"));
		assertEquals(List.of(), run(give("Bo", "Bo", 49), "hit Bo Lee"));
	}

	@Test
	void setCommandWritesTheBlockOnTheItemInHand() {
		config();
		// Without admin permission, Eve is refused before the empty-hand check is reached.
		assertEquals(List.of("[Eve] §cYou do not have permission."), run("Eve /kc set"));
		run("perm Eve killcounter.admin.*");
		assertEquals(List.of("[Eve] §cTake an item in your main hand."), run("Eve /kc set"));
		assertEquals(List.of("[Eve] §aDone."), run("give Eve IRON_SWORD", "Eve /kc set"));
		// With no arguments, the owner is the shipped ownerDefault and the kills start at 0.
		assertEquals(item("IRON_SWORD", "nobody", 0), look("Eve"));
		assertEquals(List.of("[Eve] §cThis item has a kill counter already."), run("Eve /kc set"));
		// The owner comes out as Zed, without the &c code, and the kills stay 0 until they are
		// given.
		run("Eve /kc set &cZed");
		assertEquals(item("IRON_SWORD", "Zed", 0), look("Eve"));
		run("Eve /kc set Zed 7");
		assertEquals(item("IRON_SWORD", "Zed", 7), look("Eve"));
		run("give Eve IRON_SWORD", "Eve /kc set Max");
		assertEquals(item("IRON_SWORD", "Max", 0), look("Eve"));
		run("give Eve IRON_SWORD", "Eve /kc set Max 5");
		assertEquals(item("IRON_SWORD", "Max", 5), look("Eve"));
		assertEquals(List.of("[Eve] /kc set [owner] [kills] | /kc reload"), run("Eve /kc"));
		// The console has no hand, so set is refused for anyone who is not a player.
		assertEquals(List.of("[console] §cOnly a player can use this command."), run("kc set"));
	}

	@Test
	void reloadTakesTheChangedConfig() {
		// config returns what the reload printed, and the new ownerDefault then shows on a BOW set
		// afterwards.
		assertEquals(List.of("[Admin] §aDone."), config("ownerDefault: nobody", "ownerDefault: someone"));
		run("give Admin BOW", "Admin /kc set");
		assertEquals(item("BOW", "someone", 0), look("Admin"));
	}

	@Test
	void placeholdersInTheLoreAreFilled() {
		String holder = "- '&7Kills: &f%itemStats_kills%'\n";
		// Adds a Holder line after the kills line, so look(...).get(4) is that line: material,
		// split, owner, kills, then Holder.
		config(holder, holder + "- '&7Holder: %player_name%'\n");
		run("perm Gus killcounter.player.*", "perm Gus killcounter.admin.*", "give Gus DIAMOND_SWORD", "kill Gus Lee");
		assertEquals("§7Holder: Gus", look("Gus").get(4));
		run("give Gus DIAMOND_SWORD", "Gus /kc set", "kill Gus Lee");
		// A block written by /kc set and then counted keeps the raw placeholder while
		// update-placeholderapi is false. A block created by a kill has it filled.
		assertEquals("§7Holder: %player_name%", look("Gus").get(4));
		config(holder, holder + "- '&7Holder: %player_name%'\n", "update-placeholderapi: false", "update-placeholderapi: true");
		run("kill Gus Lee");
		assertEquals("§7Holder: Gus", look("Gus").get(4));
		config(holder, holder + "- '&7Holder: %player_name%'\n", "update-placeholderapi: false", "update-placeholderapi: true", "update-on-equip: false", "update-on-equip: true");
		// Moving to another slot and back fires the held-item event. With update-on-equip on, this
		// fills the placeholder without a kill.
		run("give Gus DIAMOND_SWORD", "Gus /kc set", "slot Gus 1", "slot Gus 0");
		assertEquals("§7Holder: Gus", look("Gus").get(4));
	}

	@Test
	void positionMovesTheBlockAboveOrUnderOtherLore() {
		config();
		// give splits lore on |, so Sharp and Old are existing lines, and position under puts the
		// block below them.
		run("perm Pia killcounter.player.*", "give Pia DIAMOND_SWORD Sharp|Old", "kill Pia Lee");
		assertEquals(List.of("DIAMOND_SWORD", "Sharp", "Old", SPLIT, "§7Owner: §fPia", "§7Kills: §f1", SPLIT), look("Pia"));
		config("position: under", "position: above");
		// After the switch to above, the next counted kill moves the whole block to the top,
		// because updatePosition runs after each count.
		run("kill Pia Lee");
		assertEquals(List.of("DIAMOND_SWORD", SPLIT, "§7Owner: §fPia", "§7Kills: §f2", SPLIT, "Sharp", "Old"), look("Pia"));
	}
}
