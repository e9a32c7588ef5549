// Part of the backend replacement (see Backend), a stand-in for a server not had here.
package backend;

import com.google.gson.JsonObject;

/**
 * The master data the app caches at start: cities, banners, facilities, routes, the service
 * categories and the app's discount.
 */
class Masters {

    static final String APP_DISCOUNT = "5";

    static void register(Backend backend) {
        backend.on("/api/masters", params -> {
            JsonObject data = new JsonObject();
            data.add("Citymaster", backend.data.get("cities"));
            data.add("Slidermaster", backend.data.get("banners"));
            data.add("Facilitiemaster", backend.data.get("facilities"));
            data.add("Routemaster", backend.data.get("routes"));
            data.add("Othercategory", backend.data.get("categories"));
            data.addProperty("foodyramdiscount", APP_DISCOUNT);
            return Backend.ok(data);
        });
    }
}
