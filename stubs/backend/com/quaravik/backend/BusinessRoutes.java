package com.quaravik.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.quaravik.backend.Backend.map;
import static com.quaravik.backend.Backend.text;

/**
 * Part of the backend stand-in: the businesses, with their distance from the customer's main
 * address, and the customer's redeem numbers.
 */
class BusinessRoutes {

    private final Backend backend;

    BusinessRoutes(Backend backend) {
        this.backend = backend;
        backend.signedIn("GET", "/api/v1/businesses", this::businesses);
        backend.signedIn("GET", "/api/v1/customers/{id}/redeem_numbers", this::codes);
    }

    /** The city of the customer's main address, or null. */
    private JsonObject homeCity(State.Account account) {
        if (account.mainAddress == null) {
            return null;
        }
        for (JsonElement province : backend.state.list("provinces")) {
            for (JsonElement city : province.getAsJsonObject().getAsJsonArray("cities")) {
                if (text(city.getAsJsonObject(), "name").equals(text(account.mainAddress, "city"))
                        && text(province.getAsJsonObject(), "name").equals(text(account.mainAddress, "province"))) {
                    return city.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Kilometres between two places on the earth's surface, to one decimal. */
    static double distance(JsonObject from, JsonObject to) {
        double lat1 = Math.toRadians(from.get("latitude").getAsDouble());
        double lat2 = Math.toRadians(to.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.get("longitude").getAsDouble() - from.get("longitude").getAsDouble());
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return Math.round(10 * 6371 * 2 * Math.asin(Math.sqrt(a))) / 10.0;
    }

    private Object businesses(Backend.Call call) {
        JsonObject home = homeCity(call.account);
        List<Object> found = new ArrayList<>();
        for (JsonElement element : backend.state.list("businesses")) {
            JsonObject business = element.getAsJsonObject();
            if (!MarketRoutes.matches(call.query("search"), text(business, "business_name"),
                    text(business, "industry"), text(business, "address"))) {
                continue;
            }
            int ads = 0;
            for (JsonElement ad : backend.state.list("ads")) {
                ads += ad.getAsJsonObject().get("business_id").equals(business.get("id")) ? 1 : 0;
            }
            Map<String, Object> row = backend.gson.fromJson(business, Map.class);
            row.put("id", business.get("id").getAsInt());
            row.put("ad_count", ads);
            row.put("distance", home == null ? 0 : distance(home, business));
            found.add(row);
        }
        int[] page = MarketRoutes.page(call, found.size());
        return map("status", true, "businesses", found.subList(page[0], page[1]), "total_records", found.size(),
                "main_info", backend.state.mainInfo(call.account));
    }

    private Object codes(Backend.Call call) {
        List<Object> codes = new ArrayList<>();
        int redeemed = 0;
        int expired = 0;
        for (Map<String, Object> code : call.account.redeemNumbers) {
            boolean isRedeemed = (Boolean) code.get("is_redeemed");
            boolean isExpired = !isRedeemed && backend.state.expired(backend.state.find("ads", (Integer) code.get("ad_id")));
            redeemed += isRedeemed ? 1 : 0;
            expired += isExpired ? 1 : 0;
            Map<String, Object> row = map("is_expired", isExpired,
                    "status", isRedeemed ? "Redeemed" : isExpired ? "Expired" : "Pending");
            row.putAll(code);
            codes.add(row);
        }
        int[] page = MarketRoutes.page(call, codes.size());
        return map("status", true, "redeem_numbers", codes.subList(page[0], page[1]),
                "redeemed_numbers_count", redeemed, "expired_numbers_count", expired,
                "valid_numbers_count", codes.size() - redeemed - expired,
                "main_info", backend.state.mainInfo(call.account));
    }
}
