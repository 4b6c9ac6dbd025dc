/*
 * Listens for entity deaths and held-item changes and keeps the kill counter on a player's
 * main-hand item current. On a kill, each branch wraps the killer's main-hand stack in an Item,
 * then either counts the kill on an item that already has a counter or adds a counter to a
 * whitelisted item. The resulting stack is written back to the main hand. For player victims in
 * the second branch, ownership can also pass from victim to killer before the count.
 */
package ua.galrinia.killCounter;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;

public class UpdateLore implements Listener {
	@EventHandler
	public void onEntityDeath(EntityDeathEvent e) {
		// Since && binds tighter than ||, this branch handles non-player victims in ALL mode and
		// every victim in MOB_ONLY mode, where player victims are not counted. The else branch
		// handles player victims in ALL mode and every kill under any other mode value.
		if (Config.getMode().equalsIgnoreCase("ALL") && e.getEntityType() != EntityType.PLAYER || Config.getMode().equalsIgnoreCase("MOB_ONLY")) {
			// In MOB_ONLY mode player victims still land in this branch, so this check keeps them
			// from being counted; kills with no killer are skipped too.
			if (e.getEntity().getKiller() == null || e.getEntityType() == EntityType.PLAYER) {
				return;
			}
			if (e.getEntity().getKiller().getType() != EntityType.PLAYER) {
				return;
			}
			Player killer = e.getEntity().getKiller();
			if (!Item.isValid(killer.getInventory().getItemInMainHand())) {
				return;
			}
			Item item = new Item(killer.getInventory().getItemInMainHand());
			if (!item.needKillCounter()) {
				return;
			}
			if (item.hasKillCounter()) {
				//count
				if (killer.hasPermission("killcounter.player.count") | killer.hasPermission("killcounter.player.*")) {

					if (!item.hasOwner()) {
						item.setOwner(killer.getName());
					}

					item.updateKills();
					item.updatePAPIplaceholders(killer.getName());
					item.updatePosition();
					killer.getInventory().setItemInMainHand(item.getItemStack());
					return;
				}
			}
			// Adding Killcounter to an item:
			else if (!item.hasKillCounter()) {
				if (killer.hasPermission("killcounter.player.create") | killer.hasPermission("killcounter.player.*")) {
					// A counter is created only for materials returned by Config.getWhitelist;
					// without the create permission, or with another material, the item is left
					// unchanged.
					if(Config.getWhitelist().contains(item.getItemStack().getType())) {
						item.addKillCounter(killer.getName(), 1);
						item.updatePosition();
						killer.getInventory().setItemInMainHand(item.getItemStack());
						return;
					}	
				}
			}
			
		} else {
			if (e.getEntityType() != EntityType.PLAYER) {
				return;
			}
			if (e.getEntity().getKiller() == null) {
				return;
			}
			if (e.getEntity().getKiller().getType() != EntityType.PLAYER) {
				return;
			}
			Player killer = e.getEntity().getKiller();
			if (!Item.isValid(killer.getInventory().getItemInMainHand())) {
				return;
			}
			Item item = new Item(killer.getInventory().getItemInMainHand());
			if (!item.needKillCounter()) {
				return;
			}
			if (item.hasKillCounter()) {
				
				//owner
				if (Config.getChangeOwner() && killer.hasPermission("killcounter.player.own") | killer.hasPermission("killcounter.player.*")) {
					if (!item.isOwner(killer.getName())) {
						// The cast holds because this branch already returned for any victim that
						// is not a player.
						Player victim = (Player) e.getEntity();
						if (item.isOwner(victim.getName())){
							// The event fires while the victim is still the recorded owner;
							// setOwner runs only afterwards, and the counting block below then
							// also counts this same kill.
							Events.OwnerChangeEvent(killer, item, victim);
							// Setting the message to none, in any case, silences it; "{0} took it
							// from {1}" becomes "Steve took it from Alex" for killer Steve and
							// victim Alex.
							if (!Config.getChangeOwnerMSG().equalsIgnoreCase("none")) {
								String updatedChangeOwnerMSG = Config.getChangeOwnerMSG();
								updatedChangeOwnerMSG = updatedChangeOwnerMSG.replaceAll("\\{0\\}", killer.getName());
								updatedChangeOwnerMSG = updatedChangeOwnerMSG.replaceAll("\\{1\\}", victim.getName());
								killer.sendMessage(updatedChangeOwnerMSG);
							}
							item.setOwner(killer.getName());
						}	
					}
				}


				//count
				if (killer.hasPermission("killcounter.player.count") | killer.hasPermission("killcounter.player.*")) {

					if (!item.hasOwner()) {
						item.setOwner(killer.getName());
					}

					item.updateKills();
					item.updatePAPIplaceholders(killer.getName());
					item.updatePosition();
					killer.getInventory().setItemInMainHand(item.getItemStack());
					return;
				}
			}
			// Adding Killcounter to an item:
			else if (!item.hasKillCounter()) {
				if (killer.hasPermission("killcounter.player.create") | killer.hasPermission("killcounter.player.*")) {
					if(Config.getWhitelist().contains(item.getItemStack().getType())) {
						item.addKillCounter(killer.getName(), 1);
						item.updatePosition();
						killer.getInventory().setItemInMainHand(item.getItemStack());
						return;
					}	
				}
			}
		}
	}

	// Update PlaceholderAPI placeholders if the player is holding that item
	@EventHandler
	public void onPlayerItemHeldEvent(PlayerItemHeldEvent e) {
		// Nothing happens unless update-on-equip is enabled; only items that already carry a
		// counter are refreshed, and no kill is added.
		if (Config.getUpdateOnEquip()) {
			Player player = e.getPlayer();
			if (!Item.isValid(player.getInventory().getItemInMainHand())) {
				return;
			}
			Item item = new Item(player.getInventory().getItemInMainHand());
			// As above, | groups first, so this is hasKillCounter && (count || all).
			if (item.hasKillCounter() && player.hasPermission("killcounter.player.count") | player.hasPermission("killcounter.player.*")) {
				item.updatePAPIplaceholders(player.getName());
				item.updatePosition();
				player.getInventory().setItemInMainHand(item.getItemStack());
				return;
			}
		}
	}
}
