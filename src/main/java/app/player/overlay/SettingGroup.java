package app.player.overlay;

import java.util.ArrayList;

/**
 * One group of the settings menu: its title and its entries.
 */
public class SettingGroup {
    public String title;
    public ArrayList<String> items = new ArrayList<>();
}
