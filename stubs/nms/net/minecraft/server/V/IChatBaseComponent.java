// Stand-in for the server's chat component: its JSON text.
package net.minecraft.server.@V@;

public class IChatBaseComponent {
	public static class ChatSerializer {
		public static String a(String json) {
			return json;
		}
	}
}
