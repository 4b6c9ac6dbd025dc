package ua.galrinia.killCounter;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ua.galrinia.papi.PlaceholderAPI;

/**
 * Wraps one ItemStack and reads or rewrites the kill counter block in its lore; the block is a run
 * of consecutive lore lines that matches Config.getItemLore() line by line.
 */
public class Item {
	private ItemStack item;
	//Placeholders
	private String 	placeholder_kills = "%itemStats_kills%"; //$NON-NLS-1$
	private String 	placeholder_owner = "%itemStats_owner%"; //$NON-NLS-1$
	private String	placeholder_split = "%itemStats_split%"; //$NON-NLS-1$
	//Regular expressions
	private String	re_placeholdersMatcher = "%[\\w\\W]*?%"; //$NON-NLS-1$
	/**
	 * Written with doubled backslashes because it is used as a replaceAll replacement, where a
	 * backslash escapes the next character; the layout regex ends up as [\w\W]*, which accepts any
	 * text, including an empty value.
	 */
	private String	re_layoutMatcher = "[\\\\w\\\\W]*"; //$NON-NLS-1$
	/**
	 * Regex metacharacters in a layout line are escaped first, so a literal '.' or '(' in the
	 * configured lore is not read as a pattern when the line is matched against item lore.
	 */
	private String	re_escapeSymbolsMatcher = "[\\<\\(\\[\\{\\\\\\^\\-\\=\\$\\!\\|\\]\\}\\)\\?\\*\\+\\.\\>]"; //$NON-NLS-1$
	/**
	 * $0 is the whole matched character, so a "." in the layout becomes "\." in the pattern.
	 */
	private String	re_escapeSymbolsReplacer = "\\\\$0"; //$NON-NLS-1$
	

	Item(ItemStack itemstack){
		this.item = itemstack;
	}
	
	public ItemStack getItemStack(){
		return this.item;
	}
	
	public String getOwner(){
		// Get item lore
		ItemMeta itemMeta = item.getItemMeta();
		List<String> itemLore = itemMeta.getLore();
		// Get layout
		List<String> configLore = Config.getItemLore();
		// Check layout
		int matchesCount = 0;
		// Slides over the lore and counts how many layout lines in a row have matched. A miss
		// resets the count to 0 and goes on from the line after the one where that partial match
		// began, so a block that starts inside a partial match is still found.
		for(int index = 0; index < itemLore.size(); index++){
			// Validate
			String StringWithPlaceholders = configLore.get(matchesCount);
			// Escaping must happen before the placeholder swap; otherwise the '*' and '\' put in
			// by that swap would be escaped as well.
			StringWithPlaceholders = StringWithPlaceholders.replaceAll(re_escapeSymbolsMatcher, re_escapeSymbolsReplacer);
			StringWithPlaceholders = StringWithPlaceholders.replaceAll(re_placeholdersMatcher, re_layoutMatcher);
			if(itemLore.get(index).matches(StringWithPlaceholders)){
				matchesCount++;
			}
			else {
				index -= matchesCount;
				matchesCount = 0;
			}
			// if correct, then get values from lore
			if(matchesCount == configLore.size()){
				// Get item stats from lore
				List<String> itemStatsLore = new ArrayList<String>();
				// The matched block ends at index. For a 3-line layout that matches at lore lines
				// 4..6, index is 6 and the sublist is [4, 7).
				itemStatsLore.addAll(itemLore.subList(index + 1 - configLore.size(), index + 1));
				// Get values
				for(int i = 0; i < itemStatsLore.size(); i++){
					String[] configLoreParts = configLore.get(i).split(re_placeholdersMatcher);
					String tempPlaceholders = configLore.get(i);
					String tempLoreElements = itemStatsLore.get(i);
					for(int j = 0; j < configLoreParts.length; j++){
						// Every literal layout fragment is replaced by the split marker in both
						// the layout line and the lore line. What is left over lines up as
						// placeholder names on one side and their values on the other, at the same
						// array positions. The empty fragment before a placeholder that opens the
						// line is left alone, as replacing "" would put the marker between all
						// characters.
						if(!configLoreParts[j].isEmpty()){
							tempPlaceholders = tempPlaceholders.replace(configLoreParts[j], placeholder_split);
							tempLoreElements = tempLoreElements.replace(configLoreParts[j], placeholder_split);
						}
					}
					// Skip lines that contain no placeholder values
					if(!(tempPlaceholders.equals(placeholder_split) | tempLoreElements.equals(placeholder_split))){
						String[] placeholdersArray = tempPlaceholders.split(placeholder_split);
						String[] loreElementsArray = tempLoreElements.split(placeholder_split);
						// And return owner
						for(int j = 0; j < placeholdersArray.length; j++){
							if(placeholdersArray[j].matches(placeholder_owner)){
								// Returns the text at the same split position. If the lore value
								// is empty, split() can drop trailing empty strings, so this index
								// assumes the value is present.
								return loreElementsArray[j];
							}
						}
					}
				}	
				// Only the first matching block is read.
				break;
			}
		}
		// Used when no matching block or no owner placeholder is found. A null lore list throws
		// before this point is reached.
		return Config.getOwnerDefault();
	}
	
