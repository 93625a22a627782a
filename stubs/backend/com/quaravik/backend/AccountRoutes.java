/*
 * Registers the replacement server's account routes on the given Backend and answers them from its
 * in-memory State. Sign-up, phone sign-in and social sign-in all end in session(), which refuses a
 * deactivated account and otherwise issues a new token. Open routes need no token; for signed-in
 * routes the dispatcher supplies call.account, and the handlers change that account's fields
 * (password, reset code, info, addresses, deactivated flag) in place. Bad input is rejected by
 * throwing error(field, details), which Backend.serve answers with status 422, and many signed-in
 * answers end with the State's mainInfo for the account. Reset codes and referral invitations are
 * only written to the backend's log, not sent.
 */
package com.quaravik.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.quaravik.backend.Backend.error;
import static com.quaravik.backend.Backend.map;
import static com.quaravik.backend.Backend.text;

/**
 * Part of the backend stand-in: accounts, sessions, password reset, the profile with its
 * general info and addresses, and the provinces with their cities.
 */
class AccountRoutes {

    /** GoogleAuthUtil's stand-in hands out this prefix followed by the account name. */
    private static final String GOOGLE_TOKEN_PREFIX = "gp-token:";

    private final Backend backend;
    private final Random random = new Random();

    AccountRoutes(Backend backend) {
        this.backend = backend;
        backend.open("POST", "/customers", this::signUp);
        backend.open("POST", "/customers/sign_in", this::signIn);
        backend.signedIn("DELETE", "/customers/sign_out", call -> {
            backend.state.signOut(call.account);
            return "Signed out";
        });
        backend.open("POST", "/api/v1/customers/send_reset_password_code", this::sendResetCode);
        backend.open("POST", "/api/v1/customers/reset_password", this::resetPassword);
        backend.signedIn("GET", "/api/v1/customers/{id}", call -> profile(call.account));
        backend.signedIn("POST", "/api/v1/customers/{id}/customer_infos", this::addInfo);
        backend.signedIn("PUT", "/api/v1/customers/{id}/customer_infos/{info}", this::updateInfo);
        backend.signedIn("POST", "/api/v1/customers/{id}/addresses", this::addAddress);
        backend.signedIn("PUT", "/api/v1/customers/{id}/addresses/{address}", this::updateAddress);
        backend.signedIn("POST", "/api/v1/customers/{id}/deactive", call -> {
            call.account.deactivated = true;
            backend.state.signOut(call.account);
            return map("status", true, "message", "Your account has been deactivated");
        });
        backend.open("GET", "/api/v1/provinces", call -> map("provinces", backend.state.list("provinces")));
        backend.signedIn("GET", "/api/v1/customers/{id}/customer_transactions", this::transactions);
        backend.signedIn("POST", "/api/v1/customers/{id}/refer_friend", this::refer);
        backend.signedIn("GET", "/api/v1/topics_feedback", call ->
                map("status", true, "topics", backend.state.list("feedback_topics")));
        backend.signedIn("POST", "/api/v1/custom_feedback", this::feedback);
    }

    private Object signUp(Backend.Call call) {
        JsonObject customer = call.part("customer");
        String phone = text(customer, "cellphone_number");
        String password = text(customer, "password");
        checkPhone(phone, "cellphone_number");
        checkPassword(password, text(customer, "password_confirmation"));
        if (backend.state.byPhone(phone) != null) {
            throw error("cellphone_number", "has already been taken");
        }
        State.Account account = backend.state.newAccount(phone);
        account.password = password;
        backend.log("signed up " + phone + " as customer " + account.id);
        return session(account);
    }

    private Object signIn(Backend.Call call) {
        String provider = call.header("provider");
        if (provider != null) {
            return socialSignIn(provider, call.header("social-authorisation"), call.header("social-secret"));
        }
        JsonObject customer = call.part("customer");
        State.Account account = backend.state.byPhone(text(customer, "cellphone_number"));
        if (account == null || !account.password.equals(text(customer, "password"))) {
            throw error("", "The phone number or password is wrong");
        }
        return session(account);
    }

