// Part of the backend replacement (see Backend), a stand-in for a server not had here.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The Google Maps web services the app calls (Places nearby search, details, autocomplete and
 * Directions), answered in Google's reply shape from the seed places in places.json. The photo
 * service is the Backend's placeholder image. A seed review gives its age in days (days_ago), from
 * which the reply's time and relative_time_description are made.
 */
class Places {

    /** Roads are longer than the straight line; the same factor the app uses for its distances. */
    static final double ROAD_FACTOR = 1.3;
    /**
     * Answers the Places nearby search, details and autocomplete calls and the Directions call
     * from the seed places. Each handler turns the query parameters into a JSON reply, and status
     * sets the reply's status field.
     */
    static final double AVERAGE_KMH = 40;

    static void register(Backend backend) {
        backend.on("/maps/api/place/nearbysearch/json", params -> {
            double[] centre = latLng(params.get("location"));
            if (centre == null || params.get("radius") == null) return status(new JsonObject(), "INVALID_REQUEST");
            double radiusKm = Double.parseDouble(params.get("radius")) / 1000;
            String type = params.getOrDefault("type", ""), keyword = params.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : backend.data.get("places")) {
                JsonObject place = e.getAsJsonObject();
                if (!type.isEmpty() && !place.getAsJsonArray("types").contains(new JsonPrimitive(type))) continue;
                if (!keyword.isEmpty() && !(place.get("name").getAsString() + " " + place.get("vicinity").getAsString()
                        + " " + place.get("types")).toLowerCase(Locale.ROOT).contains(keyword)) continue;
                if (Backend.distanceKm(centre[0], centre[1], place.get("lat").getAsDouble(), place.get("lng").getAsDouble()) > radiusKm) continue;
                found.add(place);
            }
            // Google ranks by prominence, not by distance: best rated first here.
            found.sort((a, b) -> Double.compare(rating(b), rating(a)));
            JsonArray results = new JsonArray();
            // Every match goes into one reply, unlike Google, which returns at most 20 results a
            // page and gives a next_page_token for the rest.
            for (JsonObject place : found) results.add(summary(place));
            JsonObject reply = new JsonObject();
            reply.add("results", results);
            return status(reply, results.size() == 0 ? "ZERO_RESULTS" : "OK");
        });

        backend.on("/maps/api/place/details/json", params -> {
            JsonObject place = backend.find("places", "place_id", params.get("placeid"));
            if (place == null) return status(new JsonObject(), "NOT_FOUND");
            JsonObject result = summary(place);
            if (place.has("website")) result.add("website", place.get("website"));
            if (place.has("phone")) result.add("international_phone_number", place.get("phone"));
            JsonArray reviews = new JsonArray();
            for (JsonElement e : place.getAsJsonArray("reviews")) {
                JsonObject review = e.getAsJsonObject().deepCopy();
                review.addProperty("profile_photo_url", "http://127.0.0.1:" + Backend.PORT + "/images/profile/"
                        + review.get("author_name").getAsString().toLowerCase(Locale.ROOT).replace(' ', '-') + ".png");
                long days = review.remove("days_ago").getAsLong();
                review.addProperty("time", System.currentTimeMillis() / 1000 - days * 86400);
                review.addProperty("relative_time_description", ago(days));
                reviews.add(review);
            }
            result.add("reviews", reviews);
            JsonObject reply = new JsonObject();
            reply.add("result", result);
            return status(reply, "OK");
        });

