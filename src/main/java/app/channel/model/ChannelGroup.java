package app.channel.model;

import java.util.ArrayList;

/**
 * One group of the channel list: its name, an optional password (empty when open) and its
 * channels.
 */
public class ChannelGroup {
    public String name = "";
    /**
     * Empty means open; onItemSelected plays a row only when its group's password is empty.
     */
    public String password = "";
    public ArrayList<Channel> channels = new ArrayList<>();
}
