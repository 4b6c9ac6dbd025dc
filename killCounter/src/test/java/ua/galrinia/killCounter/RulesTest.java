/*
 * Checks the rules under the features, mostly on Item, Action and Bonus objects directly, with a
 * few console runs. It covers how the counter block is found in lore and rewritten, how layout
 * lines match literally, how kill, owner and placeholder conditions decide, how bonus levels
 * parse, how /kc set reads kills and what a failed reload keeps. It shares TestServer's single
 * server and config file, so tests that read layout or action settings call config first.
 */
package ua.galrinia.killCounter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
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

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

/**
 * The rules that the features rest on: the lore block and its layout, action conditions, bonus levels,
 * the set command's kills and a failed reload.
 */
class RulesTest {

	/**
	 * Wraps a diamond sword whose lore is exactly the given lines, so lore parsing can be checked
	 * without a kill.
	 */
	private static Item wrap(String... lore) {
		ItemStack stack = new ItemStack(Material.DIAMOND_SWORD);
		ItemMeta meta = stack.getItemMeta();
		meta.setLore(List.of(lore));
		stack.setItemMeta(meta);
		return new Item(stack);
	}

	@Test
	void theBlockIsFoundAfterOtherLoreReadAndRewritten() {
		config();
		// Other lore comes before the block, and the block is still expected to be found.
		Item item = wrap("Sharp", SPLIT, "§7Owner: §fIvy", "§7Kills: §f3", SPLIT);
		assertTrue(item.hasKillCounter());
		assertEquals("Ivy", item.getOwner());
		assertEquals(3, item.getKills());
		assertTrue(item.isOwner("Ivy"));
		assertTrue(item.hasOwner());
		item.setOwner("Jo");
		item.setKills(9);
		item.updateKills();
		// setKills(9) followed by updateKills gives 10. The new owner and the count are written in
		// place, and Sharp is left untouched.
		assertEquals(List.of("Sharp", SPLIT, "§7Owner: §fJo", "§7Kills: §f10", SPLIT), item.getItemStack().getItemMeta().getLore());
		// An owner of "nobody", the shipped ownerDefault, is expected to read as no owner.
		assertFalse(wrap("Sharp", SPLIT, "§7Owner: §fnobody", "§7Kills: §f3", SPLIT).hasOwner());
		assertFalse(wrap("Sharp", SPLIT, "§7Owner: §fIvy").hasKillCounter());
		// An earlier pair of splits wraps an ordinary line. The real block is still read with 3
		// kills, and updatePosition under the shipped position leaves this lore unchanged.
		List<String> own = List.of("Sharp", SPLIT, "Old", SPLIT, SPLIT, "§7Owner: §fIvy", "§7Kills: §f3", SPLIT);
		item = wrap(own.toArray(new String[0]));
		assertEquals(3, item.getKills());
		item.updatePosition();
		assertEquals(own, item.getItemStack().getItemMeta().getLore());
		// A renamed item: meta, but no lore.
		Item renamed = new Item(new ItemStack(Material.DIAMOND_SWORD) {
			@Override
			public boolean hasItemMeta() {
				return true;
			}
		});
		assertTrue(renamed.needKillCounter());
		assertFalse(renamed.hasKillCounter());
	}

	@Test
	void theLayoutsRegexCharactersAreTakenLiterally() {
		// With the dot and parentheses taken as regex syntax, the xAy line would match. Since they
		// must match only themselves, it is expected to fail.
		config("'&7Kills: &f%itemStats_kills%'", "'&7Kills (x.y): &f%itemStats_kills%'");
		assertFalse(wrap(SPLIT, "§7Owner: §fIvy", "§7Kills xAy: §f3", SPLIT).hasKillCounter());
		Item item = wrap(SPLIT, "§7Owner: §fIvy", "§7Kills (x.y): §f3", SPLIT);
		assertTrue(item.hasKillCounter());
		assertEquals(3, item.getKills());
	}

	@Test
	void aLayoutLineMayOpenWithOrHoldSeveralPlaceholders() {
		// A layout line that opens with the placeholder still reads 12 and counts on to 13.
		config("'&7Kills: &f%itemStats_kills%'", "'%itemStats_kills% kills'");
		Item item = wrap(SPLIT, "§7Owner: §fIvy", "12 kills", SPLIT);
		item.updateKills();
		assertEquals(13, item.getKills());
		// One line can carry both the owner and the kills placeholders with literal text between
		// them, and both values are read from it.
		config("- '&7Owner: &f%itemStats_owner%'\n- '&7Kills: &f%itemStats_kills%'", "- '&7%itemStats_owner% &8| &f%itemStats_kills%'");
		item = wrap(SPLIT, "§7Ivy §8| §f3", SPLIT);
		item.updateKills();
		assertEquals("Ivy", item.getOwner());
		assertEquals(4, item.getKills());
		// With the owner line removed from the layout, hasOwner is false even though lore follows
		// the block.
		config("- '&7Owner: &f%itemStats_owner%'\n", "");
		assertFalse(wrap(SPLIT, "§7Kills: §f3", SPLIT, "Sharp").hasOwner());
	}

