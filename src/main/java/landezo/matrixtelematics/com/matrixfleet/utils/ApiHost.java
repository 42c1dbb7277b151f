package landezo.matrixtelematics.com.matrixfleet.utils;

/**
 * The host setting: when the system property "fleet.host" holds a base URL (such as
 * http://127.0.0.1:8080), the code's service hosts are sent there instead; unset, URLs stay as written.
 */
public final class ApiHost {

    public static final String PROPERTY = "fleet.host";
    private static final String[] HOSTS = {"https://service.example", "https://auth.example", "https://api.vendor.example",
            "https://fleet-api.example", "https://api.fleet-service.example"};

    private ApiHost() {
    }

    public static String rewrite(String url) {
        // Read on every call, so a changed property applies to the next URL.
        String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        // Only the host prefix is swapped; the path is kept, and a URL on no listed host comes
        // back unchanged.
        for (String host : HOSTS) {
            if (url.startsWith(host)) {
                return base + url.substring(host.length());
            }
        }
        return url;
    }
}
