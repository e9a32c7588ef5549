// Part of the backend replacement (see Backend), a stand-in for a server not had here.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The restaurant calls: a restaurant's details with its menu, the restaurants of a city, the
 * restaurants along a highway route, and the user's favourite restaurants. Every reply row is the
 * seed restaurant (restaurants.json) with what the call works out: its distance from the given
 * position, the user's favourite mark, its facilities, its recommended items and, along a route,
 * the distances to the route's end and whether it lies across the road.
 */
class Restaurants {

    static void register(Backend backend) {
        backend.on("/api/getresturnatlongdetail", params -> {
            JsonObject restaurant = backend.find("restaurants", "id", params.get("restaurnatid"));
            if (restaurant == null) return Backend.fail("Restaurant not found");
            JsonObject data = new JsonObject();
            data.add("Resturant", row(backend, restaurant, params));
            return Backend.ok(data);
        });

        backend.on("/api/restuarantlistbycity", params -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : backend.data.get("restaurants"))
                if (e.getAsJsonObject().get("cityid").getAsString().equals(params.get("cityid")))
                    rows.add(row(backend, e.getAsJsonObject(), params));
            return list(rows);
        });

        // Restaurants along a route (routeid), or one of its sub-routes (subrouteid), for a
        // traveller at currentlat/currentlong heading towards the route's end.
        backend.on("/api/restuarantlistbyroute", params -> {
            JsonObject route = backend.find("routes", "id", params.get("routeid"));
            if (route == null) return Backend.fail("Route not found");
            String subroute = params.getOrDefault("subrouteid", "");
            double endLat = route.get("endlatitude").getAsDouble(), endLng = route.get("endlongitude").getAsDouble();
            double userToEnd = Backend.distanceKm(number(params, "currentlat"), number(params, "currentlong"), endLat, endLng);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : backend.data.get("restaurants")) {
                JsonObject restaurant = e.getAsJsonObject();
                if (!restaurant.get("routeid").getAsString().equals(route.get("id").getAsString())
                        || !(subroute.isEmpty() || restaurant.get("subrouteid").getAsString().equals(subroute)))
                    continue;
                JsonObject row = row(backend, restaurant, params);
                row.addProperty("UDestinationDistance", round(userToEnd));
                row.addProperty("RDestinationDistance", round(Backend.distanceKm(restaurant.get("latitude").getAsDouble(),
                        restaurant.get("longitude").getAsDouble(), endLat, endLng)));
                // Traffic keeps to the left: heading towards the route's end, a restaurant on the
                // right-hand side of the road (as seen going from start to end) is across it.
                row.addProperty("is_wrong_side", "right".equals(restaurant.get("roadside").getAsString()) ? "1" : "0");
                rows.add(row);
            }
            return list(rows);
        });

        backend.on("/api/vendorfav", params -> {
            String user = params.getOrDefault("userid", ""), vendor = params.get("vendorid");
            if (user.isEmpty()) return Backend.fail("Please login first");
            if (backend.find("restaurants", "id", vendor) == null) return Backend.fail("Restaurant not found");
            if (isFavourite(backend, user, vendor)) return Backend.fail("Vendor is already favourite");
            JsonObject favourite = new JsonObject();
            favourite.addProperty("userid", user);
            favourite.addProperty("vendorid", vendor);
            backend.data.get("favourites").add(favourite);
            return Backend.ok(favourite);
        });

        backend.on("/api/favvendorlist", params -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : backend.data.get("restaurants"))
                if (isFavourite(backend, params.getOrDefault("userid", ""), e.getAsJsonObject().get("id").getAsString()))
                    rows.add(row(backend, e.getAsJsonObject(), params));
            return list(rows);
        });
    }

    /** The reply {"Resturant": [rows]}, nearest first. */
    static String list(List<JsonObject> rows) {
        rows.sort(Comparator.comparingDouble(r -> r.get("distance").getAsDouble()));
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        JsonObject data = new JsonObject();
        data.add("Resturant", array);
        return Backend.ok(data);
    }

    /** The seed restaurant as the app reads it, for the user and position of the call. */
    static JsonObject row(Backend backend, JsonObject restaurant, Map<String, String> params) {
        JsonObject row = restaurant.deepCopy();
        row.addProperty("distance", round(Backend.distanceKm(number(params, "currentlat"), number(params, "currentlong"),
                restaurant.get("latitude").getAsDouble(), restaurant.get("longitude").getAsDouble())));
        row.addProperty("favrate", isFavourite(backend, params.getOrDefault("userid", ""), restaurant.get("id").getAsString()) ? "1" : "0");
        JsonObject city = backend.find("cities", "id", restaurant.get("cityid").getAsString());
        row.addProperty("city", city == null ? "" : city.get("name").getAsString());
        row.addProperty("Subroute", "");
        JsonObject route = backend.find("routes", "id", restaurant.get("routeid").getAsString());
        if (route != null)
            for (JsonElement sub : route.getAsJsonArray("data"))
                if (sub.getAsJsonObject().get("subrouteid").getAsString().equals(restaurant.get("subrouteid").getAsString()))
                    row.addProperty("Subroute", sub.getAsJsonObject().get("name").getAsString());
        JsonArray facilities = new JsonArray();
        for (JsonElement id : restaurant.getAsJsonArray("facilities")) {
            JsonObject facility = backend.find("facilities", "id", id.getAsString());
            if (facility != null) facilities.add(facility);
        }
        row.add("Facilities", facilities);
        JsonArray recommended = new JsonArray();
        for (JsonElement category : restaurant.getAsJsonObject("ResturantMenu").getAsJsonArray("Menucategory")) {
            List<JsonElement> items = new ArrayList<>();
            category.getAsJsonObject().getAsJsonArray("Menuitems").forEach(items::add);
            if (category.getAsJsonObject().has("Menusubcategory"))
                for (JsonElement sub : category.getAsJsonObject().getAsJsonArray("Menusubcategory"))
                    sub.getAsJsonObject().getAsJsonArray("Menuitems").forEach(items::add);
            for (JsonElement item : items)
                if ("1".equals(Backend.string(item.getAsJsonObject(), "isrecommand")) && "1".equals(Backend.string(item.getAsJsonObject(), "status")))
                    recommended.add(item);
        }
        row.add("Menuisrecommond", recommended);
        return row;
    }

    static boolean isFavourite(Backend backend, String user, String vendor) {
        for (JsonElement e : backend.data.get("favourites"))
            if (e.getAsJsonObject().get("userid").getAsString().equals(user) && e.getAsJsonObject().get("vendorid").getAsString().equals(vendor))
                return true;
        return false;
    }

    static double number(Map<String, String> params, String name) {
        try {
            return Double.parseDouble(params.get(name));
        } catch (Exception e) {
            return 0;
        }
    }

    static String round(double km) {
        return String.format(java.util.Locale.US, "%.2f", km);
    }
}
