/*
 * Grants potion-effect bonuses to players based on the kill count written in the lore of the item
 * in their main hand. Each handler first picks from the configured bonus strings those containing
 * its trigger word. It then finds a four-line lore block (separator, owner line, kills line,
 * separator) and extracts the number from it. For each selected bonus it asks Bonus whether the
 * count fits the level rule and whether the chance roll succeeds, and only then applies the
 * effect. One handler runs when a player hits another player, the other when a player is killed by
 * a player.
 */
package ua.galrinia.killCounter;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;

public class ApplyBonus implements Listener {
	
	/**
	 * Read once when the listener is created and reused for every event; when it is null or empty
	 * both handlers return at once.
	 */
	List<String> bonus = Config.getBonus();
	
	  @EventHandler
	  public void onPlayerDamage(EntityDamageByEntityEvent e) {
		
		// Collects only the bonus strings containing "onAtack" anywhere in their text, so this
		// handler ignores bonuses meant for kills.
		List<String> onAtack = new ArrayList<String>();
		
		// сортировка options
		if(bonus != null && bonus.size() != 0) {
			for (int i = 0; i < bonus.size(); i++) {
				if (bonus.get(i).contains("onAtack")){
					onAtack.add(bonus.get(i));
				}
		    }
		} else {
			return;
		}
		
		if(onAtack.size() == 0) {
			return;
		}
		
		// Only player-versus-player hits qualify; the cast to Player below relies on this check.
		if(e.getEntityType() == EntityType.PLAYER && e.getDamager().getType() == EntityType.PLAYER) {
			Player damager = (Player)e.getDamager();
			
			ItemStack item = damager.getInventory().getItemInMainHand();
			ItemMeta itemMeta = item.getItemMeta();
			if(item == null || itemMeta == null) return;
			else {
				// At least four lore lines are needed to hold the separator, owner, kills and
				// separator block.
				if(itemMeta.hasLore() && itemMeta.getLore().size() > 3) {
					List<String> itemLore = itemMeta.getLore();
					String owner = Config.getOwner();
					String kills = Config.getKills();
					String split = Config.getSplit();
					for (int i = 0; i < itemLore.size(); i++) {
						// The i + 3 bound is tested before the next three lines are read, so a
						// separator near the end of the lore does not index past the list.
						if (itemLore.get(i).equals(split) &&  i + 3 < itemLore.size() && itemLore.get(i + 1).contains(owner) && itemLore.get(i + 2).contains(kills) && itemLore.get(i + 3).equals(split)) {
							Integer killCount = 0;
							// Strips the kills label and then every non-digit, e.g. "Kills: 12"
							// with label "Kills:" gives "12" and a count of 12; a line with no
							// digits leaves the count at 0.
							String safeKillCount = itemLore.get(i + 2).replace(kills, "");
							safeKillCount = safeKillCount.replaceAll("\\D", "");
							if(safeKillCount.length() > 0) {
								killCount = Integer.parseInt(safeKillCount);
							}
							for (int j = 0; j < onAtack.size(); j++) {
								// getLevel stores one of the literals "<", ">" or "-" in the first
								// slot; a bonus whose level matches none of them is skipped.
								if(Bonus.getLevel(onAtack.get(j))[0] == "<") {
									// "<" bonuses apply only when the count is strictly below the
									// limit, e.g. a limit of 10 applies for 0 to 9 kills.
									Integer max = Integer.parseInt(Bonus.getLevel(onAtack.get(j))[1]);
									// The chance roll happens only after the level test passes,
									// and an unknown potion name gives null, which skips the
									// effect.
									if(killCount < max && Bonus.checkChance(onAtack.get(j)) && Bonus.getPotionEffect(onAtack.get(j)) != null) {
										damager.addPotionEffect(new PotionEffect(Bonus.getPotionEffect(onAtack.get(j)), Bonus.getDuration(onAtack.get(j)), Bonus.getAmplifier(onAtack.get(j))), true);
									}
								} else if(Bonus.getLevel(onAtack.get(j))[0] == ">") {
									// ">" is strict as well: a limit of 10 starts applying at 11
									// kills.
									Integer min = Integer.parseInt(Bonus.getLevel(onAtack.get(j))[1]);
									if (killCount > min && Bonus.checkChance(onAtack.get(j)) && Bonus.getPotionEffect(onAtack.get(j)) != null) {
										damager.addPotionEffect(new PotionEffect(Bonus.getPotionEffect(onAtack.get(j)), Bonus.getDuration(onAtack.get(j)), Bonus.getAmplifier(onAtack.get(j))), true);
									}
								} else if(Bonus.getLevel(onAtack.get(j))[0] == "-") {
									Integer min = 0;
									Integer max = 0;
									
									// Puts the two range ends in order so "10 - 5" and "5 - 10"
									// both mean 5 to 10.
									if(Integer.parseInt(Bonus.getLevel(onAtack.get(j))[1]) > Integer.parseInt(Bonus.getLevel(onAtack.get(j))[2])) {
										max = Integer.parseInt(Bonus.getLevel(onAtack.get(j))[1]);
										min = Integer.parseInt(Bonus.getLevel(onAtack.get(j))[2]);
									} else if (Integer.parseInt(Bonus.getLevel(onAtack.get(j))[1]) < Integer.parseInt(Bonus.getLevel(onAtack.get(j))[2])) {
										max = Integer.parseInt(Bonus.getLevel(onAtack.get(j))[2]);
										min  = Integer.parseInt(Bonus.getLevel(onAtack.get(j))[1]);
									} else if (Integer.parseInt(Bonus.getLevel(onAtack.get(j))[1]) == Integer.parseInt(Bonus.getLevel(onAtack.get(j))[2])) {
										max = Integer.parseInt(Bonus.getLevel(onAtack.get(j))[1]);
										min  = Integer.parseInt(Bonus.getLevel(onAtack.get(j))[2]);
									}
									
									// Both ends are inclusive here, unlike the "<" and ">" cases.
									if(killCount >= min && killCount <= max && Bonus.checkChance(onAtack.get(j)) && Bonus.getPotionEffect(onAtack.get(j)) != null) {
										damager.addPotionEffect(new PotionEffect(Bonus.getPotionEffect(onAtack.get(j)), Bonus.getDuration(onAtack.get(j)), Bonus.getAmplifier(onAtack.get(j))), true);
									}
								}
							}
							// Only the first matching lore block is read; any later block is
							// ignored.
							break;
						}
					}
				}
			}
		}
	}
	  