        backend.on("/maps/api/place/autocomplete/json", params -> {
            String input = params.getOrDefault("input", "").trim().toLowerCase(Locale.ROOT);
            JsonArray predictions = new JsonArray();
            for (JsonElement e : backend.data.get("places")) {
                JsonObject place = e.getAsJsonObject();
                String description = place.get("name").getAsString() + ", " + place.get("vicinity").getAsString();
                // Google matches the input against the start of the words of the place's text.
                if (input.isEmpty() || !(" " + description.toLowerCase(Locale.ROOT).replace(",", " ")).contains(" " + input)) continue;
                JsonObject prediction = new JsonObject();
                prediction.addProperty("description", description);
                prediction.add("place_id", place.get("place_id"));
                predictions.add(prediction);
            }
            JsonObject reply = new JsonObject();
            reply.add("predictions", predictions);
            return status(reply, predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
        });

        backend.on("/maps/api/directions/json", params -> {
            double[] from = latLng(params.get("origin")), to = latLng(params.get("destination"));
            JsonObject reply = new JsonObject();
            JsonArray routes = new JsonArray();
            reply.add("routes", routes);
            // Only "lat,lng" text is understood here. Google also takes addresses and place IDs,
            // so here any other origin or destination gives NOT_FOUND with no routes.
            if (from == null || to == null) return status(reply, "NOT_FOUND");
            // The route is the straight line times ROAD_FACTOR, driven at AVERAGE_KMH, rather than
            // a route along real roads: 10 km in a straight line gives 13 km and 1170 s, shown as
            // "20 mins".
            double km = Backend.distanceKm(from[0], from[1], to[0], to[1]) * ROAD_FACTOR;
            long seconds = Math.round(km / AVERAGE_KMH * 3600);
            JsonObject leg = new JsonObject();
            leg.add("distance", textValue(String.format(Locale.US, "%.1f km", km), Math.round(km * 1000)));
            leg.add("duration", textValue(duration(seconds), seconds));
            JsonArray legs = new JsonArray();
            legs.add(leg);
            JsonObject route = new JsonObject();
            route.add("legs", legs);
            routes.add(route);
            return status(reply, "OK");
        });
    }

    /** The fields of a place that a nearby search answers with. */
    static JsonObject summary(JsonObject place) {
        JsonObject result = new JsonObject();
        result.add("place_id", place.get("place_id"));
        result.add("name", place.get("name"));
        result.add("vicinity", place.get("vicinity"));
        result.add("types", place.get("types"));
        JsonObject location = new JsonObject();
        location.add("lat", place.get("lat"));
        location.add("lng", place.get("lng"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        result.add("geometry", geometry);
        if (place.has("rating")) result.add("rating", place.get("rating"));
        JsonArray photos = new JsonArray();
        for (JsonElement reference : place.getAsJsonArray("photos")) {
            JsonObject photo = new JsonObject();
            photo.add("photo_reference", reference);
            // Every photo reports 500 by 375 here, whatever the image, while Google gives each
            // photo's own size.
            photo.addProperty("width", 500);
            photo.addProperty("height", 375);
            photos.add(photo);
        }
        result.add("photos", photos);
        return result;
    }

    static double rating(JsonObject place) {
        return place.has("rating") ? place.get("rating").getAsDouble() : 0;
    }

    /** "lat,lng" as two numbers, or null. */
    static double[] latLng(String text) {
        try {
            String[] parts = text.split(",");
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (Exception e) {
            return null;
        }
    }

    static JsonObject textValue(String text, long value) {
        JsonObject object = new JsonObject();
        object.addProperty("text", text);
        object.addProperty("value", value);
        return object;
    }

    /** Google's way of writing a travel time: "25 mins", "1 hour 5 mins". */
    static String duration(long seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60.0)), hours = minutes / 60;
        minutes %= 60;
        String text = minutes == 1 ? "1 min" : minutes + " mins";
        if (hours == 0) return text;
        return (hours == 1 ? "1 hour" : hours + " hours") + (minutes == 0 ? "" : " " + text);
    }

    /** Google's way of writing a review's age: "a week ago", "3 months ago". */
    static String ago(long days) {
        if (days < 7) return "in the last week";
        if (days < 30) return days < 14 ? "a week ago" : days / 7 + " weeks ago";
        if (days < 365) return days < 60 ? "a month ago" : days / 30 + " months ago";
        return days < 730 ? "a year ago" : days / 365 + " years ago";
    }

    static String status(JsonObject reply, String status) {
        reply.addProperty("status", status);
        return reply.toString();
    }
}