	public Integer getKills(){
		// Get item lore
		ItemMeta itemMeta = item.getItemMeta();
		List<String> itemLore = itemMeta.getLore();
		// Get layout
		List<String> configLore = Config.getItemLore();
		// Check layout
		int matchesCount = 0;
		for(int index = 0; index < itemLore.size(); index++){
			// Validate
			String StringWithPlaceholders = configLore.get(matchesCount);
			StringWithPlaceholders = StringWithPlaceholders.replaceAll(re_escapeSymbolsMatcher, re_escapeSymbolsReplacer);
			StringWithPlaceholders = StringWithPlaceholders.replaceAll(re_placeholdersMatcher, re_layoutMatcher);
			if(itemLore.get(index).matches(StringWithPlaceholders)){
				matchesCount++;
			}
			else {
				index -= matchesCount;
				matchesCount = 0;
			}
			// if correct, then get values from lore
			if(matchesCount == configLore.size()){
				// Get item stats from lore
				List<String> itemStatsLore = new ArrayList<String>();
				itemStatsLore.addAll(itemLore.subList(index + 1 - configLore.size(), index + 1));
				// Get values
				for(int i = 0; i < itemStatsLore.size(); i++){
					String[] configLoreParts = configLore.get(i).split(re_placeholdersMatcher);
					String tempPlaceholders = configLore.get(i);
					String tempLoreElements = itemStatsLore.get(i);
					for(int j = 0; j < configLoreParts.length; j++){
						if(!configLoreParts[j].isEmpty()){
							tempPlaceholders = tempPlaceholders.replace(configLoreParts[j], placeholder_split);
							tempLoreElements = tempLoreElements.replace(configLoreParts[j], placeholder_split);
						}
					}
					// Skip lines that contain no placeholder values
					if(!(tempPlaceholders.equals(placeholder_split) | tempLoreElements.equals(placeholder_split))){
						String[] placeholdersArray = tempPlaceholders.split(placeholder_split);
						String[] loreElementsArray = tempLoreElements.split(placeholder_split);
						// And return kills
						for(int j = 0; j < placeholdersArray.length; j++){
							if(placeholdersArray[j].matches(placeholder_kills)){
								String unsafeKills = loreElementsArray[j];
								// Every non-digit is stripped, so colour codes or a sign do not
								// break parsing. A value with more digits than an int holds still
								// makes parseInt throw.
								unsafeKills = unsafeKills.replaceAll("\\D", ""); //$NON-NLS-1$ //$NON-NLS-2$
								// If string is empty then return 0!
								if(unsafeKills.isEmpty()){
									return 0;
								}
								// Else return the digits as an Integer
								return Integer.parseInt(unsafeKills);
							}
						}
					}
				}	
				// Only the first matching block is read.
				break;
			}
		}
		// No counter block, or no kills placeholder in it, reads as 0 kills.
		return 0;
	}

	
	/*
	 * 	Summary:
	 * Add kill counter to item.
	 * 
	 * Method:
	 * Replace special constants to actual values and then apply it to lore.
	 */
	public void addKillCounter(String owner, Integer kills){
		// Get item lore
		ItemMeta itemMeta = item.getItemMeta();
		// Get layout
		List<String> configLore = Config.getItemLore();
		// Compose item stats lore
		// If owner is null then apply default name
		if(owner == null){
			owner = Config.getOwnerDefault();
		}
		// Use PlaceholderAPI to translate placeholders
		configLore = PlaceholderAPI.translatePlaceholders(owner, configLore);
		// Add other placeholders
		for(int i = 0; i < configLore.size(); i++){
			// replaceAll reads owner as a regex replacement, so a '$' or '\' in the name is
			// treated as a group reference or an escape, not as plain text.
			configLore.set(i, configLore.get(i).replaceAll(placeholder_owner, owner));
			// kills is unboxed here, so a null value throws.
			configLore.set(i, configLore.get(i).replaceAll(placeholder_kills, Integer.toString(kills)));
		}
		// If item has custom lore, then add kill counter lore to bottom
		if(itemMeta.hasLore()){
			List<String> itemLore = itemMeta.getLore();
			// The block is appended under any existing lore, whatever the configured position;
			// updatePosition() moves it afterwards.
			itemLore.addAll(configLore);
			itemMeta.setLore(itemLore);
			item.setItemMeta(itemMeta);
		}
		// If item has no lore, then create it
		else if(!itemMeta.hasLore()){
			List<String> itemLore = new ArrayList<String>(configLore);
			itemMeta.setLore(itemLore);
			item.setItemMeta(itemMeta);
		}
	}

