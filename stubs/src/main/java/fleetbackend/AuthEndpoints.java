// Part of the fleet backend stand-in (see FleetBackend): OAuth token, user information, permissions and the account
// endpoints (forgotten / changed / temporary password, verification email).
package fleetbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import fleetbackend.FleetBackend.Reply;

final class AuthEndpoints {

    private static final String API = "/api/SocialDriver/";
    private static final String MOBILE = "/apimobileoauth/mobile/";

    static void register(FleetBackend b) {
        b.route("POST", "/OAuth/token", false, call -> token(b, call.json()));
        b.route("GET", MOBILE + "mobileuserinformation", true, call -> {
            JsonObject info = new JsonObject();
            for (String key : new String[]{"UserId", "UserName", "BrandingID"}) info.add(key, call.user.get(key));
            return Reply.ok(info);
        });
        b.route("GET", MOBILE + "mobileuserpermissions", true, call -> {
            JsonArray granted = new JsonArray();
            for (JsonElement id : call.user.getAsJsonArray("permissions")) {
                JsonObject permission = b.find("permissions", "PermissionId", id.getAsInt());
                if (permission != null) granted.add(permission);
            }
            return Reply.ok(granted);
        });
        b.route("POST", API + "ForgottenPassword", false, call -> {
            JsonObject user = b.find("users", "email", call.json().get("Email").getAsString());
            if (user != null) user.addProperty("resetToken", UUID.randomUUID().toString().substring(0, 8));
            return Reply.ok();
        });
        b.route("POST", API + "ChangeForgottenPassword", false, call -> {
            JsonObject body = call.json();
            JsonObject user = b.find("users", "email", body.get("Email").getAsString());
            if (user == null || !user.has("resetToken") || !user.get("resetToken").equals(body.get("Token"))) {
                return Reply.error(400, "The reset code is not valid.");
            }
            user.remove("resetToken");
            user.add("password", body.get("Password"));
            return Reply.ok();
        });
        b.route("POST", API + "ChangePassword", true, call -> {
            JsonObject body = call.json();
            if (!call.user.get("password").equals(body.get("OldPassword"))) return Reply.error(400, "The current password is wrong.");
            call.user.add("password", body.get("NewPassword"));
            return Reply.ok();
        });
        b.route("POST", API + "ChangeTemporaryPassword", false, call -> {
            JsonObject body = call.json();
            JsonObject user = b.find("users", "UserName", body.get("Username").getAsString());
            if (user == null || !flag(user, "temporaryPassword") || !user.get("password").equals(body.get("TemporaryPassword"))) {
                return Reply.error(400, "The temporary password is not valid.");
            }
            user.add("password", body.get("NewPassword"));
            user.addProperty("temporaryPassword", false);
            return Reply.ok();
        });
        b.route("POST", API + "ResendVerificationEmail", false, call -> {
            JsonObject user = b.find("users", "UserName", call.json().get("Username").getAsString());
            if (user == null) return Reply.error(404, "No such user.");
            user.addProperty("verificationEmailsSent", user.has("verificationEmailsSent") ? user.get("verificationEmailsSent").getAsInt() + 1 : 1);
            return Reply.ok();
        });
    }

    /** Password and refresh grants; a refused grant answers 400 with an OAuth "error" the app branches on. */
    private static Reply token(FleetBackend b, JsonObject body) {
        String grant = body.has("grant_type") ? body.get("grant_type").getAsString() : "";
        if (!body.has("client_id") || !body.get("client_id").equals(b.data().get("clientId"))) {
            return oauthError("invalid_client", "Unknown client.");
        }
        if (grant.equals("refresh_token")) {
            JsonObject user = b.refreshTokens.remove(body.get("refresh_token").getAsString());
            return user == null ? oauthError("invalid_grant", "The refresh token is not valid.") : Reply.ok(b.issueToken(user));
        }
        if (!grant.equals("password")) return oauthError("unsupported_grant_type", "Unsupported grant type.");
        JsonObject user = b.find("users", "UserName", body.get("username").getAsString());
        if (user == null || !user.get("password").equals(body.get("password"))) {
            return oauthError("invalid_grant", "The user name or password is incorrect.");
        }
        if (flag(user, "temporaryPassword")) return oauthError("temporary_password", "The password must be changed.");
        if (!flag(user, "verified")) return oauthError("user_not_verified", "The email address is not verified.");
        return Reply.ok(b.issueToken(user));
    }

    private static Reply oauthError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return Reply.json(400, o);
    }

    static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }
}
