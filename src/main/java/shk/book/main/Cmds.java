/*
 * Handles the plugin's commands: /unb prints the version to any sender, and the rest need a
 * player. /updates and /welcome open books through the plugin with codes 1 and 2, and /poolanswer
 * stores the vote in the shared pools configuration, then saves it to disk.
 */
package shk.book.main;

import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Runs the four commands; only /unb may come from the console.
 */
public class Cmds implements CommandExecutor {

	Updatesbook plugin;

	public Cmds(Updatesbook plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equals("unb"))
			sender.sendMessage("§a[UNB] §fVersion " + Updatesbook.version);
		else if(!(sender instanceof Player))
			sender.sendMessage("§a[UNB] §cOnly players can use this command.");
		else try {
			Player p = (Player) sender;
			// Joins every argument after the first, so "/poolanswer example Not yet" gives "Not
			// yet"; Math.min keeps subList valid when args is empty.
			String answer = String.join(" ", Arrays.asList(args).subList(Math.min(1, args.length), args.length));
			if(cmd.getName().equals("updates"))
				plugin.openBook(p, (byte) 1, false);
			else if(cmd.getName().equals("welcome"))
				plugin.openBook(p, (byte) 2, false);
			else if(args.length < 2 || !Updatesbook.pools.getStringList(args[0] + ".answers").contains(answer))
				p.sendMessage("§a[UNB] §cUsage: /poolanswer <pool> <answer of the pool>");
			else {
				// Keyed by player name, so a second vote in the same pool replaces the first.
				Updatesbook.pools.set(args[0] + ".votes." + p.getName(), answer);
				Updatesbook.pools.save(Updatesbook.poolsfile);
				p.sendMessage("§a[UNB] §fThank you for your answer!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