	/*
	 * 	Summary
	 * Check if item has kill counter and it was applied via this plugin
	 * 
	 * Method
	 * Compare item stats lore with layout.
	 */
	public boolean hasKillCounter(){
		// Check if item has meta with lore; a renamed item has meta but a null lore list
		if(item.hasItemMeta() && item.getItemMeta().hasLore()){
			// Get item lore
			ItemMeta itemMeta = item.getItemMeta();
			List<String> itemLore = itemMeta.getLore();
			// Get layout
			List<String> configLore = Config.getItemLore();
			// Check layout
			int matchesCount = 0;
			for(int index = 0; index < itemLore.size(); index++){
				// Validate
				String StringWithPlaceholders = configLore.get(matchesCount);
				StringWithPlaceholders = StringWithPlaceholders.replaceAll(re_escapeSymbolsMatcher, re_escapeSymbolsReplacer);
				StringWithPlaceholders = StringWithPlaceholders.replaceAll(re_placeholdersMatcher, re_layoutMatcher);
				if(itemLore.get(index).matches(StringWithPlaceholders)){
					matchesCount++;
				}
				else {
					index -= matchesCount;
					matchesCount = 0;
				}
				if(matchesCount == configLore.size()){
					return true;
				}
			}
		}
		return false;
	}
	
	/*
	 * Check if the kill counter was manually disabled on this item.
	 * Returns false if any lore line equals the configured disabling tag.
	 */
	public boolean needKillCounter(){
		// Check if item has meta with lore
		if(item.hasItemMeta() && item.getItemMeta().hasLore()){
			// Get item lore
			ItemMeta itemMeta = item.getItemMeta();
			List<String> itemLore = itemMeta.getLore();
			// Check if item has disabling tag
			for(int index = 0; index < itemLore.size(); index++){
				// The comparison is exact and case-sensitive against the configured disabling tag.
				if(itemLore.get(index).equals(Config.getDisableKillCounter())){
					return false;
				}
			}
		}
		// If everything is fine and there is no manual disabling, then return true
		return true;
	}
	
