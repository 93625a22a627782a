package com.quaravik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
        return Backend.map("cart_count", 0, "kidus_balance", account.kidus, "points_balance", account.points,
                "unseen_ads", 0, "unanswered_surveys", 0);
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