    /**
     * The provider's token names the social account: Facebook's and Twitter's token itself (a
     * Twitter token also needs its secret), Google's the account name after its prefix.
     */
    private Object socialSignIn(String provider, String token, String secret) {
        String socialId = token == null ? "" : token.trim();
        if ("gp".equals(provider)) {
            socialId = socialId.startsWith(GOOGLE_TOKEN_PREFIX)
                    ? socialId.substring(GOOGLE_TOKEN_PREFIX.length()) : "";
        } else if ("tw".equals(provider) && (secret == null || secret.trim().isEmpty())) {
            socialId = "";
        } else if (!"fb".equals(provider) && !"tw".equals(provider)) {
            throw error("provider", "is not supported");
        }
        if (socialId.isEmpty()) {
            throw error("social-authorisation", "is invalid");
        }
        State.Account account = backend.state.bySocialId(provider, socialId);
        if (account == null) {
            account = backend.state.newAccount(null);
            account.provider = provider;
            account.socialId = socialId;
            backend.log("signed up " + provider + " account " + socialId + " as customer " + account.id);
        }
        return session(account);
    }

    private Object session(State.Account account) {
        if (account.deactivated) {
            throw error("", "This account has been deactivated");
        }
        return map("status", true, "access_token", backend.state.newToken(account), "id", account.id,
                "profile_completed", account.profileCompleted());
    }

    private Object sendResetCode(Backend.Call call) {
        String phone = call.query("phone_number");
        State.Account account = backend.state.byPhone(phone);
        if (account == null) {
            throw error("phone_number", "is not registered");
        }
        account.resetCode = String.valueOf(100000 + random.nextInt(900000));
        backend.log("SMS to " + phone + ": your reset code is " + account.resetCode);
        return map("status", true, "message", "A reset code has been sent to " + phone);
    }

    private Object resetPassword(Backend.Call call) {
        JsonObject customer = call.part("customer");
        State.Account account = backend.state.byPhone(text(customer, "phone_number"));
        if (account == null) {
            throw error("phone_number", "is not registered");
        }
        if (account.resetCode == null || !account.resetCode.equals(text(customer, "reset_code"))) {
            throw error("reset_code", "is invalid");
        }
        checkPassword(text(customer, "password"), text(customer, "password_confirmation"));
        account.password = text(customer, "password");
        account.resetCode = null;
        return map("status", true, "id", account.id, "profile_completed", account.profileCompleted());
    }

    private static void checkPhone(String phone, String field) {
        if (!phone.matches("077\\d{8}")) {
            throw error(field, "must have 11 digits and start with 077");
        }
    }

    private static void checkPassword(String password, String confirmation) {
        if (password.isEmpty()) {
            throw error("password", "can't be blank");
        }
        if (!password.equals(confirmation)) {
            throw error("password_confirmation", "doesn't match password");
        }
    }

    private static final String[] INFO_FIELDS = {"name", "gender", "date_of_birth", "email", "home_phone_number",
            "father_name", "grandfather_name", "family_name"};

    /** The general info the app sent under "customer_info", with its required fields checked. */
    private static JsonObject info(Backend.Call call) {
        JsonObject sent = call.part("customer_info");
        for (String field : new String[]{"name", "family_name", "father_name", "grandfather_name", "date_of_birth"}) {
            if (text(sent, field).isEmpty()) {
                throw error(field, "can't be blank");
            }
        }
        JsonObject info = new JsonObject();
        for (String field : INFO_FIELDS) {
            info.addProperty(field, text(sent, field));
        }
        return info;
    }

    private Object addInfo(Backend.Call call) {
        call.account.info = info(call);
        call.account.infoId = backend.state.nextId();
        return map("status", true, "message", "Your information has been saved",
                "main_info", backend.state.mainInfo(call.account));
    }

    private Object updateInfo(Backend.Call call) {
        if (call.account.info == null || call.id(1) != call.account.infoId) {
            throw error("", "No such customer info");
        }
        call.account.info = info(call);
        return map("status", true, "message", "Your information has been updated",
                "main_info", backend.state.mainInfo(call.account));
    }

    private Object addAddress(Backend.Call call) {
        JsonObject address = address(call.part("address"));
        JsonElement main = call.part("address").get("main_location");
        if (main != null && main.getAsBoolean()) {
            call.account.mainAddress = address;
        } else {
            call.account.secondAddress = address;
        }
        return map("status", true, "message", "Your address has been saved",
                "main_info", backend.state.mainInfo(call.account));
    }