	/**
	 * True only when the block's owner value exists and is not the configured default owner.
	 */
	public boolean hasOwner(){
		// Get item lore
		ItemMeta itemMeta = item.getItemMeta();
		List<String> itemLore = itemMeta.getLore();
		// Get layout
		List<String> configLore = Config.getItemLore();
		// Check layout
		int matchesCount = 0;
		for(int index = 0; index < itemLore.size(); index++){
			// Validate
			String StringWithPlaceholders = configLore.get(matchesCount);
			StringWithPlaceholders = StringWithPlaceholders.replaceAll(re_escapeSymbolsMatcher, re_escapeSymbolsReplacer);
			StringWithPlaceholders = StringWithPlaceholders.replaceAll(re_placeholdersMatcher, re_layoutMatcher);
			if(itemLore.get(index).matches(StringWithPlaceholders)){
				matchesCount++;
			}
			else {
				index -= matchesCount;
				matchesCount = 0;
			}
			// if correct, then get values from lore
			if(matchesCount == configLore.size()){
				// Get item stats from lore
				List<String> itemStatsLore = new ArrayList<String>();
				itemStatsLore.addAll(itemLore.subList(index + 1 - configLore.size(), index + 1));
				// Get values
				for(int i = 0; i < itemStatsLore.size(); i++){
					String[] configLoreParts = configLore.get(i).split(re_placeholdersMatcher);
					String tempPlaceholders = configLore.get(i);
					String tempLoreElements = itemStatsLore.get(i);
					for(int j = 0; j < configLoreParts.length; j++){
						if(!configLoreParts[j].isEmpty()){
							tempPlaceholders = tempPlaceholders.replace(configLoreParts[j], placeholder_split);
							tempLoreElements = tempLoreElements.replace(configLoreParts[j], placeholder_split);
						}
					}
					// Validate
					if(!(tempPlaceholders.equals(placeholder_split) | tempLoreElements.equals(placeholder_split))){
						String[] placeholdersArray = tempPlaceholders.split(placeholder_split);
						String[] loreElementsArray = tempLoreElements.split(placeholder_split);
						// Check if owner differs from default
						for(int j = 0; j < placeholdersArray.length; j++){
							if(placeholdersArray[j].matches(placeholder_owner)){
								if(loreElementsArray[j].equals(Config.getOwnerDefault())){
									return false;
								}
								else{
									return true;
								}
							}
						}
					}
				}	
				// Only the first matching block is read.
				break;
			}
		}
		return false;
	}
	
	// Check if item owned by player with specific name
	public boolean isOwner(String name){
		// Get item lore
		ItemMeta itemMeta = item.getItemMeta();
		List<String> itemLore = itemMeta.getLore();
		// Get layout
		List<String> configLore = Config.getItemLore();
		// Check layout
		int matchesCount = 0;
		for(int index = 0; index < itemLore.size(); index++){
			// Validate
			String StringWithPlaceholders = configLore.get(matchesCount);
			StringWithPlaceholders = StringWithPlaceholders.replaceAll(re_escapeSymbolsMatcher, re_escapeSymbolsReplacer);
			StringWithPlaceholders = StringWithPlaceholders.replaceAll(re_placeholdersMatcher, re_layoutMatcher);
			if(itemLore.get(index).matches(StringWithPlaceholders)){
				matchesCount++;
			}
			else {
				index -= matchesCount;
				matchesCount = 0;
			}
			// if correct, then get values from lore
			if(matchesCount == configLore.size()){
				// Get item stats from lore
				List<String> itemStatsLore = new ArrayList<String>();
				itemStatsLore.addAll(itemLore.subList(index + 1 - configLore.size(), index + 1));
				// Get values
				for(int i = 0; i < itemStatsLore.size(); i++){
					String[] configLoreParts = configLore.get(i).split(re_placeholdersMatcher);
					String tempPlaceholders = configLore.get(i);
					String tempLoreElements = itemStatsLore.get(i);
					for(int j = 0; j < configLoreParts.length; j++){
						if(!configLoreParts[j].isEmpty()){
							tempPlaceholders = tempPlaceholders.replace(configLoreParts[j], placeholder_split);
							tempLoreElements = tempLoreElements.replace(configLoreParts[j], placeholder_split);
						}
					}
					// Validate
					if(!(tempPlaceholders.equals(placeholder_split) | tempLoreElements.equals(placeholder_split))){
						String[] placeholdersArray = tempPlaceholders.split(placeholder_split);
						String[] loreElementsArray = tempLoreElements.split(placeholder_split);
						// Compare owner with given name
						for(int j = 0; j < placeholdersArray.length; j++){
							if(placeholdersArray[j].matches(placeholder_owner)){
								if(loreElementsArray[j].equals(name)){
									return true;
								}
								else{
									return false;
								}
							}
						}
					}
				}	
				// Only the first matching block is read.
				break;
			}
		}
		return false;
	}
	