	  /**
	   * Mirrors onPlayerDamage for bonuses containing "onKill", granting the effects to whoever
	   * killed a player.
	   */
	  @EventHandler
	  public void onPlayerDeath(EntityDeathEvent e) {
			
			List<String> onKill = new ArrayList<String>();
			
			// сортировка options
			if(bonus != null && bonus.size() != 0) {
				for (int i = 0; i < bonus.size(); i++) {
					if (bonus.get(i).contains("onKill")){
						onKill.add(bonus.get(i));
					}
			    }
			} else {
				return;
			}
			
			if(onKill.size() == 0) {
				return;
			}
			
			// getKiller is null unless a player caused the death, so deaths from mobs or the
			// environment give no bonus.
			if(e.getEntityType() == EntityType.PLAYER && e.getEntity().getKiller() != null) {
				Player killer = e.getEntity().getKiller();
				
				// The lore is read from the killer's held item, not from the victim.
				ItemStack item = killer.getInventory().getItemInMainHand();
				ItemMeta itemMeta = item.getItemMeta();
				if(item == null || itemMeta == null) return;
				else {
					if(itemMeta.hasLore() && itemMeta.getLore().size() > 3) {
						List<String> itemLore = itemMeta.getLore();
						String owner = Config.getOwner();
						String kills = Config.getKills();
						String split = Config.getSplit();
						for (int i = 0; i < itemLore.size(); i++) {
							if (itemLore.get(i).equals(split) &&  i + 3 < itemLore.size() && itemLore.get(i + 1).contains(owner) && itemLore.get(i + 2).contains(kills) && itemLore.get(i + 3).equals(split)) {
								Integer killCount = 0;
								String safeKillCount = itemLore.get(i + 2).replace(kills, "");
								safeKillCount = safeKillCount.replaceAll("\\D", "");
								if(safeKillCount.length() > 0) {
									killCount = Integer.parseInt(safeKillCount);
								}
								for (int j = 0; j < onKill.size(); j++) {
									if(Bonus.getLevel(onKill.get(j))[0] == "<") {
										Integer max = Integer.parseInt(Bonus.getLevel(onKill.get(j))[1]);
										if(killCount < max && Bonus.checkChance(onKill.get(j)) && Bonus.getPotionEffect(onKill.get(j)) != null) {
											killer.addPotionEffect(new PotionEffect(Bonus.getPotionEffect(onKill.get(j)), Bonus.getDuration(onKill.get(j)), Bonus.getAmplifier(onKill.get(j))), true);
										}
									} else if(Bonus.getLevel(onKill.get(j))[0] == ">") {
										Integer min = Integer.parseInt(Bonus.getLevel(onKill.get(j))[1]);
										if (killCount > min && Bonus.checkChance(onKill.get(j)) && Bonus.getPotionEffect(onKill.get(j)) != null) {
											killer.addPotionEffect(new PotionEffect(Bonus.getPotionEffect(onKill.get(j)), Bonus.getDuration(onKill.get(j)), Bonus.getAmplifier(onKill.get(j))), true);
										}
									} else if(Bonus.getLevel(onKill.get(j))[0] == "-") {
										Integer min = 0;
										Integer max = 0;
										
										if(Integer.parseInt(Bonus.getLevel(onKill.get(j))[1]) > Integer.parseInt(Bonus.getLevel(onKill.get(j))[2])) {
											max = Integer.parseInt(Bonus.getLevel(onKill.get(j))[1]);
											min = Integer.parseInt(Bonus.getLevel(onKill.get(j))[2]);
										} else if (Integer.parseInt(Bonus.getLevel(onKill.get(j))[1]) < Integer.parseInt(Bonus.getLevel(onKill.get(j))[2])) {
											max = Integer.parseInt(Bonus.getLevel(onKill.get(j))[2]);
											min  = Integer.parseInt(Bonus.getLevel(onKill.get(j))[1]);
										} else if (Integer.parseInt(Bonus.getLevel(onKill.get(j))[1]) == Integer.parseInt(Bonus.getLevel(onKill.get(j))[2])) {
											max = Integer.parseInt(Bonus.getLevel(onKill.get(j))[1]);
											min  = Integer.parseInt(Bonus.getLevel(onKill.get(j))[2]);
										}
										
										if(killCount >= min && killCount <= max && Bonus.checkChance(onKill.get(j)) && Bonus.getPotionEffect(onKill.get(j)) != null) {
											killer.addPotionEffect(new PotionEffect(Bonus.getPotionEffect(onKill.get(j)), Bonus.getDuration(onKill.get(j)), Bonus.getAmplifier(onKill.get(j))), true);
										}
									}
								}
								break;
							}
						}
					}
				}
			}
		}
}
