package com.quaravik.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.quaravik.backend.Backend.error;
import static com.quaravik.backend.Backend.map;
import static com.quaravik.backend.Backend.text;

/**
 * Part of the backend stand-in: the inbox's ads and surveys, and the answers a customer gave.
 */
class InboxRoutes {

    private final Backend backend;

    InboxRoutes(Backend backend) {
        this.backend = backend;
        backend.signedIn("POST", "/api/v1/survey_forms/{survey}/update_answer", this::updateAnswer);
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
