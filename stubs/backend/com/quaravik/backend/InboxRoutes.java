package com.quaravik.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.quaravik.backend.Backend.error;
import static com.quaravik.backend.Backend.map;
import static com.quaravik.backend.Backend.text;

/**
 * Part of the backend stand-in: the inbox's ads and surveys, and the answers a customer gave.
 * Reading an ad for the first time earns its view cost in Kidus; buying it costs its purchase
 * cost and gives a redeem number; a survey taken earns its points.
 */
class InboxRoutes {

    private static final Pattern SURVEY_KEY = Pattern.compile("survey(\\d+)_id");
    private static final Pattern ANSWER_KEY = Pattern.compile("answer(\\d+)_\\d+");

    private final Backend backend;
    private final Random random = new Random();

    InboxRoutes(Backend backend) {
        this.backend = backend;
        backend.signedIn("GET", "/api/v1/customers/{id}/customer_ads", this::ads);
        backend.signedIn("GET", "/api/v1/ads/{ad}", this::adDetails);
        backend.signedIn("POST", "/api/v1/customers/{id}/redeem_numbers", this::purchase);
        backend.signedIn("POST", "/api/v1/ads/{ad}/rates", call -> {
            JsonObject ad = ad(call.id(0));
            if (!call.account.ratedAds.add(call.id(0))) {
                throw error("rating", "You have already rated this ad");
            }
            ad.getAsJsonArray("reviews").add(MarketRoutes.review(call, backend.state));
            return map("status", true, "message", "Thank you for your review",
                    "main_info", backend.state.mainInfo(call.account));
        });
        backend.signedIn("GET", "/api/v1/ads/{ad}/rates", call -> {
            JsonObject ad = ad(call.id(0));
            List<JsonElement> reviews = new ArrayList<>();
            for (JsonElement review : ad.getAsJsonArray("reviews")) {
                reviews.add(0, review);
            }
            return map("status", true, "item_name", text(ad, "title"),
                    "item_rating", MarketRoutes.stars(ad.getAsJsonArray("reviews")), "reviews", reviews,
                    "total_reviews", reviews.size(), "main_info", backend.state.mainInfo(call.account));
        });
        backend.signedIn("GET", "/api/v1/customers/{id}/survey_forms", this::surveys);
        backend.signedIn("GET", "/api/v1/customers/{id}/survey_forms/{survey}", this::survey);
        backend.signedIn("POST", "/api/v1/customers/{id}/attempts", this::attempt);
        backend.signedIn("POST", "/api/v1/survey_forms/{survey}/update_answer", this::updateAnswer);
    }

    private JsonObject ad(int id) {
        JsonObject ad = backend.state.find("ads", id);
        if (ad == null) {
            throw new Backend.Reply(404, map("errors", Collections.singletonList(
                    map("field_name", "ad_id", "details", "No such ad"))));
        }
        return ad;
    }

    private String businessName(JsonObject ad) {
        return text(backend.state.find("businesses", ad.get("business_id").getAsInt()), "business_name");
    }

    private Object ads(Backend.Call call) {
        List<Object> found = new ArrayList<>();
        int seen = 0;
        int expired = 0;
        for (JsonElement element : backend.state.list("ads")) {
            JsonObject ad = element.getAsJsonObject();
            boolean isSeen = call.account.seenAds.contains(ad.get("id").getAsInt());
            seen += isSeen ? 1 : 0;
            expired += backend.state.expired(ad) ? 1 : 0;
            if (MarketRoutes.matches(call.query("search"), text(ad, "title"), text(ad, "short_description"),
                    businessName(ad))) {
                found.add(0, map("id", ad.get("id").getAsInt(), "ad_title", text(ad, "title"),
                        "created_by", businessName(ad), "created_at", text(ad, "created_at"), "seen_ad", isSeen,
                        "first_image", "http://" + call.header("Host")
                                + ad.getAsJsonArray("images").get(0).getAsString()));
            }
        }
        int[] page = MarketRoutes.page(call, found.size());
        return map("status", true, "customer_ads", found.subList(page[0], page[1]),
                "seen_ads_count", seen, "unseen_ads_count", backend.state.list("ads").size() - seen,
                "expired_ads_count", expired, "main_info", backend.state.mainInfo(call.account));
    }

    private boolean purchased(State.Account account, int adId) {
        for (Map<String, Object> number : account.redeemNumbers) {
            if (number.get("ad_id").equals(adId)) {
                return true;
            }
        }
        return false;
    }

