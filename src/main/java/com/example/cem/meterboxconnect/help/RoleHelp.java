package com.example.cem.meterboxconnect.help;

/**
 * Team roles: roleType "1" is the owner (admin) of the team, "2" a member.
 */
public class RoleHelp {

    public static boolean isAdmin(String roleType) {
        // Null or any value other than "1" counts as not admin.
        return "1".equals(roleType);
    }
}
