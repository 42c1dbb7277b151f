// Part of the fleet backend stand-in (see FleetBackend): endpoints of one area of the app.
// Reports area: journey summaries and driver scores computed from the data's "journeys" (wire form of
// mobileservicejourney plus the per-journey score components), MDT messages ("mdtMessages") and the telemetry log
// ("telemetry"), filtered by vehicle and period. Times in these lists may be written relative to the day the stand-in
// starts, "<days>THH:mm:ss" (e.g. "-1T08:10:00" is yesterday at 08:10); they are resolved at start.
package fleetbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fleetbackend.FleetBackend.Reply;

final class ReportEndpoints {

    private static final String MOBILE = "/apimobileoauth/mobile/";
    private static final Pattern RELATIVE = Pattern.compile("(-?\\d+)T(\\d\\d:\\d\\d:\\d\\d)");
    /** The three shapes the app sends: date-time, with millis and offset, or a plain date; the offset is the app's own zone. */
    private static final Pattern STAMP = Pattern.compile("(\\d{4}-\\d\\d-\\d\\d)(T\\d\\d:\\d\\d:\\d\\d(\\.\\d+)?)?.*");
    /** Score type 2 (three-score) rates the first three, type 1 (risk / five-score) all five. */
    private static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String[] SCORES = {"AccelerationScore", "DecelerationScore", "SpeedingScore", "UrbanScore", "NightScore"};