	// ItemStack can be null or air, so check this
	public static boolean isValid(ItemStack itemStack){
		// Checked first, because getType() on a null stack would throw.
		if(itemStack == null){
			return false;
		}
		if(itemStack.getType().equals(Material.AIR)){
			return false;
		}
		return true;
	}
	
	/*
	 * Replaces the owner value in the kill counter lore with the given name.
	 */
	public void setOwner(String newOwner){
		// Get item lore
		ItemMeta itemMeta = item.getItemMeta();
		List<String> itemLore = itemMeta.getLore();
		// Get layout
		List<String> configLore = Config.getItemLore();
		// Check layout
		int matchesCount = 0;
		for(int index = 0; index < itemLore.size(); index++){
			// Validate
			String StringWithPlaceholders = configLore.get(matchesCount);
			StringWithPlaceholders = StringWithPlaceholders.replaceAll(re_escapeSymbolsMatcher, re_escapeSymbolsReplacer);
			StringWithPlaceholders = StringWithPlaceholders.replaceAll(re_placeholdersMatcher, re_layoutMatcher);
			if(itemLore.get(index).matches(StringWithPlaceholders)){
				matchesCount++;
			}
			else {
				index -= matchesCount;
				matchesCount = 0;
			}
			// if correct, then get values from lore
			if(matchesCount == configLore.size()){
				// Get item stats from lore
				List<String> itemStatsLore = new ArrayList<String>();
				itemStatsLore.addAll(itemLore.subList(index + 1 - configLore.size(), index + 1));
				// Get values
				for(int i = 0; i < itemStatsLore.size(); i++){
					// Init temporary variables
					String newItemStatsElement = configLore.get(i);
					String[] configLoreParts = configLore.get(i).split(re_placeholdersMatcher);
					String tempPlaceholders = configLore.get(i);
					String tempLoreElements = itemStatsLore.get(i);
					for(int j = 0; j < configLoreParts.length; j++){
						if(!configLoreParts[j].isEmpty()){
							tempPlaceholders = tempPlaceholders.replace(configLoreParts[j], placeholder_split);
							tempLoreElements = tempLoreElements.replace(configLoreParts[j], placeholder_split);
						}
					}
					// Validate
					if(!(tempPlaceholders.equals(placeholder_split) | tempLoreElements.equals(placeholder_split))){
						String[] placeholdersArray = tempPlaceholders.split(placeholder_split);
						String[] loreElementsArray = tempLoreElements.split(placeholder_split);
						// Apply new name to lore element
						for(int j = 0; j < placeholdersArray.length; j++){
							if(placeholdersArray[j].matches(placeholder_owner)){
								// An empty or null newOwner would be skipped by the merge below,
								// so the next value would be shifted onto the owner placeholder.
								loreElementsArray[j] = newOwner;
							}
						}
						// Merge lore elements with placeholders
						for(int j = 0; j < loreElementsArray.length; j++){
							if(!loreElementsArray[j].isEmpty()){
								// replaceFirst fills placeholders left to right. Empty values are
								// skipped, so the values only line up when every earlier value is
								// non-empty. The value is a regex replacement, so '$' and '\' in
								// it are special.
								newItemStatsElement = newItemStatsElement.replaceFirst(re_placeholdersMatcher, loreElementsArray[j]);
							}
						}
						// Apply changes to lore
						itemStatsLore.set(i, newItemStatsElement);
					}
				}
				// And apply changes to item
				// i - position in itemLore, j - position in itemStatsLore
				for(int i = index + 1 - configLore.size(), j = 0; i < index + 1; i++, j++){
					itemLore.set(i, itemStatsLore.get(j));
				}
				itemMeta.setLore(itemLore);
				item.setItemMeta(itemMeta);
				// Only the first matching block is updated.
				return;
			}
		}
	}
	
