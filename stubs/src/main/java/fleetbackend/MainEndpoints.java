// Part of the fleet backend stand-in (see FleetBackend): endpoints of one area of the app.
// Main screen: the caller's inbox (paged by date, mark read, delete), a vehicle's alert logs and video downloads over a
// period, video download requests, a group's video summaries, and the video files themselves.
package fleetbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fleetbackend.FleetBackend.Reply;

final class MainEndpoints {

    private static final String API = "/api/SocialDriver/";
    private static final String SERVICE = "/apioauth/matrixv2/services/(\\d+)/";
    private static final String PERIOD = "/(\\d{14})/(\\d{14})";
    /** Summary fields and the alert types they count: crash 15 and panic 16 as the app names them; 21-23 are this
     *  stand-in's own codes for harsh acceleration, deceleration and cornering (the app names none). */
    private static final String[][] SUMMARY = {{"CrashVideoCount", "15"}, {"PanicVideoCount", "16"},
            {"HarshAccelerationVideoCount", "21"}, {"HarshDecelerationVideoCount", "22"}, {"HarshCorneringVideoCount", "23"}};
    /** A seed time "-2T09:30:00" means two days before the day the stand-in starts (UTC). */
    private static final Pattern RELATIVE = Pattern.compile("([+-]\\d+)T(.*)");

