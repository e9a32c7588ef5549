// Part of the backend replacement (see Backend), a stand-in for a server not had here.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The order calls: an order made from the cart's items priced from the restaurant seed, a coupon
 * applied to it, booked by cash on delivery or paid online (a gateway success for the order's
 * total), a user's orders, one order's details and cancelling. An order is "0" until booked, then
 * "1" upcoming, "2" completed, "3" cancelled.
 * Seed orders (orders.json) give only their items (and their referral discount) and are priced
 * the first time they are read.
 */
class Orders {

    static final String SGST = "2.5", CGST = "2.5";

    static void register(Backend backend) {
        backend.on("/api/bookingorder", params -> {
            JsonObject restaurant = backend.find("restaurants", "id", params.get("vendorid"));
            if (restaurant == null) return Backend.fail("No such restaurant");
            String[] ids = params.getOrDefault("itemsid", "").split(","), quantities = params.getOrDefault("itemsquantity", "").split(",");
            JsonArray items = new JsonArray();
            for (int i = 0; i < ids.length && !ids[i].isEmpty(); i++) {
                JsonObject item = new JsonObject(), menuitem = new JsonObject();
                menuitem.addProperty("id", ids[i]);
                item.add("menuitems", menuitem);
                item.addProperty("quantity", i < quantities.length ? quantities[i] : "0");
                items.add(item);
            }
            if (items.size() == 0) return Backend.fail("Your cart is empty");
            JsonObject order = new JsonObject(), user = new JsonObject(), vendor = new JsonObject();
            order.addProperty("id", String.valueOf(nextId(backend)));
            order.addProperty("status", "0");
            user.addProperty("id", params.get("userid"));
            order.add("userid", user);
            vendor.addProperty("id", params.get("vendorid"));
            order.add("vendorid", vendor);
            order.add("bookingitemid", items);
            order.addProperty("coupanid", "");
            order.addProperty("deliveryaddress", params.getOrDefault("deliveryaddress", ""));
            order.addProperty("deliverytype", params.getOrDefault("deliverytype", ""));
            order.addProperty("description", params.getOrDefault("specialinstrucation", ""));
            order.addProperty("customtime", params.getOrDefault("specialtime", ""));
            String problem = price(backend, order);
            if (problem != null) return Backend.fail(problem);
            backend.data.get("orders").add(order);
            return Backend.ok(reply(order));
        });

        backend.on("/api/applycoupan", params -> {
            JsonObject order = backend.find("orders", "id", params.get("orderid"));
            if (order == null || !"0".equals(Backend.string(order, "status"))) return Backend.fail("No order to apply a coupon to");
            JsonObject coupon = null;
            for (JsonElement e : backend.data.get("coupons"))
                if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(params.getOrDefault("coupancode", "").trim()))
                    coupon = e.getAsJsonObject();
            if (coupon == null) return Backend.fail("Invalid coupon code");
            double afterDiscounts = number(order, "basicamount") - number(order, "resturantbaseamount") - number(order, "foodyamount");
            if (afterDiscounts < number(coupon, "minamount"))
                return Backend.fail("This coupon needs an order of ₹ " + coupon.get("minamount").getAsString() + " or more");
            order.addProperty("coupanid", coupon.get("id").getAsString());
            price(backend, order);
            return Backend.ok(reply(order));
        });

        backend.on("/api/cashondelivery", params -> book(backend, params.get("orderid"), "1", null));

        backend.on("/api/orderpayment", params -> {
            if (!"TXN_SUCCESS".equals(params.get("responsestatus")))
                return Backend.fail("The payment was not completed");
            JsonObject order = backend.find("orders", "id", params.get("orderid"));
            if (order != null && Math.abs(number(order, "totalamount") - Restaurants.number(params, "totalamount")) >= 0.005)
                return Backend.fail("The amount paid is not the order's total");
            JsonObject payment = new JsonObject();
            for (Map.Entry<String, String> p : params.entrySet())
                payment.addProperty(p.getKey(), p.getValue());
            return book(backend, params.get("orderid"), "2", payment);
        });

        backend.on("/api/orderlistbyuserid", params -> {
            JsonArray list = new JsonArray();
            JsonArray orders = backend.data.get("orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject order = orders.get(i).getAsJsonObject();
                if (order.getAsJsonObject("userid").get("id").getAsString().equals(params.get("userid"))
                        && !"0".equals(Backend.string(order, "status")))
                    list.add(shown(backend, order));
            }
            JsonObject data = new JsonObject();
            data.add("Orderdetail", list);
            return Backend.ok(data);
        });

