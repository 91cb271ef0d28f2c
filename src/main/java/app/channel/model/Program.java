package app.channel.model;

/**
 * One program of a day's guide, with "HH:mm" start and end times.
 */
public class Program {
    /**
     * The times are compared as text, so they need two-digit hours: "9:00" sorts after "10:00".
     */
    public String startTime;
    public String endTime;
    public String title;

    public Program(String startTime, String endTime, String title) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
    }
}