	// See setOwner() for description
	public void setKills(Integer newKills){
			// Get item lore
		ItemMeta itemMeta = item.getItemMeta();
		List<String> itemLore = itemMeta.getLore();
		// Get layout
		List<String> configLore = Config.getItemLore();
		// Check layout
		int matchesCount = 0;
		for(int index = 0; index < itemLore.size(); index++){
			// Validate
			String StringWithPlaceholders = configLore.get(matchesCount);
			StringWithPlaceholders = StringWithPlaceholders.replaceAll(re_escapeSymbolsMatcher, re_escapeSymbolsReplacer);
			StringWithPlaceholders = StringWithPlaceholders.replaceAll(re_placeholdersMatcher, re_layoutMatcher);
			if(itemLore.get(index).matches(StringWithPlaceholders)){
				matchesCount++;
			}
			else {
				index -= matchesCount;
				matchesCount = 0;
			}
			// if correct, then get values from lore
			if(matchesCount == configLore.size()){
				// Get item stats from lore
				List<String> itemStatsLore = new ArrayList<String>();
				itemStatsLore.addAll(itemLore.subList(index + 1 - configLore.size(), index + 1));
				// Get values
				for(int i = 0; i < itemStatsLore.size(); i++){
					// Init temporary variables
					String newItemStatsElement = configLore.get(i);
					String[] configLoreParts = configLore.get(i).split(re_placeholdersMatcher);
					String tempPlaceholders = configLore.get(i);
					String tempLoreElements = itemStatsLore.get(i);
					for(int j = 0; j < configLoreParts.length; j++){
						if(!configLoreParts[j].isEmpty()){
							tempPlaceholders = tempPlaceholders.replace(configLoreParts[j], placeholder_split);
							tempLoreElements = tempLoreElements.replace(configLoreParts[j], placeholder_split);
						}
					}
					// Validate
					if(!(tempPlaceholders.equals(placeholder_split) | tempLoreElements.equals(placeholder_split))){
						String[] placeholdersArray = tempPlaceholders.split(placeholder_split);
						String[] loreElementsArray = tempLoreElements.split(placeholder_split);
						// Apply new kills to lore element
						for(int j = 0; j < placeholdersArray.length; j++){
							if(placeholdersArray[j].matches(placeholder_kills)){
								// newKills is unboxed, so a null value throws.
								loreElementsArray[j] = Integer.toString(newKills);
							}
						}
						// Merge lore elements with placeholders
						for(int j = 0; j < loreElementsArray.length; j++){
							if(!loreElementsArray[j].isEmpty()){
								newItemStatsElement = newItemStatsElement.replaceFirst(re_placeholdersMatcher, loreElementsArray[j]);
							}
						}
						// Apply changes to lore
						itemStatsLore.set(i, newItemStatsElement);
					}
				}
				// And apply changes to item
				// i - position in itemLore, j - position in itemStatsLore
				for(int i = index + 1 - configLore.size(), j = 0; i < index + 1; i++, j++){
					itemLore.set(i, itemStatsLore.get(j));
				}
				itemMeta.setLore(itemLore);
				item.setItemMeta(itemMeta);
				return;
			}
		}
	}
	
