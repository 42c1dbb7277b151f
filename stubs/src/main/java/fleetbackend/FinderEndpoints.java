// Part of the fleet backend stand-in (see FleetBackend): endpoints of one area of the app: beacon details (kept on the
// vehicle under "vehicles"), the extended service images of a vehicle ("extendedServiceImages", kept with their bytes)
// and the image files themselves.
package fleetbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

import fleetbackend.FleetBackend.Reply;

final class FinderEndpoints {

    private static final String IMAGES = "/api/SocialDriver/ExtendedServiceImage";
    private static final int SLOTS = 10;

    static void register(FleetBackend b) {
        b.route("PATCH", "/apioauth/matrixv2/services/(\\d+)/latesttelemetry", true, call -> {
            JsonObject vehicle = b.find("vehicles", "ID", call.intGroup(1));
            if (vehicle == null) return Reply.error(404, "No such service.");
            JsonObject body = call.json();
            String name = body.has("VehicleRegistration") ? body.get("VehicleRegistration").getAsString().trim() : "";
            if (name.isEmpty() || !body.has("Latitude") || !body.has("Longitude")) return Reply.error(400, "Name and location are required.");
            vehicle.addProperty("Registration", name);
            vehicle.add("GPSLatitude", body.get("Latitude"));
            vehicle.add("GPSLongitude", body.get("Longitude"));
            for (String key : new String[]{"Street", "Town", "Country", "Postcode"}) if (body.has(key)) vehicle.add(key, body.get(key));
            return Reply.ok();
        });
        b.route("GET", "/api/SocialDriver/Service/(\\d+)/ExtendedServiceImage", true, call -> {
            JsonArray pictures = new JsonArray();
            for (JsonElement e : b.list("extendedServiceImages")) {
                JsonObject image = e.getAsJsonObject();
                if (image.get("ServiceId").getAsInt() != call.intGroup(1)) continue;
                JsonObject picture = new JsonObject();
                picture.add("Id", image.get("Id"));
                picture.add("Index", image.get("Index"));
                picture.addProperty("ImageURL", b.baseUrl() + "/images/" + image.get("Id").getAsInt() + ".jpg");
                pictures.add(picture);
            }
            return Reply.ok(pictures);
        });
        // A new image for a slot replaces the one the slot held.
        b.route("POST", IMAGES, true, call -> {
            JsonObject body = call.json();
            int service = body.get("ServiceId").getAsInt(), index = body.get("Index").getAsInt();
            if (index < 0 || index >= SLOTS) return Reply.error(400, "The index must be from 0 to " + (SLOTS - 1) + ".");
            if (body.get("ImageData").getAsString().isEmpty()) return Reply.error(400, "No image data.");
            JsonArray images = b.list("extendedServiceImages");
            int id = 1;
            for (int i = images.size() - 1; i >= 0; i--) {
                JsonObject image = images.get(i).getAsJsonObject();
                id = Math.max(id, image.get("Id").getAsInt() + 1);
                if (image.get("ServiceId").getAsInt() == service && image.get("Index").getAsInt() == index) images.remove(i);
            }
            JsonObject image = new JsonObject();
            image.addProperty("Id", id);
            image.addProperty("ServiceId", service);
            image.addProperty("Index", index);
            image.addProperty("ImageData", body.get("ImageData").getAsString().replaceAll("\\s", ""));
            images.add(image);
            return Reply.ok();
        });
        b.route("DELETE", IMAGES + "/(\\d+)", true, call -> {
            JsonObject image = b.find("extendedServiceImages", "Id", call.intGroup(1));
            if (image == null) return Reply.error(404, "No such image.");
            b.list("extendedServiceImages").remove(image);
            return Reply.ok();
        });
        b.route("GET", "/images/(\\d+)\\.jpg", false, call -> {
            JsonObject image = b.find("extendedServiceImages", "Id", call.intGroup(1));
            if (image == null) return Reply.error(404, "No such image.");
            byte[] data = Base64.getDecoder().decode(image.get("ImageData").getAsString());
            return Reply.bytes(data, data.length > 0 && data[0] == (byte) 0x89 ? "image/png" : "image/jpeg");
        });
    }
}