    static void register(FleetBackend b) {
        for (String key : new String[]{"journeys", "mdtMessages", "telemetry"}) {
            for (JsonElement e : b.list(key)) {
                for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                    Matcher m = field.getValue().isJsonPrimitive() ? RELATIVE.matcher(field.getValue().getAsString()) : null;
                    if (m != null && m.matches()) {
                        field.setValue(new JsonPrimitive(LocalDate.now().plusDays(Integer.parseInt(m.group(1))) + "T" + m.group(2)));
                    }
                }
            }
        }
        // One row per requested vehicle with journeys starting in the period: totals and the journey count.
        b.route("POST", MOBILE + "mobileservicejourneysummary", true, failing(call -> {
            JsonObject body = call.json();
            LocalDateTime[] period = period(body, "StartDate", "EndDate");
            if (period == null || !body.has("ServiceIDs")) return Reply.error(400, "A vehicle list and a valid period are needed.");
            JsonArray rows = new JsonArray();
            for (JsonElement id : body.getAsJsonArray("ServiceIDs")) {
                List<JsonObject> journeys = within(b, "journeys", "StartDate", id.getAsInt(), period);
                if (journeys.isEmpty()) continue;
                JsonObject row = new JsonObject();
                row.addProperty("ServiceID", id.getAsInt());
                for (String f : new String[]{"Distance", "Duration", "IdleDuration", "SpeedingEventCount"}) row.addProperty(f, sum(journeys, f));
                row.addProperty("JourneyCount", journeys.size());
                rows.add(row);
            }
            return Reply.ok(rows);
        }));
        // ScorePeriod 0: one score per journey; 1-3 (day, week, month): one per vehicle over the period, from its
        // journeys that carry score components. Components are distance-weighted means, the overall score the mean of
        // the type's components. No vehicles but a group (GroupID) scores the group's vehicles.
        b.route("POST", MOBILE + "mobileservicescore", true, failing(call -> {
            JsonObject body = call.json();
            LocalDateTime[] period = period(body, "StartDate", "EndDate");
            int type = body.has("ScoreType") ? body.get("ScoreType").getAsInt() : 0;
            if (period == null || (type != 1 && type != 2)) return Reply.error(400, "A score type and a valid period are needed.");
            List<Integer> ids = new ArrayList<>();
            if (body.has("ServiceIDs")) for (JsonElement id : body.getAsJsonArray("ServiceIDs")) ids.add(id.getAsInt());
            int group = body.has("GroupID") ? body.get("GroupID").getAsInt() : -1;
            if (ids.isEmpty() && group >= 0) {
                for (JsonElement v : b.list("vehicles")) {
                    if (v.getAsJsonObject().get("GroupID").getAsInt() == group) ids.add(v.getAsJsonObject().get("ID").getAsInt());
                }
            }
            JsonArray scores = new JsonArray();
            for (int id : ids) {
                List<JsonObject> journeys = within(b, "journeys", "StartDate", id, period);
                journeys.removeIf(j -> !j.has(SCORES[0]));
                if (body.has("ScorePeriod") && body.get("ScorePeriod").getAsInt() == 0) {
                    for (JsonObject j : journeys) {
                        scores.add(score(id, List.of(j), type, j.get("StartDate").getAsString(), j.get("EndDate").getAsString()));
                    }
                } else if (!journeys.isEmpty()) {
                    scores.add(score(id, journeys, type, SECONDS.format(period[0]), SECONDS.format(period[1])));
                }
            }
            return Reply.ok(scores);
        }));
        // The MDT messages of one vehicle in the period, newest first.
        b.route("POST", MOBILE + "mobileservicemdt", true, failing(call -> {
            JsonObject body = call.json();
            LocalDateTime[] period = period(body, "startDate", "endDate");
            if (period == null || !body.has("serviceID")) return Reply.error(400, "A vehicle and a valid period are needed.");
            List<JsonObject> messages = within(b, "mdtMessages", "Timestamp", body.get("serviceID").getAsInt(), period);
            messages.sort(Comparator.comparing((JsonObject o) -> o.get("Timestamp").getAsString()).reversed());
            return Reply.ok(messages);
        }));
        // The telemetry points (diagnostic events) of one vehicle in the period, oldest first.
        b.route("POST", MOBILE + "mobileservicetelemetry", true, failing(call -> {
            JsonObject body = call.json();
            LocalDateTime[] period = period(body, "startDate", "endDate");
            if (period == null || !body.has("serviceID")) return Reply.error(400, "A vehicle and a valid period are needed.");
            List<JsonObject> points = within(b, "telemetry", "GPSTime", body.get("serviceID").getAsInt(), period);
            points.sort(Comparator.comparing(o -> o.get("GPSTime").getAsString()));
            return Reply.ok(points);
        }));
    }

    /** A server fault (e.g. data that can't be read) answers 500, as a server would, instead of dropping the call. */
    private static FleetBackend.Handler failing(FleetBackend.Handler handler) {
        return call -> {
            try {
                return handler.handle(call);
            } catch (RuntimeException e) {
                return Reply.error(500, "An error has occurred.");
            }
        };
    }

    /** The objects of the list for the vehicle whose time field lies in [start, end). */
    private static List<JsonObject> within(FleetBackend b, String key, String timeField, int serviceId, LocalDateTime[] period) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : b.list(key)) {
            JsonObject o = e.getAsJsonObject();
            LocalDateTime t = o.get("ServiceID").getAsInt() == serviceId ? time(o.get(timeField).getAsString()) : null;
            if (t != null && !t.isBefore(period[0]) && t.isBefore(period[1])) found.add(o);
        }
        return found;
    }

    private static LocalDateTime[] period(JsonObject body, String startKey, String endKey) {
        LocalDateTime start = body.has(startKey) ? time(body.get(startKey).getAsString()) : null;
        LocalDateTime end = body.has(endKey) ? time(body.get(endKey).getAsString()) : null;
        return start == null || end == null || end.isBefore(start) ? null : new LocalDateTime[]{start, end};
    }

    private static LocalDateTime time(String text) {
        Matcher m = STAMP.matcher(text);
        if (!m.matches()) return null;
        return LocalDateTime.parse(m.group(1) + (m.group(2) != null ? m.group(2) : "T00:00:00"));
    }

    private static long sum(List<JsonObject> objects, String field) {
        long total = 0;
        for (JsonObject o : objects) total += o.has(field) ? o.get(field).getAsLong() : 0;
        return total;
    }

    private static JsonObject score(int serviceId, List<JsonObject> journeys, int type, String start, String end) {
        JsonObject s = new JsonObject();
        s.addProperty("ServiceId", serviceId);
        s.addProperty("Duration", sum(journeys, "Duration"));
        s.addProperty("Distance", sum(journeys, "Distance"));
        s.addProperty("JourneyCount", journeys.size());
        int components = type == 1 ? 5 : 3;
        double overall = 0;
        for (int k = 0; k < components; k++) {
            double weighted = 0, weights = 0;
            for (JsonObject j : journeys) {
                double w = Math.max(1, j.get("Distance").getAsDouble());
                weighted += w * j.get(SCORES[k]).getAsInt();
                weights += w;
            }
            long value = Math.round(weighted / weights);
            s.addProperty(SCORES[k], value);
            overall += value;
        }
        s.addProperty("OverallScore", Math.round(overall / components));
        s.addProperty("StartDate", start);
        s.addProperty("EndDate", end);
        return s;
    }
}