	/*
	 * Increment kills on item.
	 * If kill counter was added to item, but kills doesn't exist yet, then kills will be initialized as 0.
	 */
	public void updateKills(){
		// Get item lore
		ItemMeta itemMeta = item.getItemMeta();
		List<String> itemLore = itemMeta.getLore();
		// Get layout
		List<String> configLore = Config.getItemLore();
		// Check layout
		int matchesCount = 0;
		for(int index = 0; index < itemLore.size(); index++){
			// Validate
			String StringWithPlaceholders = configLore.get(matchesCount);
			StringWithPlaceholders = StringWithPlaceholders.replaceAll(re_escapeSymbolsMatcher, re_escapeSymbolsReplacer);
			StringWithPlaceholders = StringWithPlaceholders.replaceAll(re_placeholdersMatcher, re_layoutMatcher);
			if(itemLore.get(index).matches(StringWithPlaceholders)){
				matchesCount++;
			}
			else {
				index -= matchesCount;
				matchesCount = 0;
			}
			// if correct, then get values from lore
			if(matchesCount == configLore.size()){
				// Get item stats from lore
				List<String> itemStatsLore = new ArrayList<String>();
				itemStatsLore.addAll(itemLore.subList(index + 1 - configLore.size(), index + 1));
				// Get values
				for(int i = 0; i < itemStatsLore.size(); i++){
					// Init temporary variables
					String newItemStatsElement = configLore.get(i);
					String[] configLoreParts = configLore.get(i).split(re_placeholdersMatcher);
					String tempPlaceholders = configLore.get(i);
					String tempLoreElements = itemStatsLore.get(i);
					for(int j = 0; j < configLoreParts.length; j++){
						if(!configLoreParts[j].isEmpty()){
							tempPlaceholders = tempPlaceholders.replace(configLoreParts[j], placeholder_split);
							tempLoreElements = tempLoreElements.replace(configLoreParts[j], placeholder_split);
						}
					}
					// Validate
					if(!(tempPlaceholders.equals(placeholder_split) | tempLoreElements.equals(placeholder_split))){
						String[] placeholdersArray = tempPlaceholders.split(placeholder_split);
						String[] loreElementsArray = tempLoreElements.split(placeholder_split);
						// Get kills from lore
						for(int j = 0; j < placeholdersArray.length; j++){
							if(placeholdersArray[j].matches(placeholder_kills)){
								String unsafeKills = loreElementsArray[j];
								unsafeKills = unsafeKills.replaceAll("\\D", ""); //$NON-NLS-1$ //$NON-NLS-2$
								if(unsafeKills.isEmpty()){
									// A kills field with no digits counts as 0, so the first kill
									// makes it 1.
									unsafeKills = "0"; //$NON-NLS-1$
								}
								int safeKills = Integer.parseInt(unsafeKills);
								// Apply new kills to the lore element
								loreElementsArray[j] = Integer.toString(safeKills + 1);
							}
						}
						// Merge lore elements with placeholders
						for(int j = 0; j < loreElementsArray.length; j++){
							if(!loreElementsArray[j].isEmpty()){
								newItemStatsElement = newItemStatsElement.replaceFirst(re_placeholdersMatcher, loreElementsArray[j]);
							}
						}
						// Apply changes to lore
						itemStatsLore.set(i, newItemStatsElement);
					}
				}
				// And apply changes to item
				// i - position in itemLore, j - position in itemStatsLore
				for(int i = index + 1 - configLore.size(), j = 0; i < index + 1; i++, j++){
					itemLore.set(i, itemStatsLore.get(j));
				}
				itemMeta.setLore(itemLore);
				item.setItemMeta(itemMeta);
				return;
			}
		}
	}
	