    private Object adDetails(Backend.Call call) {
        JsonObject ad = ad(call.id(0));
        State.Account account = call.account;
        if (account.seenAds.add(call.id(0))) {
            float earned = ad.get("view_cost").getAsFloat();
            account.kidus += earned;
            backend.state.transaction(account, "Deposit", earned, "Kidus", "Read ad " + text(ad, "title"));
        }
        List<String> images = new ArrayList<>();
        for (JsonElement path : ad.getAsJsonArray("images")) {
            images.add("http://" + call.header("Host") + path.getAsString());
        }
        Map<String, Object> details = map("id", call.id(0), "short_description", text(ad, "short_description"),
                "long_description", text(ad, "long_description"), "created_at", text(ad, "created_at"),
                "start_date", text(ad, "start_date"), "end_date", text(ad, "end_date"),
                "view_cost", ad.get("view_cost").getAsFloat(), "purchase_cost", ad.get("purchase_cost").getAsFloat(),
                "business_id", ad.get("business_id").getAsInt(), "business_name", businessName(ad),
                "stars_count", MarketRoutes.stars(ad.getAsJsonArray("reviews")),
                "rated_customers_count", ad.getAsJsonArray("reviews").size(),
                "is_rated", account.ratedAds.contains(call.id(0)), "is_purchased", purchased(account, call.id(0)),
                "ad_images", images, "ad_videos", ad.getAsJsonArray("videos"));
        if (ad.has("survey_id")) {
            details.put("survey_id", ad.get("survey_id").getAsInt());
            details.put("is_survey_taken", account.answers.containsKey(ad.get("survey_id").getAsInt()));
        }
        return map("status", true, "ad", details, "main_info", backend.state.mainInfo(account));
    }

    private Object purchase(Backend.Call call) {
        JsonObject ad = ad(call.queryInt("ad_id", 0));
        State.Account account = call.account;
        float cost = ad.get("purchase_cost").getAsFloat();
        if (backend.state.expired(ad)) {
            throw error("ad_id", "This ad has expired");
        }
        if (purchased(account, ad.get("id").getAsInt())) {
            throw error("ad_id", "You have already bought this ad");
        }
        if (account.kidus < cost) {
            throw error("", "You do not have enough Kidus to buy this ad");
        }
        account.kidus -= cost;
        backend.state.transaction(account, "Withdrawal", cost, "Kidus", "Bought ad " + text(ad, "title"));
        String number = String.valueOf(100000 + random.nextInt(900000));
        Map<String, Object> redeem = map("id", backend.state.nextId(), "ad_id", ad.get("id").getAsInt(),
                "number", number, "ad_description", text(ad, "short_description"), "business_name", businessName(ad),
                "created_at", State.time(backend.state.now()), "redeem_time", "", "is_redeemed", false,
                "message", "Your redeem number for " + text(ad, "title") + " at " + businessName(ad) + " is " + number);
        account.redeemNumbers.add(0, redeem);
        return map("status", true, "redeem_number", redeem, "main_info", backend.state.mainInfo(account));
    }

    private Object surveys(Backend.Call call) {
        List<Object> found = new ArrayList<>();
        int taken = 0;
        int notTaken = 0;
        for (JsonElement element : backend.state.list("surveys")) {
            JsonObject survey = element.getAsJsonObject();
            if (survey.has("admin")) {
                continue;
            }
            boolean isTaken = call.account.answers.containsKey(survey.get("id").getAsInt());
            taken += isTaken ? 1 : 0;
            notTaken += isTaken ? 0 : 1;
            if (MarketRoutes.matches(call.query("search"), text(survey, "title"), text(survey, "description"))) {
                found.add(0, map("id", survey.get("id").getAsInt(), "survey_title", text(survey, "title"),
                        "description", text(survey, "description"), "created_at", text(survey, "created_at"),
                        "taken_survey", isTaken));
            }
        }
        int[] page = MarketRoutes.page(call, found.size());
        return map("status", true, "customer_surveys", found.subList(page[0], page[1]),
                "taken_surveys_count", taken, "not_taken_surveys_count", notTaken);
    }

    private Map<String, Object> form(State.Account account, JsonObject survey) {
        List<Object> questions = new ArrayList<>();
        for (JsonElement element : survey.getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject();
            Map<String, Object> detail = question(question);
            detail.put("order", questions.size() + 1);
            questions.add(map("question", detail, "answers", answers(question)));
        }
        return map("id", survey.get("id").getAsInt(), "survey_title", text(survey, "title"),
                "category", text(survey, "category"),
                "taken_survey", account.answers.containsKey(survey.get("id").getAsInt()),
                "questions_and_answers", questions);
    }

    private Object survey(Backend.Call call) {
        JsonObject survey = backend.state.find("surveys", call.id(1));
        if (survey == null) {
            throw new Backend.Reply(404, map("errors", Collections.singletonList(
                    map("field_name", "survey_id", "details", "No such survey"))));
        }
        Map<String, Object> answer = map("status", true, "survey_form", form(call.account, survey),
                "main_info", backend.state.mainInfo(call.account));
        if (survey.has("admin_survey") && !call.account.answers.containsKey(survey.get("admin_survey").getAsInt())) {
            answer.put("admin_survey_form", form(call.account, backend.state.find("surveys",
                    survey.get("admin_survey").getAsInt())));
        }
        return answer;
    }

