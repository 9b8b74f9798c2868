/*
 * Bukkit plugin main class that also serves as the public jail API. On enable it writes the
 * default config and locale, builds the jail file store and the auto-free timer, then constructs
 * the listeners, commands and tab completers, each given this instance. Each jail is a YAML file
 * obtained from JailsFiles, and every query or update reloads that file from disk, edits it and
 * saves it again, so no jail data is cached here. A jailed player is stored under "players.<uuid>"
 * with a reason, a release time, a return location and a game mode, and the release time is also
 * put into the timer's delay map keyed by UUID.
 */
package me.nordevik.JailsAPI;

import com.google.common.base.Charsets;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.nordevik.JailsAPI.Core.Commands.FCommand;
import me.nordevik.JailsAPI.Core.Commands.JCommand;
import me.nordevik.JailsAPI.Core.Commands.JSCommand;
import me.nordevik.JailsAPI.Core.Listeners.BlockedEvents;
import me.nordevik.JailsAPI.Core.Listeners.OnJoin;
import me.nordevik.JailsAPI.Utils.AutoFreeTimer;
import me.nordevik.JailsAPI.Utils.Colors;
import me.nordevik.JailsAPI.Utils.FTabCompleter;
import me.nordevik.JailsAPI.Utils.JSTabCompleter;
import me.nordevik.JailsAPI.Utils.JTabCompleter;
import me.nordevik.JailsAPI.Utils.JailsFiles;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class JailsAPI extends JavaPlugin {

	/**
	 * Resolved against the data folder when the plugin object is created; locale stays null until
	 * saveDefaultLocale runs in onEnable.
	 */
	private File localeFile = new File(getDataFolder(), "locale.yml");
	private FileConfiguration locale;

	private JailsFiles jFiles;

	protected AutoFreeTimer aft;

	public void onEnable() {
		saveDefaultConfig();
		saveDefaultLocale();
		// jFiles and aft are assigned before the other components are constructed, so anything
		// those constructors call on this plugin finds them set.
		this.jFiles = new JailsFiles(this);
		this.aft = new AutoFreeTimer(this);
		new BlockedEvents(this);
		new OnJoin(this);
		new JSCommand(this);
		new JCommand(this);
		new FCommand(this);
		new JTabCompleter(this);
		new FTabCompleter(this);
		new JSTabCompleter(this);
		send("&aPlugin enabled!");
	}

	public void onDisable() {
		send("&cPlugin disabled!");
	}

	private void send(String s) {
		// Converts '&' codes to Bukkit colors after the uncoloured prefix, so "&aPlugin enabled!"
		// appears as "[JailsAPI] " followed by green text.
		getServer().getConsoleSender().sendMessage("[JailsAPI] " + ChatColor.translateAlternateColorCodes('&', s));
	}

	private void saveDefaultLocale() {
		// With replace set to false, the bundled locale is copied only when no file exists, so an
		// edited locale.yml is kept.
		if (!localeFile.exists())
			this.saveResource("locale.yml", false);
		locale = YamlConfiguration.loadConfiguration(localeFile);
	}

	public void reloadLocale() {
		// Unlike saveDefaultLocale, this also sets the bundled locale.yml as defaults, so keys
		// missing from the file on disk fall back to the bundled values.
		locale = YamlConfiguration.loadConfiguration(localeFile);
		final InputStream defConfigStream = this.getResource("locale.yml");
		if (defConfigStream != null) {
			locale.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defConfigStream, Charsets.UTF_8)));
		}
	}

	public FileConfiguration getLocale() {
		return locale;
	}

	public void deleteJail(String name) {
		jFiles.deleteJail(name);
	}

	public void createJail(String name, Location loc) {
		jFiles.createJail(name, loc);
	}

	public boolean setCapacity(String name, int capacity) {
		try {
			// The file is read fresh, changed and written back; an IOException on save is printed
			// and reported as false.
			FileConfiguration conf = YamlConfiguration.loadConfiguration(jFiles.getJail(name));
			conf.set("capacity", capacity);
			conf.save(jFiles.getJail(name));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean jailExists(String name) {
		return jFiles.jailExists(name);
	}

	public int getCapacity(String name) {
		return YamlConfiguration.loadConfiguration(jFiles.getJail(name)).getInt("capacity");
	}

	public int getJailPlayersAmount(String name) {
		FileConfiguration conf = YamlConfiguration.loadConfiguration(jFiles.getJail(name));
		// Only top-level keys are checked; a jail that has never held anyone has no "players"
		// section, so the count is 0.
		if (conf.getKeys(false).contains("players")) {
			return conf.getConfigurationSection("players").getKeys(false).size();
		} else
			return 0;
	}

	public boolean moveJail(String name, Location loc) {
		try {
			FileConfiguration fc = YamlConfiguration.loadConfiguration(jFiles.getJail(name));
			// Only the world name and x, y, z are stored, so the yaw and pitch of loc are dropped
			// and getJailLocation rebuilds the point with default facing.
			fc.set("world", loc.getWorld().getName());
			fc.set("x", loc.getX());
			fc.set("y", loc.getY());
			fc.set("z", loc.getZ());
			fc.save(jFiles.getJail(name));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public List<UUID> getJailPlayers(String name) {
		List<UUID> result = new ArrayList<>();
		FileConfiguration fc = YamlConfiguration.loadConfiguration(jFiles.getJail(name));
		// Keys under "players" are the UUID strings that jail writes, and UUID.fromString turns
		// each one back; a jail that has never held anyone has no "players" section.
		if (!fc.getKeys(false).contains("players"))
			return result;
		for (String s : fc.getConfigurationSection("players").getKeys(false)) {
			result.add(UUID.fromString(s));
		}
		return result;
	}

	public Location getJailLocation(String name) {
		FileConfiguration fc = YamlConfiguration.loadConfiguration(jFiles.getJail(name));
		// getWorld returns null for a world that is not loaded, and the Location is then built
		// with no world.
		World w = getServer().getWorld(fc.getString("world"));
		double x = fc.getDouble("x");
		double y = fc.getDouble("y");
		double z = fc.getDouble("z");
		return new Location(w, x, y, z);
	}

	public boolean isJailed(String playername) {
		// A name that has never joined returns false without reading any file; otherwise every
		// jail file is loaded in turn until the UUID key is found.
		if (getServer().getOfflinePlayer(playername).hasPlayedBefore()) {
			UUID id = getServer().getOfflinePlayer(playername).getUniqueId();
			for (File f : getJails()) {
				FileConfiguration fc = YamlConfiguration.loadConfiguration(f);
				if (!fc.getKeys(false).contains("players"))
					continue;
				if (fc.getConfigurationSection("players").getKeys(false).contains(id.toString()))
					return true;
			}
			return false;
		}
		return false;
	}

	public String getPlayerJail(UUID id) {
		for (File f : getJails()) {
			FileConfiguration fc = YamlConfiguration.loadConfiguration(f);
			if (!fc.getKeys(false).contains("players"))
				continue;
			if (fc.getConfigurationSection("players").getKeys(false).contains(id.toString()))
				return f.getName().replace(".yml", "");
		}
		return null;
	}

	public boolean jail(UUID id, String jail, int seconds, String reason, boolean self) {
		try {
			FileConfiguration fc = YamlConfiguration.loadConfiguration(jFiles.getJail(jail));
			OfflinePlayer p = getServer().getOfflinePlayer(id);
			fc.set("players." + id.toString() + ".reason", reason);
			// release time as epoch milliseconds
			long autoFree = System.currentTimeMillis() + (seconds * 1000L);
			// seconds * 1000L is computed in long, so large terms do not overflow int; for example
			// 60 seconds at a current time of 1,000,000 gives 1,060,000. The same value goes into
			// the timer map and the file.
			aft.getDelays().put(id, autoFree);
			fc.set("players." + id + ".auto-free", autoFree);
			Location returnLocation;
			// The return location is the player's position when online; for an offline player it
			// is the spawn of the first world in the server's list.
			if (p.isOnline()) {
				returnLocation = p.getPlayer().getLocation();
			} else
				returnLocation = getServer().getWorlds().get(0).getSpawnLocation();
			fc.set("players." + id.toString() + ".location.world", returnLocation.getWorld().getName());
			fc.set("players." + id.toString() + ".location.x", returnLocation.getX());
			fc.set("players." + id.toString() + ".location.y", returnLocation.getY());
			fc.set("players." + id.toString() + ".location.z", returnLocation.getZ());
			// The current game mode is saved before any switch to SURVIVAL so that free can
			// restore it; offline players are recorded as SURVIVAL.
			if (p.isOnline()) {
				p.getPlayer().teleport(getJailLocation(jail));
				fc.set("players." + id.toString() + ".gamemode", p.getPlayer().getGameMode().toString());
				if (getConfig().getBoolean("survival-in-jail"))
					p.getPlayer().setGameMode(GameMode.SURVIVAL);
			} else
				fc.set("players." + id.toString() + ".gamemode", "SURVIVAL");
			// self picks the config flag that controls the broadcast, broadcast-jail or
			// broadcast-jail-api; both send the same locale message with %player% and %reason%
			// replaced.
			if (self) {
				if (getConfig().getBoolean("broadcast-jail")) {
					for (Player pl : getServer().getOnlinePlayers()) {
						pl.sendMessage(Colors.clr(
								getLocale().getString("player-jail-broadcast").replaceAll("%player%", p.getName()).replace("%reason%", reason)));
					}
				}
			} else {
				if (getConfig().getBoolean("broadcast-jail-api")) {
					for (Player pl : getServer().getOnlinePlayers()) {
						pl.sendMessage(Colors.clr(
								getLocale().getString("player-jail-broadcast").replaceAll("%player%", p.getName()).replace("%reason%", reason)));
					}
				}
			}
			// Nothing is written to disk until here; the teleport, game-mode change, broadcasts
			// and delay-map entry all happen before this save.
			fc.save(jFiles.getJail(jail));
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	public boolean free(UUID id, String reason, boolean self) {
		try {
			// The player must currently be in a jail, since getPlayerJail supplies the jail name
			// used to load the file.
			FileConfiguration fc = YamlConfiguration.loadConfiguration(jFiles.getJail(getPlayerJail(id)));
			OfflinePlayer p = getServer().getOfflinePlayer(id);
			World w = getServer().getWorld(fc.getString("players." + id.toString() + ".location.world"));
			double x = fc.getDouble("players." + id.toString() + ".location.x");
			double y = fc.getDouble("players." + id.toString() + ".location.y");
			double z = fc.getDouble("players." + id.toString() + ".location.z");
			Location loc = new Location(w, x, y, z);
			if (p.isOnline()) {
				// Game mode and return location are applied only to an online player; for an
				// offline player the entry is removed all the same.
				p.getPlayer().setGameMode(GameMode.valueOf(fc.getString("players." + id.toString() + ".gamemode")));
				p.getPlayer().teleport(loc);
			}
			// Setting the path to null deletes the whole entry. The getPlayerJail call in the save
			// below runs before anything is written, so it still finds the player on disk and
			// names the same jail.
			fc.set("players." + id.toString(), null);
			fc.save(jFiles.getJail(getPlayerJail(id)));
			aft.getDelays().remove(id);
			if (self) {
				if (getConfig().getBoolean("broadcast-free")) {
					for (Player pl : getServer().getOnlinePlayers()) {
						pl.sendMessage(Colors.clr(
								getLocale().getString("player-free-broadcast").replaceAll("%player%", p.getName()).replace("%reason%", reason)));
					}
				}
			} else {
				if (getConfig().getBoolean("broadcast-free-api")) {
					for (Player pl : getServer().getOnlinePlayers()) {
						pl.sendMessage(Colors.clr(
								getLocale().getString("player-free-broadcast").replaceAll("%player%", p.getName()).replace("%reason%", reason)));
					}
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public List<File> getJails() {
		return jFiles.getJails();
	}

	public long getPlayerTime(UUID id) {
		// The result is the time left in milliseconds, and it turns negative once the
		// release time has passed; for example an auto-free of 1,060,000 at a current time of
		// 1,000,000 gives 60000.
		long now = System.currentTimeMillis();
		FileConfiguration fc = YamlConfiguration.loadConfiguration(jFiles.getJail(getPlayerJail(id)));
		return fc.getLong("players." + id.toString() + ".auto-free") - now;
	}

	public List<String> getJailedPlayers(boolean timed) {
		List<String> players = new ArrayList<>();
		for (File f : getJails()) {
			// Each entry is "uuid;jail", or "uuid;jail;ms" when timed, where ms is the remaining
			// time from getPlayerTime.
			for (UUID id : getJailPlayers(f.getName().replace(".yml", ""))) {
				if (timed)
					players.add(id.toString() + ";" + f.getName().replace(".yml", "") + ";" + getPlayerTime(id));
				else
					players.add(id.toString() + ";" + f.getName().replace(".yml", ""));
			}
		}
		return players;
	}

	public boolean addSecondToTimeLeft(UUID id) {
		try {
			// Pushes the stored release time back by 1000 ms in the file only; the delay map in
			// aft is not changed here.
			FileConfiguration fc = YamlConfiguration.loadConfiguration(jFiles.getJail(getPlayerJail(id)));
			fc.set("players." + id.toString() + ".auto-free", fc.getLong("players." + id.toString() + ".auto-free") + 1000L);
			fc.save(jFiles.getJail(getPlayerJail(id)));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public Long getFree(UUID id) {
		// getLong returns 0 when the auto-free key is absent.
		FileConfiguration fc = YamlConfiguration.loadConfiguration(jFiles.getJail(getPlayerJail(id)));
		return fc.getLong("players." + id.toString() + ".auto-free");
	}
}