	/*
	 * Translate PlaceholderAPI placeholders in the kill counter lore for the given player.
	 */
	public void updatePAPIplaceholders(String player){
		// Does nothing unless PlaceholderAPI updates are enabled in the config.
		if(!Config.getUpdatePlaceholderAPI()){
			return;
		}
		// Get item lore
		ItemMeta itemMeta = item.getItemMeta();
		List<String> itemLore = itemMeta.getLore();
		// Get layout
		List<String> configLore = Config.getItemLore();
		// Check layout
		int matchesCount = 0;
		for(int index = 0; index < itemLore.size(); index++){
			// Validate
			String StringWithPlaceholders = configLore.get(matchesCount);
			StringWithPlaceholders = StringWithPlaceholders.replaceAll(re_escapeSymbolsMatcher, re_escapeSymbolsReplacer);
			StringWithPlaceholders = StringWithPlaceholders.replaceAll(re_placeholdersMatcher, re_layoutMatcher);
			if(itemLore.get(index).matches(StringWithPlaceholders)){
				matchesCount++;
			}
			else {
				index -= matchesCount;
				matchesCount = 0;
			}
			// if correct, then apply PAPI placeholders to lore
			if(matchesCount == configLore.size()){
				// Get item stats from lore
				List<String> itemStatsLore = new ArrayList<String>();
				itemStatsLore.addAll(itemLore.subList(index + 1 - configLore.size(), index + 1));
				// Add other placeholders
				itemStatsLore = PlaceholderAPI.translatePlaceholders(player, itemStatsLore);
				// Apply changes to item
				for(int i = index + 1 - configLore.size(), j = 0; i < index + 1; i++, j++){
					itemLore.set(i, itemStatsLore.get(j));
				}
				itemMeta.setLore(itemLore);
				item.setItemMeta(itemMeta);
				return;
			}
		}
	}
	
	/**
	 * Moves the counter block to the top or bottom of the lore, following Config.getPosition().
	 */
	public void updatePosition(){
		// Get item lore
		ItemMeta itemMeta = item.getItemMeta();
		List<String> itemLore = itemMeta.getLore();
		// Get layout
		List<String> configLore = Config.getItemLore();
		// Check layout
		int matchesCount = 0;
		for(int index = 0; index < itemLore.size(); index++){
			// Validate
			String StringWithPlaceholders = configLore.get(matchesCount);
			StringWithPlaceholders = StringWithPlaceholders.replaceAll(re_escapeSymbolsMatcher, re_escapeSymbolsReplacer);
			StringWithPlaceholders = StringWithPlaceholders.replaceAll(re_placeholdersMatcher, re_layoutMatcher);
			if(itemLore.get(index).matches(StringWithPlaceholders)){
				matchesCount++;
			}
			else {
				index -= matchesCount;
				matchesCount = 0;
			}
			// if correct, then get values from lore
			if(matchesCount == configLore.size()){
				// Get item stats from lore
				List<String> itemStatsLore = new ArrayList<String>();
				itemStatsLore.addAll(itemLore.subList(index + 1 - configLore.size(), index + 1));
				// Extract kill counter from lore
				itemLore.subList(index + 1 - configLore.size(), index + 1).clear();
				// Divide algorithm on 2 parts.
				// In first case (after removing from lore) lore will be empty
				// In second case (after removing from lore) lore will have some text
				if(itemLore.isEmpty()){
					// The item had only the counter block, so the block becomes the whole lore and
					// position does not matter.
					itemMeta.setLore(itemStatsLore);
					item.setItemMeta(itemMeta);
					return;
				}
				else{
					// Any position value other than "above" or "under" leaves the item meta
					// untouched, so the removal above is never written back.
					if(Config.getPosition().equals("above")){ //$NON-NLS-1$
						itemLore.addAll(0, itemStatsLore);
						itemMeta.setLore(itemLore);
						item.setItemMeta(itemMeta);
						return;
					}
					if(Config.getPosition().equals("under")){ //$NON-NLS-1$
						itemLore.addAll(itemStatsLore);
						itemMeta.setLore(itemLore);
						item.setItemMeta(itemMeta);
						return;
					}
				}
			}
		}
	}
}
