// Part of the fleet backend stand-in (see FleetBackend): endpoints of one area of the app.
// Fleet area: the group tree, the vehicles of a group (loopj and Retrofit clients), the recovery flag and push tokens.
package fleetbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import fleetbackend.FleetBackend.Reply;

final class FleetEndpoints {

    private static final String MOBILE = "/apimobileoauth/mobile/";

    static void register(FleetBackend b) {
        b.route("POST", MOBILE + "mobilegroup", true, call -> {
            int parent = call.json().get("groupID").getAsInt();
            if (parent != 0 && b.find("groups", "ID", parent) == null) return Reply.error(404, "No such group.");
            return Reply.ok(children(b, Set.of(parent)));
        });
        b.route("POST", MOBILE + "mobilemultiplegroup", true, call -> {
            Set<Integer> parents = new HashSet<>();
            for (JsonElement id : call.json().getAsJsonArray("groupIDs")) parents.add(id.getAsInt());
            return Reply.ok(children(b, parents));
        });
        // Vehicles of the group and its sub-groups; a non-empty ServiceIDs keeps only those vehicles.
        b.route("POST", MOBILE + "mobileservice", true, call -> {
            JsonObject body = call.json();
            int group = body.has("GroupID") ? body.get("GroupID").getAsInt() : -1;
            if (b.find("groups", "ID", group) == null) return Reply.error(404, "No such group.");
            JsonArray ids = body.has("ServiceIDs") ? body.getAsJsonArray("ServiceIDs") : new JsonArray();
            JsonArray found = new JsonArray();
            for (JsonElement e : b.list("vehicles")) {
                JsonObject v = e.getAsJsonObject();
                if (within(b, v.get("GroupID").getAsInt(), group) && (ids.isEmpty() || ids.contains(v.get("ID")))) found.add(v);
            }
            return Reply.ok(found);
        });
        b.route("PATCH", MOBILE + "mobileservice/(\\d+)", true, call -> {
            JsonObject vehicle = b.find("vehicles", "ID", call.intGroup(1));
            if (vehicle == null) return Reply.error(404, "No such vehicle.");
            JsonObject body = call.json();
            if (body.has("Recovering")) vehicle.add("Recovering", body.get("Recovering"));
            return Reply.ok();
        });
        // SubscriptionAction 0 registers the device's token for the caller, any other value removes it.
        b.route("POST", "/api/SocialDriver/AddNotificationToken", true, call -> {
            JsonObject body = call.json();
            if (!body.has("NotificationToken") || body.get("NotificationToken").getAsString().isEmpty()) {
                return Reply.error(400, "The notification token is required.");
            }
            JsonArray tokens = b.list("notificationTokens");
            for (int i = tokens.size() - 1; i >= 0; i--) {
                if (tokens.get(i).getAsJsonObject().get("NotificationToken").equals(body.get("NotificationToken"))) tokens.remove(i);
            }
            if (body.get("SubscriptionAction").getAsInt() == 0) {
                JsonObject token = body.deepCopy();
                token.add("UserId", call.user.get("UserId"));
                tokens.add(token);
            }
            return Reply.ok();
        });
    }

    /** The groups whose parent is one of the given ids, with their counts and HasGroups computed from the data. */
    private static JsonArray children(FleetBackend b, Set<Integer> parents) {
        JsonArray found = new JsonArray();
        for (JsonElement e : b.list("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (!parents.contains(g.get("ParentID").getAsInt())) continue;
            int id = g.get("ID").getAsInt();
            int vehicles = 0, assets = 0;
            for (JsonElement v : b.list("vehicles")) {
                if (!within(b, v.getAsJsonObject().get("GroupID").getAsInt(), id)) continue;
                vehicles++;
                assets += v.getAsJsonObject().getAsJsonArray("AssetsAssociated").size();
            }
            JsonObject out = g.deepCopy();
            out.addProperty("NumberOfServices", vehicles);
            out.addProperty("NumberOfAssets", assets);
            out.addProperty("HasGroups", b.find("groups", "ParentID", id) != null);
            found.add(out);
        }
        return found;
    }

    /** Whether the group is the ancestor or the group itself. */
    private static boolean within(FleetBackend b, int group, int ancestor) {
        for (JsonObject g = b.find("groups", "ID", group); g != null; g = b.find("groups", "ID", g.get("ParentID").getAsInt())) {
            if (g.get("ID").getAsInt() == ancestor) return true;
        }
        return false;
    }
}