    static void register(FleetBackend b) {
        for (String key : new String[]{"inboxMessages", "alertLogs", "videoDownloads"}) {
            for (JsonElement e : b.list(key)) {
                for (String field : new ArrayList<>(e.getAsJsonObject().keySet())) {
                    JsonElement v = e.getAsJsonObject().get(field);
                    Matcher m = v.isJsonPrimitive() ? RELATIVE.matcher(v.getAsString()) : null;
                    if (m != null && m.matches()) {
                        e.getAsJsonObject().addProperty(field, LocalDate.now(ZoneOffset.UTC).plusDays(Long.parseLong(m.group(1))) + "T" + m.group(2));
                    }
                }
            }
        }
        // The caller's messages sent before queryDate (yyyyMMddHHmmss), newest first, at most numberOfMessages.
        b.route("GET", API + "GetMessageInbox", true, call -> {
            String before = call.query.getOrDefault("queryDate", "99999999999999");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : b.list("inboxMessages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("UserId").equals(call.user.get("UserId")) && digits(m, "SentDate").compareTo(before) < 0) mine.add(m);
            }
            mine.sort(Comparator.comparing((JsonObject m) -> digits(m, "SentDate")).reversed());
            JsonArray page = new JsonArray();
            int max = Integer.parseInt(call.query.getOrDefault("numberOfMessages", "50"));
            for (JsonObject m : mine.subList(0, Math.min(max, mine.size()))) page.add(without(m, "UserId"));
            JsonObject inbox = new JsonObject();
            inbox.addProperty("NumberOfMessages", page.size());
            inbox.add("Messages", page);
            return Reply.ok(inbox);
        });
        b.route("POST", API + "MessageInbox", true, call -> {
            JsonObject body = call.json();
            JsonObject m = message(b, call, body.get("MessageId").getAsInt());
            if (m == null) return Reply.error(404, "No such message.");
            m.addProperty("ReadDate", body.get("ReadDate").getAsString().substring(0, 19));
            return Reply.ok();
        });
        b.route("DELETE", API + "MessageInbox/(\\d+)", true, call -> {
            JsonObject m = message(b, call, call.intGroup(1));
            if (m == null) return Reply.error(404, "No such message.");
            b.list("inboxMessages").remove(m);
            return Reply.ok();
        });
        b.route("GET", SERVICE + "alertlogs" + PERIOD, true, call -> {
            if (b.find("vehicles", "ID", call.intGroup(1)) == null) return Reply.error(404, "No such service.");
            JsonArray logs = new JsonArray();
            for (JsonObject log : rows(b, "alertLogs", call, "AlertTime", o -> true)) {
                logs.add(withUrls(b, without(log, "ServiceId"), "PrimaryFileURL", "SecondaryFileURL"));
            }
            return Reply.ok(logs);
        });
        b.route("GET", SERVICE + "videodownloads" + PERIOD, true, call -> {
            if (b.find("vehicles", "ID", call.intGroup(1)) == null) return Reply.error(404, "No such service.");
            JsonArray videos = new JsonArray();
            for (JsonObject video : rows(b, "videoDownloads", call, "VideoStartTime", o -> true)) {
                videos.add(withUrls(b, without(video, "ServiceId"), "VideoURL"));
            }
            return Reply.ok(videos);
        });
        // A request is kept as a download the unit has yet to upload (status 0, no file).
        b.route("POST", SERVICE + "videodownloads", true, call -> {
            JsonObject vehicle = b.find("vehicles", "ID", call.intGroup(1));
            if (vehicle == null) return Reply.error(404, "No such service.");
            JsonObject body = call.json();
            int channel = body.get("VideoCameraChannel").getAsInt();
            int cameras = vehicle.has("CameraCount") ? vehicle.get("CameraCount").getAsInt() : 0;
            if (channel < 0 || channel >= cameras) return Reply.error(400, "The vehicle has no such camera.");
            if (!body.has("VideoEndTime") || digits(body, "VideoStartTime").compareTo(digits(body, "VideoEndTime")) >= 0) {
                return Reply.error(400, "The video must end after it starts.");
            }
            JsonObject video = new JsonObject();
            video.addProperty("ServiceId", call.intGroup(1));
            video.addProperty("VideoCameraChannel", channel);
            video.addProperty("VideoURL", "");
            video.addProperty("VideoStartTime", body.get("VideoStartTime").getAsString().substring(0, 19));
            video.addProperty("VideoEndTime", body.get("VideoEndTime").getAsString().substring(0, 19));
            video.add("VideoComment", body.get("VideoComment"));
            video.addProperty("VideoDownloadStatus", 0);
            b.list("videoDownloads").add(video);
            return Reply.ok();
        });
        // Per camera vehicle of the group (sub-groups included): its videos of each type and its finished downloads.
        b.route("GET", "/apioauth/matrixv2/groups/(\\d+)/videosummaries" + PERIOD, true, call -> {
            int group = call.intGroup(1);
            if (b.find("groups", "ID", group) == null) return Reply.error(404, "No such group.");
            JsonArray summaries = new JsonArray();
            for (JsonElement e : b.list("vehicles")) {
                JsonObject v = e.getAsJsonObject();
                if (!inGroup(b, v.get("GroupID").getAsInt(), group) || !v.has("CameraCount") || v.get("CameraCount").getAsInt() < 1) continue;
                JsonObject summary = new JsonObject();
                summary.add("ServiceId", v.get("ID"));
                for (String[] type : SUMMARY) {
                    summary.addProperty(type[0], rows(b, "alertLogs", call, v, "AlertTime", o -> o.get("AlertType").getAsString().equals(type[1])
                            && !str(o, "PrimaryFileURL").isEmpty()).size());
                }
                summary.addProperty("VideoDownloadCount",
                        rows(b, "videoDownloads", call, v, "VideoStartTime", o -> o.get("VideoDownloadStatus").getAsInt() == 1).size());
                summaries.add(summary);
            }
            return Reply.ok(summaries);
        });
        // The files the alert logs and downloads point at; each is a small MP4 (an ftyp box and a free box naming it).
        b.route("GET", "/videos/([\\w.-]+)", false, call -> {
            String path = "/videos/" + call.match.group(1);
            boolean known = false;
            for (String key : new String[]{"alertLogs", "videoDownloads"}) {
                for (JsonElement e : b.list(key)) {
                    for (String field : new String[]{"PrimaryFileURL", "SecondaryFileURL", "VideoURL"}) {
                        known |= path.equals(str(e.getAsJsonObject(), field));
                    }
                }
            }
            if (!known) return Reply.error(404, "No such file.");
            byte[] name = path.getBytes(StandardCharsets.UTF_8);
            byte[] file = new byte[32 + name.length];
            System.arraycopy(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'}, 0, file, 0, 24);
            file[27] = (byte) (8 + name.length);
            System.arraycopy(new byte[]{'f', 'r', 'e', 'e'}, 0, file, 28, 4);
            System.arraycopy(name, 0, file, 32, name.length);
            return Reply.bytes(file, "video/mp4");
        });
    }

    private static JsonObject message(FleetBackend b, FleetBackend.Call call, int id) {
        JsonObject m = b.find("inboxMessages", "MessageId", id);
        return m != null && m.get("UserId").equals(call.user.get("UserId")) ? m : null;
    }

    /** The rows of the path's vehicle whose time lies in the path's period [start, end). */
    private static List<JsonObject> rows(FleetBackend b, String key, FleetBackend.Call call, String time, Predicate<JsonObject> keep) {
        return rows(b, key, call, b.find("vehicles", "ID", call.intGroup(1)), time, keep);
    }

    private static List<JsonObject> rows(FleetBackend b, String key, FleetBackend.Call call, JsonObject vehicle, String time,
                                         Predicate<JsonObject> keep) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : b.list(key)) {
            JsonObject o = e.getAsJsonObject();
            String at = digits(o, time);
            if (o.get("ServiceId").equals(vehicle.get("ID")) && at.compareTo(call.match.group(2)) >= 0
                    && at.compareTo(call.match.group(3)) < 0 && keep.test(o)) {
                found.add(o);
            }
        }
        return found;
    }

    private static boolean inGroup(FleetBackend b, int group, int ancestor) {
        for (JsonObject g = b.find("groups", "ID", group); g != null; g = b.find("groups", "ID", g.get("ParentID").getAsInt())) {
            if (g.get("ID").getAsInt() == ancestor) return true;
        }
        return false;
    }

    /** A date field as yyyyMMddHHmmss. */
    private static String digits(JsonObject o, String field) {
        String d = o.get(field).getAsString().replaceAll("\\D", "") + "000000";
        return d.substring(0, 14);
    }

    /** A text field, or "" when missing or null. */
    private static String str(JsonObject o, String field) {
        return o.has(field) && o.get(field).isJsonPrimitive() ? o.get(field).getAsString() : "";
    }

    private static JsonObject without(JsonObject o, String field) {
        JsonObject copy = o.deepCopy();
        copy.remove(field);
        return copy;
    }

    /** File paths kept in the data become addresses on this server. */
    private static JsonObject withUrls(FleetBackend b, JsonObject o, String... fields) {
        for (String field : fields) {
            if (str(o, field).startsWith("/")) o.addProperty(field, b.baseUrl() + str(o, field));
        }
        return o;
    }
}