    /**
     * An attempt names each survey as surveyN_id and its answers as answerN_i; every question of
     * each survey must be answered once.
     */
    private Object attempt(Backend.Call call) {
        Map<String, JsonObject> surveys = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : call.body.entrySet()) {
            Matcher key = SURVEY_KEY.matcher(entry.getKey());
            if (key.matches()) {
                JsonObject survey = backend.state.find("surveys", entry.getValue().getAsInt());
                if (survey == null) {
                    throw error(entry.getKey(), "is not a survey");
                }
                if (call.account.answers.containsKey(entry.getValue().getAsInt())) {
                    throw error("", "You have already taken this survey");
                }
                surveys.put(key.group(1), survey);
            }
        }
        if (surveys.isEmpty()) {
            throw error("", "No survey was answered");
        }
        Map<JsonObject, Map<Integer, Integer>> chosen = new LinkedHashMap<>();
        for (JsonObject survey : surveys.values()) {
            chosen.put(survey, new LinkedHashMap<>());
        }
        for (Map.Entry<String, JsonElement> entry : call.body.entrySet()) {
            Matcher key = ANSWER_KEY.matcher(entry.getKey());
            if (key.matches()) {
                JsonObject survey = surveys.get(key.group(1));
                JsonObject question = survey == null ? null : questionOf(survey, entry.getValue().getAsInt());
                if (question == null) {
                    throw error(entry.getKey(), "is not an answer of the survey");
                }
                chosen.get(survey).put(question.get("id").getAsInt(), entry.getValue().getAsInt());
            }
        }
        for (Map.Entry<JsonObject, Map<Integer, Integer>> answered : chosen.entrySet()) {
            if (answered.getValue().size() != answered.getKey().getAsJsonArray("questions").size()) {
                throw error("", "Please answer every question of " + text(answered.getKey(), "title"));
            }
        }
        for (Map.Entry<JsonObject, Map<Integer, Integer>> answered : chosen.entrySet()) {
            int id = answered.getKey().get("id").getAsInt();
            call.account.answers.put(id, answered.getValue());
            call.account.answeredAt.put(id, backend.state.now());
            float points = answered.getKey().get("points").getAsFloat();
            if (points > 0) {
                call.account.points += points;
                backend.state.transaction(call.account, "Deposit", points, "Points",
                        "Survey " + text(answered.getKey(), "title"));
            }
        }
        return map("status", true, "main_info", backend.state.mainInfo(call.account));
    }

    private static List<Object> answers(JsonObject question) {
        List<Object> answers = new ArrayList<>();
        for (JsonElement answer : question.getAsJsonArray("answers")) {
            answers.add(map("id", answer.getAsJsonObject().get("id").getAsInt(),
                    "a_text", text(answer.getAsJsonObject(), "text")));
        }
        return answers;
    }

    private static Map<String, Object> question(JsonObject question) {
        return map("id", question.get("id").getAsInt(), "questions", text(question, "text"));
    }

    /** The surveys the customer answered, each question with the answer chosen. */
    static List<Object> answeredSurveys(State state, State.Account account) {
        List<Object> surveys = new ArrayList<>();
        for (Map.Entry<Integer, Map<Integer, Integer>> answered : account.answers.entrySet()) {
            JsonObject survey = state.find("surveys", answered.getKey());
            List<Object> questions = new ArrayList<>();
            for (JsonElement element : survey.getAsJsonArray("questions")) {
                JsonObject question = element.getAsJsonObject();
                questions.add(map("question", question(question), "answers", answers(question),
                        "selected_answer", answered.getValue().get(question.get("id").getAsInt())));
            }
            surveys.add(map("id", answered.getKey(), "description", text(survey, "description"),
                    "category", text(survey, "category"),
                    "voting_date", State.time(account.answeredAt.get(answered.getKey())), "questions", questions));
        }
        return surveys;
    }

    /** The question of this survey that this answer belongs to, or null. */
    static JsonObject questionOf(JsonObject survey, int answerId) {
        for (JsonElement question : survey.getAsJsonArray("questions")) {
            for (JsonElement answer : question.getAsJsonObject().getAsJsonArray("answers")) {
                if (answer.getAsJsonObject().get("id").getAsInt() == answerId) {
                    return question.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private Object updateAnswer(Backend.Call call) {
        Map<Integer, Integer> answers = call.account.answers.get(call.id(0));
        if (answers == null) {
            throw error("survey_id", "You have not answered this survey");
        }
        int answerId = call.body.has("answer_id") ? call.body.get("answer_id").getAsInt() : 0;
        JsonObject question = questionOf(backend.state.find("surveys", call.id(0)), answerId);
        if (question == null || question.get("id").getAsInt() != call.body.get("question_id").getAsInt()) {
            throw error("answer_id", "is not an answer to this question");
        }
        answers.put(question.get("id").getAsInt(), answerId);
        return map("status", true, "message", "Your answer has been updated",
                "main_info", backend.state.mainInfo(call.account));
    }
}
