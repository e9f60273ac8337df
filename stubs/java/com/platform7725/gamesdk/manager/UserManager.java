package com.platform7725.gamesdk.manager;

import android.content.Context;

/** Stand-in for the 7725 SDK's user manager: keeps the game's server and role. */
public class UserManager {

    public static void setServer(Context c, String serverId, String serverName) {
        c.getSharedPreferences("p7725_user", Context.MODE_PRIVATE).edit()
                .putString("server_id", serverId).putString("server_name", serverName).apply();
    }

    public static void setRole(Context c, String roleId, String roleName) {
        c.getSharedPreferences("p7725_user", Context.MODE_PRIVATE).edit()
                .putString("role_id", roleId).putString("role_name", roleName).apply();
    }
}
