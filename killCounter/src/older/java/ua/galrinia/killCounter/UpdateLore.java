package ua.galrinia.killCounter;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

/**
 * Keeps the kill counter in an item's lore up to date when a player kills with it.
 */
public class UpdateLore implements Listener {
	
	@EventHandler
	public void onPlayerKillPlayer(EntityDeathEvent e){
		//mob kill modes; a player victim under MOB_ONLY is not counted
		if((Config.getMode().equalsIgnoreCase("ALL") && e.getEntityType() != EntityType.PLAYER) || Config.getMode().equalsIgnoreCase("MOB_ONLY")){
			if(e.getEntity().getKiller() == null || e.getEntityType() == EntityType.PLAYER) {
				return;
			}
			
			if(e.getEntity().getKiller().getType() != EntityType.PLAYER) {
				return;
			}
			
			Player killer = e.getEntity().getKiller();
			
			//check valid item
			if(!Item.isValid(killer.getInventory().getItemInMainHand())) {
				return;
			}
			
			Item item = new Item(killer.getInventory().getItemInMainHand());
			
			//check that item needs a kill counter
			if(!item.needKillCounter()) {
				return;
			}
			
			//if item already has kill counter
			if(item.hasKillCounter()) {
				//check for permission
				if(!(killer.hasPermission("killcounter.player.count") | killer.hasPermission("killcounter.player.*"))) {
					return;
				}
				//if item has owner leave it as was
				if(!item.hasOwner()) {
					item.setOwner(killer.getName());
				}
				
				//update kills
				item.updateKills();
				
				//update papi placeholder
				item.updatePAPIplaceholders(killer.getName());
				
				//update kill string position
				item.updatePosition();
				
				// Written back only after kills, placeholders and position are updated, so the
				// hand gets the finished stack.
				killer.getInventory().setItemInMainHand(item.getItemStack());
				
			} else {

				//check for permission
				if(!(killer.hasPermission("killcounter.player.create") | killer.hasPermission("killcounter.player.*"))) {
					return;
				}
				
				//check for whitelist
				if(!Config.getWhitelist().contains(item.getItemStack().getType())){
					return;
				}
				
				// A new counter starts at 1 so this kill is counted.
				item.addKillCounter(killer.getName(), 1);
				
				//update kill string position
				item.updatePosition();
				
				killer.getInventory().setItemInMainHand(item.getItemStack());
				
			}
		} else {
			
			if(e.getEntityType() != EntityType.PLAYER) {
				return;
			}
			
			if(e.getEntity().getKiller() == null) {
				return;
			}
			
			if(e.getEntity().getKiller().getType() != EntityType.PLAYER) {
				return;
			}
			
			Player killer = e.getEntity().getKiller();
			
			//check valid item
			if(!Item.isValid(killer.getInventory().getItemInMainHand())) {
				return;
			}
			
			Item item = new Item(killer.getInventory().getItemInMainHand());
			
			//check that item needs a kill counter
			if(!item.needKillCounter()) {
				return;
			}
			
			//if item already has kill counter
			if(item.hasKillCounter()) {
				
				//check if change owner is enabled
				if(Config.getChangeOwner()) {
					
					//check for permission
					if(killer.hasPermission("killcounter.player.own") | killer.hasPermission("killcounter.player.*")) {
						
						//check that owner not killer
						if(!item.isOwner(killer.getName())){
							
							Player victim = (Player) e.getEntity();
							
							//check that item belongs to victim
							if(item.isOwner(victim.getName())){
								
								// Actions fire while the victim is still the owner; setOwner runs
								// only afterwards.
								Events.OwnerChangeEvent(killer, item, victim);
								
								//if enabled message
								if(!Config.getChangeOwnerMSG().equalsIgnoreCase("none")) {
									String updatedChangeOwnerMSG = Config.getChangeOwnerMSG();
									updatedChangeOwnerMSG = updatedChangeOwnerMSG.replaceAll("\\{0\\}", killer.getName());
									updatedChangeOwnerMSG = updatedChangeOwnerMSG.replaceAll("\\{1\\}", victim.getName());
									killer.sendMessage(updatedChangeOwnerMSG);
								}
								
								//set new owner
								item.setOwner(killer.getName());
								
							}
							
						}
						
					}
					
				}
				
				//check for permission
				if(!(killer.hasPermission("killcounter.player.count") | killer.hasPermission("killcounter.player.*"))) {
					// Reached whether or not ownership changed, so the count can grow without the
					// own permission.
					return;
				}
				//if item has owner leave it as was
				if(!item.hasOwner()) {
					item.setOwner(killer.getName());
				}
				
				//update kills
				item.updateKills();
				
				//update papi placeholder
				item.updatePAPIplaceholders(killer.getName());
				
				//update kill string position
				item.updatePosition();
				
				killer.getInventory().setItemInMainHand(item.getItemStack());
				
			} else {

				//check for permission
				if(!(killer.hasPermission("killcounter.player.create") | killer.hasPermission("killcounter.player.*"))) {
					return;
				}
				
				//check for whitelist
				if(!Config.getWhitelist().contains(item.getItemStack().getType())){
					return;
				}
				
				item.addKillCounter(killer.getName(), 1);
				
				//update kill string position
				item.updatePosition();
				
				killer.getInventory().setItemInMainHand(item.getItemStack());
				
			}
			
		}
		
	}
	
}
