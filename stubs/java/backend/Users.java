// Part of the backend replacement (see Backend), a stand-in for a server not had here.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Users: a one-time password sent by SMS to a mobile number, its check (a number not known yet
 * becomes a new user with a refer code of its own), profile changes, and the referral earnings of
 * a user: every user who joined with the user's refer code, with the sum of the rewards that
 * user's record holds.
 */
class Users {

    static final long CODE_LIFETIME_MS = 10 * 60 * 1000;
    static final SecureRandom RANDOM = new SecureRandom();

    static void register(Backend backend) {
        // mobile number -> {code, time sent}; a code is used once
        Map<String, String[]> codes = new HashMap<>();

        backend.on("/api/sendotp", params -> {
            String mobile = params.getOrDefault("mobileNo", "");
            if (!mobile.matches("[0-9]{10}")) return Backend.fail("Invalid mobile number");
            String code = String.format("%04d", RANDOM.nextInt(10000));
            codes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis())});
            backend.sendSms(mobile, "Your One Time Password is:" + code);
            return Backend.ok(new JsonObject());
        });

        backend.on("/api/verifyotp", params -> {
            String mobile = params.getOrDefault("mobileNo", "");
            String[] sent = codes.get(mobile);
            if (sent == null || !sent[0].equals(params.get("otp"))) return Backend.fail("Wrong OTP");
            if (System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_LIFETIME_MS) return Backend.fail("OTP expired");
            codes.remove(mobile);
            JsonObject user = backend.find("users", "mobileNo", mobile);
            if (user == null) {
                JsonArray users = backend.data.get("users");
                String id = String.valueOf(users.size() + 1);
                user = new JsonObject();
                user.addProperty("id", id);
                user.addProperty("name", "");
                user.addProperty("mobileNo", mobile);
                user.addProperty("email", "");
                user.addProperty("address", "");
                user.addProperty("refercode", "CY" + mobile.substring(6) + id);
                user.addProperty("referredby", "");
                user.add("rewards", new JsonArray());
                users.add(user);
            }
            return userReply(user);
        });

        backend.on("/api/updateprofile", params -> {
            JsonObject user = backend.find("users", "id", params.get("userid"));
            if (user == null) return Backend.fail("No such user");
            for (String field : new String[]{"name", "email", "address"})
                if (params.containsKey(field)) user.addProperty(field, params.get(field).trim());
            return userReply(user);
        });

        backend.on("/api/referraldata", params -> {
            JsonObject user = backend.find("users", "id", params.get("userid"));
            if (user == null) return Backend.fail("No such user");
            JsonArray referrals = new JsonArray();
            for (JsonElement e : backend.data.get("users")) {
                JsonObject joined = e.getAsJsonObject();
                if (!user.get("refercode").getAsString().equals(Backend.string(joined, "referredby"))) continue;
                double total = 0;
                for (JsonElement amount : joined.getAsJsonArray("rewards"))
                    total += amount.getAsDouble();
                JsonObject to = new JsonObject();
                to.addProperty("id", joined.get("id").getAsString());
                to.addProperty("name", joined.get("name").getAsString());
                JsonObject referral = new JsonObject();
                referral.add("reffralto", to);
                referral.addProperty("totalamount", String.format(Locale.ROOT, "%.2f", total));
                referrals.add(referral);
            }
            JsonObject data = new JsonObject();
            data.add("Referral", referrals);
            return Backend.ok(data);
        });
    }

    /** The user as the app stores it, without the referral records. */
    static String userReply(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("referredby");
        copy.remove("rewards");
        JsonObject data = new JsonObject();
        data.add("User", copy);
        return Backend.ok(data);
    }
}
