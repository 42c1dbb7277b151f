// Part of the fleet backend stand-in (see FleetBackend): the journeys of a vehicle in a period ("journeys").
package fleetbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import fleetbackend.FleetBackend.Reply;

final class JourneyEndpoints {

    private static final String MOBILE = "/apimobileoauth/mobile/";

    static void register(FleetBackend b) {
        b.route("POST", MOBILE + "mobileservicejourney", true, call -> {
            JsonObject body = call.json();
            String start = text(body, "StartDate"), end = text(body, "EndDate");
            if (start == null || end == null || start.compareTo(end) > 0) return Reply.error(400, "A valid period is required.");
            if (b.find("vehicles", "ID", number(body, "ServiceID")) == null) return Reply.error(404, "No such vehicle.");
            return Reply.ok(inPeriod(b.list("journeys"), number(body, "ServiceID"), "StartDate", start, "EndDate", end));
        });
        // The journey totals and the telemetry points are served by ReportEndpoints from the same "journeys" and
        // "telemetry" lists.
    }

    /** The rows of the vehicle whose from-field is at or after start and whose to-field is at or before end. */
    private static JsonArray inPeriod(JsonArray rows, int serviceId, String from, String start, String to, String end) {
        JsonArray found = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("ServiceID").getAsInt() == serviceId && o.get(from).getAsString().compareTo(start) >= 0
                    && o.get(to).getAsString().compareTo(end) <= 0) found.add(o);
        }
        return found;
    }

    /** The body's value under the key in any letter case (the app sends "ServiceID" and "serviceID"). */
    private static JsonElement value(JsonObject body, String key) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key) && !e.getValue().isJsonNull()) return e.getValue();
        }
        return null;
    }

    /**
     * Dates come as "yyyy-MM-dd'T'HH:mm:ss", optionally followed by millis and the app's own offset (Joda's
     * DateTime.toString()); the local part is compared as text. Anything else counts as missing.
     */
    private static String text(JsonObject body, String key) {
        JsonElement v = value(body, key);
        String s = v != null ? v.getAsString() : "";
        return s.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d(\\.\\d+)?([+-]\\d\\d:\\d\\d|Z)?") ? s.substring(0, 19) : null;
    }

    private static int number(JsonObject body, String key) {
        JsonElement v = value(body, key);
        return v != null ? v.getAsInt() : 0;
    }
}