    private Object updateAddress(Backend.Call call) {
        State.Account account = call.account;
        JsonObject address = address(call.part("address"));
        if (account.mainAddress != null && account.mainAddress.get("id").getAsInt() == call.id(1)) {
            account.mainAddress = address;
        } else if (account.secondAddress != null && account.secondAddress.get("id").getAsInt() == call.id(1)) {
            account.secondAddress = address;
        } else {
            throw error("", "No such address");
        }
        address.addProperty("id", call.id(1));
        return map("status", true, "message", "Your address has been updated",
                "main_info", backend.state.mainInfo(account));
    }

    /** The stored form of an address: its fields with the province and city named. */
    private JsonObject address(JsonObject sent) {
        for (String field : new String[]{"locality", "neighborhood", "alley", "house_number"}) {
            if (text(sent, field).isEmpty()) {
                throw error(field, "can't be blank");
            }
        }
        JsonObject province = null;
        JsonObject city = null;
        for (JsonElement p : backend.state.list("provinces")) {
            if (text(p.getAsJsonObject(), "id").equals(text(sent, "province_id"))) {
                province = p.getAsJsonObject();
                for (JsonElement c : province.getAsJsonArray("cities")) {
                    if (text(c.getAsJsonObject(), "id").equals(text(sent, "city_id"))) {
                        city = c.getAsJsonObject();
                    }
                }
            }
        }
        if (province == null || city == null) {
            throw error("city_id", "is not a city of the province");
        }
        JsonObject address = new JsonObject();
        address.addProperty("id", backend.state.nextId());
        address.addProperty("country", text(sent, "country"));
        address.addProperty("province", text(province, "name"));
        address.addProperty("city", text(city, "name"));
        for (String field : new String[]{"locality", "neighborhood", "alley", "house_number"}) {
            address.addProperty(field, text(sent, field));
        }
        return address;
    }

    private Object transactions(Backend.Call call) {
        List<Map<String, Object>> all = call.account.transactions;
        int withdrawals = 0;
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> transaction : all) {
            withdrawals += "Withdrawal".equals(transaction.get("tran_process")) ? 1 : 0;
            Map<String, Object> row = map("id", rows.size() + 1);
            row.putAll(transaction);
            rows.add(row);
        }
        int[] page = MarketRoutes.page(call, rows.size());
        return map("status", true, "withdrawal", withdrawals, "deposit", all.size() - withdrawals,
                "token_transactions", rows.subList(page[0], page[1]), "main_info", backend.state.mainInfo(call.account));
    }

    private Object refer(Backend.Call call) {
        String phone = call.query("receiver_cellphone");
        checkPhone(phone, "receiver_cellphone");
        if (backend.state.byPhone(phone) != null) {
            throw error("receiver_cellphone", "is already a customer");
        }
        JsonObject info = call.account.info == null ? new JsonObject() : call.account.info;
        backend.log("SMS to " + phone + ": " + text(info, "name") + " invites you to join, with the referral code QV"
                + (1000 + call.account.id));
        return map("status", true, "message", "Your friend has been invited",
                "main_info", backend.state.mainInfo(call.account));
    }

    private Object feedback(Backend.Call call) {
        JsonObject message = call.part("message");
        for (String field : new String[]{"name", "email", "description"}) {
            if (text(message, field).isEmpty()) {
                throw error(field, "can't be blank");
            }
        }
        boolean known = false;
        for (JsonElement topic : backend.state.list("feedback_topics")) {
            known |= topic.getAsString().equals(text(message, "topic"));
        }
        if (!known) {
            throw error("topic", "is not a feedback topic");
        }
        backend.log("feedback from customer " + call.account.id + " on " + text(message, "topic") + ": "
                + text(message, "description"));
        return map("status", true, "message", "Thank you for your feedback",
                "main_info", backend.state.mainInfo(call.account));
    }

    private Object profile(State.Account account) {
        JsonObject info = account.info == null ? new JsonObject() : account.info;
        Map<String, Object> customer = map("id", account.infoId);
        for (String field : new String[]{"name", "gender", "date_of_birth", "email", "father_name",
                "grandfather_name", "family_name"}) {
            customer.put(field, text(info, field));
        }
        String homePhone = text(info, "home_phone_number");
        customer.put("home_phone_number", homePhone.isEmpty() ? account.phone : homePhone);
        customer.put("referral_code", "QV" + (1000 + account.id));
        customer.put("addresses", map("main_address", account.mainAddress,
                "secondary_address", account.secondAddress));
        customer.put("surveys", InboxRoutes.answeredSurveys(backend.state, account));
        return map("status", true, "customer", customer, "main_info", backend.state.mainInfo(account));
    }
}