        backend.on("/api/orderdetailbyid", params -> {
            JsonObject order = backend.find("orders", "id", params.get("orderid"));
            if (order == null) return Backend.fail("No such order");
            JsonObject restaurant = backend.find("restaurants", "id", order.getAsJsonObject("vendorid").get("id").getAsString());
            JsonObject place = new JsonObject();
            for (String field : new String[]{"id", "name", "address", "latitude", "longitude", "resturanttype", "avgrating"})
                place.add(field, restaurant.get(field));
            place.add("Gallery", restaurant.get("Gallery"));
            place.addProperty("favrate", Restaurants.isFavourite(backend, order.getAsJsonObject("userid").get("id").getAsString(),
                    restaurant.get("id").getAsString()) ? "1" : "0");
            place.addProperty("distance", String.format(Locale.US, "%.1f", Backend.distanceKm(Double.parseDouble(params.get("currentlat")),
                    Double.parseDouble(params.get("currentlong")), number(restaurant, "latitude"), number(restaurant, "longitude"))));
            JsonObject data = new JsonObject();
            data.add("Orderdetail", shown(backend, order));
            data.add("Resturant", place);
            return Backend.ok(data);
        });

        backend.on("/api/cancelorder", params -> {
            JsonObject order = backend.find("orders", "id", params.get("orderid"));
            if (order == null || !"1".equals(Backend.string(order, "status")))
                return Backend.fail("Only an upcoming order can be cancelled");
            JsonObject by = new JsonObject();
            by.addProperty("id", params.get("cancelledbyid"));
            order.add("cancelledbyid", by);
            order.addProperty("status", "3");
            return Backend.ok(new JsonObject());
        });
    }

    /** Books an order made on the payment screen: upcoming, dated now, with its order number. */
    static String book(Backend backend, String orderid, String paymentmode, JsonObject payment) {
        JsonObject order = backend.find("orders", "id", orderid);
        if (order == null || !"0".equals(Backend.string(order, "status"))) return Backend.fail("No order to book");
        order.addProperty("status", "1");
        order.addProperty("paymentmode", paymentmode);
        order.addProperty("date", new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US).format(new Date()));
        order.addProperty("transactionid", String.valueOf(100000 + Integer.parseInt(orderid)));
        if (payment != null) order.add("payment", payment);
        JsonObject data = new JsonObject();
        data.addProperty("transactionid", order.get("transactionid").getAsString());
        return Backend.ok(data);
    }

    /**
     * Prices the order from its items' seed prices: the base amount, the restaurant's and the
     * app's discounts, its coupon, the user's referral credit, SGST and CGST on what remains, and
     * the total. Returns what is wrong, or null.
     */
    static String price(Backend backend, JsonObject order) {
        JsonObject restaurant = backend.find("restaurants", "id", order.getAsJsonObject("vendorid").get("id").getAsString());
        double restaurantPercent = number(restaurant, "discount"), appPercent = Double.parseDouble(Masters.APP_DISCOUNT);
        double base = 0;
        for (JsonElement e : order.getAsJsonArray("bookingitemid")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject menuitem = menuItem(restaurant, item.getAsJsonObject("menuitems").get("id").getAsString());
            int quantity = Integer.parseInt(item.get("quantity").getAsString());
            if (menuitem == null || quantity <= 0) return "An item of this order is not on the restaurant's menu";
            double price = number(menuitem, "price"), unitDiscount = price * (restaurantPercent + appPercent) / 100;
            JsonObject shown = new JsonObject();
            shown.addProperty("id", menuitem.get("id").getAsString());
            shown.add("name", menuitem.get("name"));
            shown.add("itemtype", menuitem.get("itemtype"));
            item.add("menuitems", shown);
            item.addProperty("id", order.get("id").getAsString() + "-" + shown.get("id").getAsString());
            item.addProperty("baseamount", money(price));
            item.addProperty("itemamount", money(price * quantity));
            item.addProperty("discountpercentage", money(restaurantPercent + appPercent));
            item.addProperty("basediscount", money(unitDiscount));
            item.addProperty("itemdiscountamount", money((price - unitDiscount) * quantity));
            base += price * quantity;
        }
        double restaurantAmount = round(base * restaurantPercent / 100), appAmount = round(base * appPercent / 100);
        double remaining = round(base) - restaurantAmount - appAmount;
        JsonObject coupon = backend.find("coupons", "id", Backend.string(order, "coupanid"));
        double couponAmount = coupon == null ? 0 : round(Math.min(remaining * number(coupon, "discount") / 100, number(coupon, "maxdiscount")));
        remaining -= couponAmount;
        double referral = !"0".equals(Backend.string(order, "status")) ? number(order, "refraldiscount")
                : round(Math.min(referralCredit(backend, order.getAsJsonObject("userid").get("id").getAsString()), remaining));
        remaining -= referral;
        double gst = round(remaining * (Double.parseDouble(SGST) + Double.parseDouble(CGST)) / 100);
        order.addProperty("basicamount", money(base));
        order.addProperty("resturantdiscount", restaurant.get("discount").getAsString());
        order.addProperty("resturantbaseamount", money(restaurantAmount));
        order.addProperty("foodydiscount", Masters.APP_DISCOUNT);
        order.addProperty("foodyamount", money(appAmount));
        order.addProperty("coupandiscount", money(couponAmount));
        order.addProperty("refraldiscount", money(referral));
        order.addProperty("sgst", SGST);
        order.addProperty("cgst", CGST);
        order.addProperty("gstamount", money(gst));
        order.addProperty("totalamount", money(remaining + gst));
        return null;
    }

    /**
     * What is left of a user's referral earnings (the rewards of the users who joined with the
     * user's refer code, kept by the users' records) after the referral discounts of the user's
     * booked orders; a cancelled order gives its discount back.
     */
    static double referralCredit(Backend backend, String userid) {
        JsonObject user = backend.data.containsKey("users") ? backend.find("users", "id", userid) : null;
        if (user == null) return 0;
        double credit = 0;
        for (JsonElement e : backend.data.get("users"))
            if (Backend.string(user, "refercode").equals(Backend.string(e.getAsJsonObject(), "referredby")))
                for (JsonElement reward : e.getAsJsonObject().getAsJsonArray("rewards"))
                    credit += reward.getAsDouble();
        for (JsonElement e : backend.data.get("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.getAsJsonObject("userid").get("id").getAsString().equals(userid)
                    && ("1".equals(Backend.string(order, "status")) || "2".equals(Backend.string(order, "status"))))
                credit -= number(order, "refraldiscount");
        }
        return Math.max(credit, 0);
    }

    /** The menu item of the restaurant with the id, wherever it sits in the menu, or null. */
    static JsonObject menuItem(JsonElement within, String id) {
        if (within == null || within.isJsonPrimitive() || within.isJsonNull()) return null;
        if (within.isJsonArray()) {
            for (JsonElement e : within.getAsJsonArray()) {
                JsonObject found = menuItem(e, id);
                if (found != null) return found;
            }
            return null;
        }
        JsonObject object = within.getAsJsonObject();
        if (object.has("price") && id.equals(Backend.string(object, "id"))) return object;
        for (Map.Entry<String, JsonElement> field : object.entrySet()) {
            if (!field.getKey().equals("ResturantMenu") && !field.getKey().startsWith("Menu")) continue;
            JsonObject found = menuItem(field.getValue(), id);
            if (found != null) return found;
        }
        return null;
    }

    /** The fields of a new order that the payment screen shows. */
    static JsonObject reply(JsonObject order) {
        JsonObject shown = new JsonObject();
        shown.addProperty("orderid", order.get("id").getAsString());
        shown.add("baseamount", order.get("basicamount"));
        shown.add("resturantdiscount", order.get("resturantdiscount"));
        shown.add("resturantbaseamount", order.get("resturantbaseamount"));
        shown.add("foodyramdiscount", order.get("foodydiscount"));
        shown.add("foodyrambaseamount", order.get("foodyamount"));
        for (String field : new String[]{"coupandiscount", "refraldiscount", "sgst", "cgst", "gstamount", "totalamount"})
            shown.add(field, order.get(field));
        JsonObject data = new JsonObject();
        data.add("order", shown);
        return data;
    }

    /** The order as the lists and the details show it, with its restaurant. */
    static JsonObject shown(Backend backend, JsonObject order) {
        if (!order.has("totalamount")) price(backend, order);
        JsonObject restaurant = backend.find("restaurants", "id", order.getAsJsonObject("vendorid").get("id").getAsString());
        JsonObject vendor = new JsonObject();
        for (String field : new String[]{"id", "name", "description", "address", "mobile", "discount", "latitude", "longitude"})
            vendor.add(field, restaurant.get(field));
        JsonObject shown = order.deepCopy();
        shown.add("vendorid", vendor);
        return shown;
    }

    static int nextId(Backend backend) {
        int max = 0;
        for (JsonElement e : backend.data.get("orders"))
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    static double number(JsonObject object, String field) {
        String value = Backend.string(object, field);
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }
}
