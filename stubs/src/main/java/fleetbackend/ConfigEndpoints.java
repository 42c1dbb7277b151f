// Part of the fleet backend stand-in (see FleetBackend): endpoints of one area of the app.
// Config area: device configuration options and updates, MagTrack/MarTrack modes, telemetry alert settings.
// (The recovery PATCH and the push token are answered by FleetEndpoints.)
package fleetbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.Set;

import fleetbackend.FleetBackend.Reply;

final class ConfigEndpoints {

    private static final String MOBILE = "/apimobileoauth/mobile/";
    private static final String API = "/api/SocialDriver/";
    private static final Set<Integer> MAGTRACK = Set.of(83, 84);
    private static final int MARTRACK = 100;
    /** MarTrack configurations that stand for a mode (as the app maps them). */
    private static final Map<Integer, Integer> MODE_OF_CONFIG = Map.of(79, 2, 81, 3, 82, 4, 83, 5);

    static void register(FleetBackend b) {
        b.route("GET", MOBILE + "configuration/device/(\\d+)", true, call -> {
            JsonArray options = new JsonArray();
            for (JsonElement e : b.list("configOptions")) {
                if (e.getAsJsonObject().get("DeviceType").getAsInt() == call.intGroup(1)) options.add(e);
            }
            return Reply.ok(options);
        });
        // The latest configuration update asked for the vehicle.
        b.route("GET", MOBILE + "configuration/service/(\\d+)", true, call -> {
            JsonObject latest = null;
            for (JsonElement e : b.list("configUpdates")) {
                if (e.getAsJsonObject().get("ServiceID").getAsInt() == call.intGroup(1)) latest = e.getAsJsonObject();
            }
            return latest == null ? Reply.error(404, "No configuration update for this vehicle.") : Reply.ok(latest);
        });
        b.route("PUT", MOBILE + "configuration", true, call -> {
            JsonObject body = call.json();
            JsonObject vehicle = body.has("ServiceID") ? b.find("vehicles", "ID", body.get("ServiceID").getAsInt()) : null;
            if (vehicle == null) return Reply.error(404, "No such vehicle.");
            int type = vehicle.get("DeviceType").getAsInt();
            int config = body.has("ConfigurationID") ? body.get("ConfigurationID").getAsInt() : -1;
            if (option(b, type, config) == null) return Reply.error(400, "The configuration does not fit the device.");
            JsonObject update = new JsonObject();
            update.add("ServiceID", vehicle.get("ID"));
            update.addProperty("ConfigurationID", config);
            update.addProperty("ConfigurationUpdateRequestDate", LocalDateTime.now().withNano(0).toString());
            update.addProperty("ConfigurationUpdateSentDate", "");
            update.addProperty("ConfigurationUpdateSent", false);
            b.list("configUpdates").add(update);
            if (type == MARTRACK && MODE_OF_CONFIG.containsKey(config)) {
                mode(b, vehicle.get("ID").getAsInt()).addProperty("PendingMagtrackMode", MODE_OF_CONFIG.get(config));
            }
            return Reply.ok();
        });
        // Modes of the mode-capable vehicles among the ids in the (GET) body.
        b.route("GET", MOBILE + "mobileservicemode", true, call -> {
            JsonArray modes = new JsonArray();
            for (JsonElement id : call.jsonArray()) {
                JsonObject vehicle = b.find("vehicles", "ID", id.getAsInt());
                if (vehicle != null && modeCapable(vehicle)) modes.add(mode(b, id.getAsInt()));
            }
            return Reply.ok(modes);
        });
        // Sets the pending mode of MagTrack vehicles (MarTrack ones change mode through a configuration).
        b.route("PATCH", MOBILE + "mobileservicemode", true, call -> {
            JsonObject body = call.json();
            int mode = body.has("MagtrackMode") ? body.get("MagtrackMode").getAsInt() : -1;
            if (mode < 2 || mode > 5) return Reply.error(400, "Unknown mode.");
            JsonArray ids = body.has("ServiceIds") ? body.getAsJsonArray("ServiceIds") : new JsonArray();
            if (ids.isEmpty()) return Reply.error(400, "No vehicles given.");
            for (JsonElement id : ids) {
                JsonObject vehicle = b.find("vehicles", "ID", id.getAsInt());
                if (vehicle == null || !MAGTRACK.contains(vehicle.get("DeviceType").getAsInt())) {
                    return Reply.error(400, "Vehicle " + id + " is not a MagTrack.");
                }
            }
            for (JsonElement id : ids) mode(b, id.getAsInt()).addProperty("PendingMagtrackMode", mode);
            return Reply.ok();
        });
        b.route("POST", API + "Services/TelemetryAlert", true, call -> {
            JsonArray ids = call.json().has("ServiceIds") ? call.json().getAsJsonArray("ServiceIds") : new JsonArray();
            JsonArray alerts = new JsonArray();
            for (JsonElement e : b.list("telemetryAlerts")) {
                if (ids.contains(e.getAsJsonObject().get("ServiceId"))) alerts.add(e);
            }
            return Reply.ok(alerts);
        });
        b.route("GET", API + "Service/(\\d+)/TelemetryAlert", true, call -> {
            JsonArray alerts = new JsonArray();
            for (JsonElement e : b.list("telemetryAlerts")) {
                if (e.getAsJsonObject().get("ServiceId").getAsInt() == call.intGroup(1)) alerts.add(e);
            }
            return Reply.ok(alerts);
        });
        b.route("POST", API + "TelemetryAlert", true, call -> {
            JsonObject body = call.json();
            if (!body.has("ServiceId") || b.find("vehicles", "ID", body.get("ServiceId").getAsInt()) == null) {
                return Reply.error(404, "No such vehicle.");
            }
            if (!body.has("AlertType")) return Reply.error(400, "The alert type is required.");
            int next = 1;
            for (JsonElement e : b.list("telemetryAlerts")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("ServiceId").equals(body.get("ServiceId")) && a.get("AlertType").equals(body.get("AlertType"))) {
                    return Reply.error(409, "The vehicle already has this alert.");
                }
                next = Math.max(next, a.get("Id").getAsInt() + 1);
            }
            JsonObject alert = new JsonObject();
            alert.addProperty("Id", next);
            alert.add("ServiceId", body.get("ServiceId"));
            alert.add("AlertType", body.get("AlertType"));
            for (String flag : new String[]{"PushNotificationEnabled", "InboxMessageEnabled", "EmailEnabled"}) {
                alert.addProperty(flag, body.has(flag) && body.get(flag).getAsBoolean());
            }
            b.list("telemetryAlerts").add(alert);
            return Reply.ok(alert);
        });
        // Changes only the flags given in the body.
        b.route("PATCH", API + "TelemetryAlert/(\\d+)", true, call -> {
            JsonObject alert = b.find("telemetryAlerts", "Id", call.intGroup(1));
            if (alert == null) return Reply.error(404, "No such alert.");
            JsonObject body = call.json();
            for (String flag : new String[]{"PushNotificationEnabled", "InboxMessageEnabled", "EmailEnabled"}) {
                if (body.has(flag) && !body.get(flag).isJsonNull()) alert.add(flag, body.get(flag));
            }
            return Reply.ok(alert);
        });
        b.route("DELETE", API + "TelemetryAlert/(\\d+)", true, call -> {
            JsonObject alert = b.find("telemetryAlerts", "Id", call.intGroup(1));
            if (alert == null) return Reply.error(404, "No such alert.");
            b.list("telemetryAlerts").remove(alert);
            return Reply.ok();
        });
    }

    private static boolean modeCapable(JsonObject vehicle) {
        int type = vehicle.get("DeviceType").getAsInt();
        return MAGTRACK.contains(type) || type == MARTRACK;
    }

    private static JsonObject option(FleetBackend b, int deviceType, int config) {
        for (JsonElement e : b.list("configOptions")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("DeviceType").getAsInt() == deviceType && o.get("ConfigurationID").getAsInt() == config) return o;
        }
        return null;
    }

    /** The vehicle's mode record; a vehicle never reported yet starts as mode 0 (unknown) with nothing pending (1). */
    private static JsonObject mode(FleetBackend b, int serviceId) {
        JsonObject mode = b.find("vehicleModes", "ServiceId", serviceId);
        if (mode == null) {
            mode = new JsonObject();
            mode.addProperty("ServiceId", serviceId);
            mode.addProperty("CurrentMagtrackMode", 0);
            mode.addProperty("PendingMagtrackMode", 1);
            b.list("vehicleModes").add(mode);
        }
        return mode;
    }
}
