package com.quaravik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the backend stand-in: the catalogue read from catalogue.json and everything the app
 * has sent since the replacement started.
 */
public class State {

    final JsonObject catalogue;
    final List<Account> accounts = new ArrayList<>();
    final Map<String, Account> tokens = new HashMap<>();
    private int nextId = 1;
    /** Added to the real time, so that a test or try can let time pass. */
    private long clockOffset;

    State(JsonObject catalogue) {
        this.catalogue = catalogue;
    }

    /** One customer account with its profile and balances. */
    public static class Account {
        final int id;
        final String phone;
        String password;
        String provider;
        String socialId;
        boolean deactivated;
        String resetCode;
        /** customer_info as the app sent it; null until the profile's general info is added. */
        JsonObject info;
        int infoId;
        JsonObject mainAddress;
        JsonObject secondAddress;
        float kidus;
        float points;
        final List<CartLine> cart = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        final Set<Integer> ratedProducts = new HashSet<>();
        final Set<Integer> seenAds = new HashSet<>();
        final Set<Integer> ratedAds = new HashSet<>();
        final List<Map<String, Object>> redeemNumbers = new ArrayList<>();
        final List<Map<String, Object>> transactions = new ArrayList<>();
        /** Survey id to the answer id chosen for each question id, in the order answered. */
        final Map<Integer, Map<Integer, Integer>> answers = new LinkedHashMap<>();
        final Map<Integer, Long> answeredAt = new HashMap<>();

        Account(int id, String phone) {
            this.id = id;
            this.phone = phone;
        }

        public boolean profileCompleted() {
            return info != null && mainAddress != null;
        }

        public float kidus() {
            return kidus;
        }

        public float points() {
            return points;
        }
    }

    /** A product in the cart, or in an order once placed. */
    static class CartLine {
        final int id;
        final JsonObject product;
        int quantity;

        CartLine(int id, JsonObject product, int quantity) {
            this.id = id;
            this.product = product;
            this.quantity = quantity;
        }
    }

    static class Order {
        final int id;
        final String number;
        final long placedAt;
        final List<CartLine> lines;
        final float shippingFee;
        final float total;

        Order(int id, String number, long placedAt, List<CartLine> lines, float shippingFee, float total) {
            this.id = id;
            this.number = number;
            this.placedAt = placedAt;
            this.lines = lines;
            this.shippingFee = shippingFee;
            this.total = total;
        }
    }

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Lets time pass for the replacement (orders move through their stages with it). */
    public void passMinutes(long minutes) {
        clockOffset += minutes * 60000;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date(millis));
    }

    /** Records a movement of Kidus or points: process is "Deposit" or "Withdrawal". */
    void transaction(Account account, String process, float amount, String unit, String category) {
        account.transactions.add(0, Backend.map("tran_process", process, "tran_unit", unit, "amount", amount,
                "category", category, "created_at", new SimpleDateFormat("yyyy-MM-dd, HH:mm", Locale.ENGLISH)
                        .format(new Date(now()))));
    }

    int nextId() {
        return nextId++;
    }

    Account newAccount(String phone) {
        Account account = new Account(nextId(), phone);
        JsonObject welcome = catalogue.getAsJsonObject("welcome");
        account.kidus = welcome.get("kidus").getAsFloat();
        account.points = welcome.get("points").getAsFloat();
        accounts.add(account);
        return account;
    }

    Account byPhone(String phone) {
        for (Account account : accounts) {
            if (phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    Account bySocialId(String provider, String socialId) {
        for (Account account : accounts) {
            if (provider.equals(account.provider) && socialId.equals(account.socialId)) {
                return account;
            }
        }
        return null;
    }

    public Account account(int id) {
        for (Account account : accounts) {
            if (account.id == id) {
                return account;
            }
        }
        return null;
    }

    String newToken(Account account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return token;
    }

    /** The account whose token the Authorization header carries, or null. */
    public Account signedIn(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        Account account = tokens.get(authorization.substring("Bearer ".length()));
        return account == null || account.deactivated ? null : account;
    }

    void signOut(Account account) {
        tokens.values().removeIf(owner -> owner == account);
    }

    /** The account's counters, sent as main_info. */
    Map<String, Object> mainInfo(Account account) {
        int cartCount = 0;
        for (CartLine line : account.cart) {
            cartCount += line.quantity;
        }
        int unseenAds = 0;
        for (JsonElement ad : list("ads")) {
            int id = ad.getAsJsonObject().get("id").getAsInt();
            if (!account.seenAds.contains(id) && !expired(ad.getAsJsonObject())) {
                unseenAds++;
            }
        }
        int unansweredSurveys = 0;
        for (JsonElement survey : list("surveys")) {
            if (!survey.getAsJsonObject().has("admin")
                    && !account.answers.containsKey(survey.getAsJsonObject().get("id").getAsInt())) {
                unansweredSurveys++;
            }
        }
        return Backend.map("cart_count", cartCount, "kidus_balance", account.kidus, "points_balance", account.points,
                "unseen_ads", unseenAds, "unanswered_surveys", unansweredSurveys);
    }

    /** Whether the ad's last day has passed. */
    boolean expired(JsonObject ad) {
        return Backend.text(ad, "end_date").compareTo(time(now()).substring(0, 10)) < 0;
    }

    /** The catalogue entry with this id in the named array, or null. */
    JsonObject find(String array, int id) {
        for (JsonElement element : catalogue.getAsJsonArray(array)) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    JsonArray list(String array) {
        return catalogue.getAsJsonArray(array);
    }
}