	@Test
	void killConditionsBoundTheKillsOnTheItem() {
		// KILLS < 5 and KILLS > 5 are strict, so 5 fails both. A range a - b includes both ends in
		// either order: 5 and 9 pass, 4 and 10 fail.
		config("    - KILLS > 0", "    - KILLS < 5");
		assertTrue(new Action("actions.streak").checkKills(4));
		assertFalse(new Action("actions.streak").checkKills(5));
		config("    - KILLS > 0", "    - KILLS > 5");
		assertTrue(new Action("actions.streak").checkKills(6));
		assertFalse(new Action("actions.streak").checkKills(5));
		for (String range : new String[] { "5 - 9", "9 - 5" }) {
			config("    - KILLS > 0", "    - KILLS " + range);
			Action action = new Action("actions.streak");
			assertTrue(action.checkKills(5) && action.checkKills(9), range);
			assertFalse(action.checkKills(4) || action.checkKills(10), range);
		}
	}

	@Test
	void ownerConditionsChooseWhoseItemItIs() {
		run("perm Oz killcounter.player.*");
		String fired = "[console ran] say Oz killed Dee";
		// OWNER fires only when the killer owns the held sword, and NON_OWNER only when someone
		// else does.
		config("    - KILLS > 0", "    - OWNER");
		assertTrue(run(give("Oz", "Oz", 3), "kill Oz Dee").contains(fired));
		assertFalse(run(give("Oz", "Bob", 3), "kill Oz Dee").contains(fired));
		config("    - KILLS > 0", "    - NON_OWNER");
		assertTrue(run(give("Oz", "Bob", 3), "kill Oz Dee").contains(fired));
		assertFalse(run(give("Oz", "Oz", 3), "kill Oz Dee").contains(fired));
	}

	@Test
	void placeholderConditionsCompareStringsAndNumbers() {
		// A player named 12 makes %player_name% both a string and a number, so one placeholder
		// serves both the STRING and the DOUBLE comparisons.
		run("perm 12 killcounter.player.use");
		Player player = Bukkit.getPlayer("12");
		String[][] conditions = { { "STRING(%player_name%) = STRING(12)", "true" }, { "STRING(%player_name%) != STRING(12)", "false" },
				{ "DOUBLE(%player_name%) > DOUBLE(10)", "true" }, { "DOUBLE(%player_name%) < DOUBLE(10)", "false" } };
		for (String[] condition : conditions) {
			config("    - KILLS > 0", "    - " + condition[0]);
			assertEquals(Boolean.parseBoolean(condition[1]), new Action("actions.streak").checkPapiConditions(player), condition[0]);
		}
	}

	@Test
	void bonusLevelsAreParsed() {
		// getLevel returns the operator, then the first number, then the second. For < and > the
		// second is null, a range keeps the order as written, and a bare number gives three nulls.
		assertArrayEquals(new String[] { "<", "10", null }, Bonus.getLevel("< 10 | onKill | SPEED, 1, 0 | 100"));
		assertArrayEquals(new String[] { ">", "5", null }, Bonus.getLevel("> 5 | onKill | SPEED, 1, 0 | 100"));
		assertArrayEquals(new String[] { "-", "20", "5" }, Bonus.getLevel("20 - 5 | onAtack | SPEED, 1, 0 | 100"));
		assertArrayEquals(new String[3], Bonus.getLevel("10 | onKill | SPEED, 1, 0 | 100"));
	}

	@Test
	void setTakesTheDigitsOfKills() {
		config();
		// set keeps only the digits of the kills argument, so 1a2 becomes 12. An argument with no
		// digits makes the executor return false, and Command.execute prints the usage.
		run("perm Di killcounter.admin.*", "give Di IRON_SWORD", "Di /kc set Zed 1a2");
		assertEquals(item("IRON_SWORD", "Zed", 12), look("Di"));
		assertEquals(List.of("[Di] /kc set [owner] [kills] | /kc reload"), run("Di /kc set Zed abc"));
	}

	@Test
	void aMissingOrInvalidConfigKeepsTheOldValues() {
		config("ownerDefault: nobody", "ownerDefault: kept");
		// A missing file and broken YAML each log an error but still report Done. The ownerDefault
		// from the last good load still applies to a new set.
		assertTrue(TestServer.CONFIG.delete());
		assertEquals(List.of("[console] §4[killCounter] Configuration file not found!", "[Admin] §aDone."), run("Admin /kc reload"));
		TestServer.write("item-lore: [");
		assertEquals(List.of("[console] §4[killCounter] Invalid configuration file!", "[Admin] §aDone."), run("Admin /kc reload"));
		run("give Admin BOW", "Admin /kc set");
		assertEquals(item("BOW", "kept", 0), look("Admin"));
	}
}
