package app.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Host names and IPv4 addresses: checks, conversions between dotted text and numbers, this
 * device's address, and a time text for durations.
 */
public class HostInfo {

    /** Dot-separated labels of letters, digits and '-', each 1 to 63 chars, not starting or ending with '-'. */
    private static final Pattern HOST_NAME = Pattern.compile(
            "[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)*");

    /**
     * True when url has a scheme followed by "://" and a valid host, e.g. "http://10.0.0.1:8080/a".
     * Only the first source of a '#'-joined string is looked at; nothing is recorded.
     */
    public static boolean checkHost(String url) {
        if (url == null) {
            return false;
        }
        int start = url.indexOf("://");
        // <= 0 also rejects text starting with "://", which has no scheme. The scheme's characters
        // are not checked.
        if (start <= 0) {
            return false;
        }
        start += 3;
        int end = start;
        // The authority ends at the first '/', '?' or '#', or at the end of the text.
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String authority = url.substring(start, end);
        // Drops user info before '@' and the port after ':'.
        String host = authority.substring(authority.lastIndexOf('@') + 1);
        // A bracketed IPv6 host is cut at its first ':' and then fails isValid.
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        return isValid(host);
    }

    /**
     * True when host is a host name or a dotted IPv4 address of at most 253 chars.
     */
    public static boolean isValid(String host) {
        // A dotted IPv4 address passes as labels of digits; its part ranges are checked only by
        // getId.
        return host != null && host.length() <= 253 && HOST_NAME.matcher(host).matches();
    }

    /**
     * The number of a dotted IPv4 address, first part highest, e.g. "1.2.3.4" gives 0x01020304;
     * -1 for anything else.
     */
    public static long getId(String host) {
        if (host == null) {
            return -1;
        }
        // Limit -1 keeps trailing empty parts, so "1.2.3.4." gives five parts and fails rather
        // than passing as four.
        String[] parts = host.split("\\.", -1);
        if (parts.length != 4) {
            return -1;
        }
        long id = 0;
        for (String part : parts) {
            // At most three characters, so parseInt sees at most 999, and "010" reads as 10.
            if (part.isEmpty() || part.length() > 3) {
                return -1;
            }
            for (int i = 0; i < part.length(); i++) {
                // Digits only, because parseInt alone would accept a leading '+' or '-'.
                if (part.charAt(i) < '0' || part.charAt(i) > '9') {
                    return -1;
                }
            }
            int value = Integer.parseInt(part);
            if (value > 255) {
                return -1;
            }
            id = (id << 8) | value;
        }
        return id;
    }

    /**
     * The dotted IPv4 text of address, highest byte first: the reverse of getId.
     */
    public static String format(int address) {
        return ((address >>> 24) & 0xff) + "." + ((address >>> 16) & 0xff) + "."
                + ((address >>> 8) & 0xff) + "." + (address & 0xff);
    }

    /**
     * This device's IPv4 address on the first network interface that is up and not loopback; the
     * loopback address when there is none.
     */
    public static String getHost() {
        try {
            // Some Android versions return null when there is no interface.
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                interfaces = Collections.emptyEnumeration();
            }
            // The first IPv4 address in interface order wins, and IPv6 addresses are passed over.
            for (NetworkInterface ni : Collections.list(interfaces)) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // No interfaces can be read; fall through to loopback.
        }
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    /**
     * seconds as "HH:mm:ss" from one hour up, else "mm:ss", e.g. 3723 gives "01:02:03" and 123
     * gives "02:03". A negative value, as for an unknown duration, counts as 0.
     */
    public static String formatTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        // Gives the minutes within the hour, e.g. 3723 / 60 = 62 and 62 % 60 = 2.
        long minutes = seconds / 60 % 60;
        long secs = seconds % 60;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device's language is.
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
