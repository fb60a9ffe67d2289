// Stand-in for the server API (org.bukkit), written from what the plugin calls.
package org.bukkit;

public enum Sound {
    ENTITY_GENERIC_EAT, ENTITY_GENERIC_DRINK, ENTITY_PLAYER_BURP, ENTITY_UI_TOAST_CHALLENGE_COMPLETE
}
