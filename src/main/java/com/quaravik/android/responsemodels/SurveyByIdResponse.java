/*
 * Holds the parsed reply to a single survey fetch. Gson fills the outer object from the JSON keys
 * named in each @SerializedName and builds each nested type from the matching sub-object. The
 * reply carries two parallel survey shapes, SurveyForm and AdminSurveyForm, and each holds a list
 * of question-and-answer pairs. The admin branch is built from the underscored twins Question_,
 * Answer_ and QuestionsAndAnswer_, and MainInfo and Customer sit beside both forms. Nothing here
 * checks or links the parts, so any object-typed field is null when its key is missing from the
 * reply.
 */
package com.quaravik.android.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SurveyByIdResponse extends BaseModel implements Serializable
{

    @SerializedName("status")
    private Boolean status;
    /**
     * Built from the "survey_form" object. Its questions and answers are parsed into Question and
     * Answer, while adminSurveyForm parses the same key set into the underscored types.
     */
    @SerializedName("survey_form")
    @Expose
    private SurveyForm surveyForm;
    @SerializedName("main_info")
    @Expose
    private MainInfo mainInfo;
    @SerializedName("customer")
    @Expose
    private Customer customer;
    /**
     * Parsed from "admin_survey_form" into its own type tree. The reply may fill this form,
     * surveyForm, both or neither, and nothing here tells which, so each one needs a null check.
     */
    @SerializedName("admin_survey_form")
    @Expose
    private AdminSurveyForm adminSurveyForm;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public SurveyForm getSurveyForm() {
        return surveyForm;
    }

    public void setSurveyForm(SurveyForm surveyForm) {
        this.surveyForm = surveyForm;
    }

    public MainInfo getMainInfo() {
        return mainInfo;
    }

    public void setMainInfo(MainInfo mainInfo) {
        this.mainInfo = mainInfo;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public AdminSurveyForm getAdminSurveyForm() {
        return adminSurveyForm;
    }

    public void setAdminSurveyForm(AdminSurveyForm adminSurveyForm) {
        this.adminSurveyForm = adminSurveyForm;
    }

    /**
     * One question inside a SurveyForm pair. Its text is read from the "questions" key. order is
     * an Integer, so a whole-number JSON value parses, an absent key leaves null, and a fractional
     * value such as 2.5 makes Gson reject the reply.
     */
    public class Question implements Serializable
    {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("questions")
        @Expose
        private String questions;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("order")
        @Expose
        private Integer order;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Integer getOrder() {
            return order;
        }

        public void setOrder(Integer order) {
            this.order = order;
        }

        public String getQuestions() {
            return questions;
        }

        public void setQuestions(String questions) {
            this.questions = questions;
        }

    }

    /**
     * Same four keys as Question, but used under AdminSurveyForm. It is a separate type, so a
     * Question_ cannot be passed where a Question is expected.
     */
    public class Question_ implements Serializable
    {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("questions")
        @Expose
        private String questions;
        /**
         * Typed Object, so Gson keeps whatever JSON value arrives. Under Gson's default handling,
         * a number becomes a Double (3 arrives as 3.0), a string stays a String and null stays
         * null, so callers must check the runtime type before using it.
         */
        @SerializedName("order")
        @Expose
        private Object order;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Object getOrder() {
            return order;
        }

        public void setOrder(Object order) {
            this.order = order;
        }

        public String getQuestions() {
            return questions;
        }

        public void setQuestions(String questions) {
            this.questions = questions;
        }

    }

    /**
     * Answer option for a Question. Answer_ has the same two keys, but the two are distinct types,
     * so a list of one cannot stand in for a list of the other.
     */
    public class Answer implements Serializable
    {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("a_text")
        @Expose
        private String aText;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getAText() {
            return aText;
        }

        public void setAText(String aText) {
            this.aText = aText;
        }

    }

    /**
     * Answer option inside AdminSurveyForm pairs, read from the same "id" and "a_text" keys as
     * Answer.
     */
    public class Answer_ implements Serializable
    {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("a_text")
        @Expose
        private String aText;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getAText() {
            return aText;
        }

        public void setAText(String aText) {
            this.aText = aText;
        }

    }


    /**
     * Pairs one Question with its answer options, as sent in each element of
     * "questions_and_answers". The answers list keeps the JSON array order and is null, not empty,
     * when the "answers" key is absent.
     */
    public class QuestionsAndAnswer implements Serializable
    {

        @SerializedName("question")
        @Expose
        private Question question;
        @SerializedName("answers")
        @Expose
        private ArrayList<Answer> answers;

        public Question getQuestion() {
            return question;
        }

        public void setQuestion(Question question) {
            this.question = question;
        }

        public ArrayList<Answer> getAnswers() {
            return answers;
        }

        public void setAnswers(ArrayList<Answer> answers) {
            this.answers = answers;
        }

    }

    /**
     * Admin-side pairing built from Question_ and Answer_, so the question order reaches callers
     * as an untyped Object instead of an Integer.
     */
    public class QuestionsAndAnswer_ implements Serializable
    {

        @SerializedName("question")
        @Expose
        private Question_ question;
        @SerializedName("answers")
        @Expose
        private ArrayList<Answer_> answers;

        public Question_ getQuestion() {
            return question;
        }

        public void setQuestion(Question_ question) {
            this.question = question;
        }

        public ArrayList<Answer_> getAnswers() {
            return answers;
        }

        public void setAnswers(ArrayList<Answer_> answers) {
            this.answers = answers;
        }

    }


    /**
     * Survey in the regular branch. takenSurvey is a boxed Boolean, so a missing "taken_survey"
     * key yields null rather than false, and id comes back null the same way.
     */
    public class SurveyForm implements Serializable
    {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("survey_title")
        @Expose
        private String surveyTitle;
        @SerializedName("taken_survey")
        @Expose
        private Boolean takenSurvey;
        @SerializedName("category")
        @Expose
        private String category;
        /**
         * Elements keep the JSON array order. Nothing here sorts by Question.order, so any
         * ordering by that value is left to callers.
         */
        @SerializedName("questions_and_answers")
        @Expose
        private ArrayList<QuestionsAndAnswer> questionsAndAnswers;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getSurveyTitle() {
            return surveyTitle;
        }

        public void setSurveyTitle(String surveyTitle) {
            this.surveyTitle = surveyTitle;
        }

        public Boolean getTakenSurvey() {
            return takenSurvey;
        }

        public void setTakenSurvey(Boolean takenSurvey) {
            this.takenSurvey = takenSurvey;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public ArrayList<QuestionsAndAnswer> getQuestionsAndAnswers() {
            return questionsAndAnswers;
        }

        public void setQuestionsAndAnswers(ArrayList<QuestionsAndAnswer> questionsAndAnswers) {
            this.questionsAndAnswers = questionsAndAnswers;
        }

    }

    /**
     * Only the id is mapped, so Gson ignores any other keys inside the "customer" object.
     */
    public class Customer implements Serializable
    {

        @SerializedName("id")
        @Expose
        private Integer id;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

    }
    /**
     * Mirrors SurveyForm key for key, but its list holds QuestionsAndAnswer_ items. Because of
     * that, each question's order arrives as an Object rather than an Integer.
     */
    public class AdminSurveyForm implements Serializable
    {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("survey_title")
        @Expose
        private String surveyTitle;
        @SerializedName("taken_survey")
        @Expose
        private Boolean takenSurvey;
        @SerializedName("category")
        @Expose
        private String category;
        @SerializedName("questions_and_answers")
        @Expose
        private ArrayList<QuestionsAndAnswer_> questionsAndAnswers;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getSurveyTitle() {
            return surveyTitle;
        }

        public void setSurveyTitle(String surveyTitle) {
            this.surveyTitle = surveyTitle;
        }

        public Boolean getTakenSurvey() {
            return takenSurvey;
        }

        public void setTakenSurvey(Boolean takenSurvey) {
            this.takenSurvey = takenSurvey;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public ArrayList<QuestionsAndAnswer_> getQuestionsAndAnswers() {
            return questionsAndAnswers;
        }

        public void setQuestionsAndAnswers(ArrayList<QuestionsAndAnswer_> questionsAndAnswers) {
            this.questionsAndAnswers = questionsAndAnswers;
        }

    }


    /**
     * Summary block sent with the survey. Its four float fields stay 0.0 when their keys are
     * missing, so a real zero balance cannot be told apart from an absent one. The two Integer
     * counters and the two strings come back null instead.
     */
    public class MainInfo implements Serializable
    {

        @SerializedName("request_language")
        @Expose
        private String requestLanguage;
        /**
         * The key is "Access_token" with a capital A. Gson matches names exactly, so a lowercase
         * "access_token" in the JSON would leave this field null.
         */
        @SerializedName("Access_token")
        @Expose
        private String accessToken;
        @SerializedName("kidus_value_since_beginning")
        @Expose
        private float kidusValueSinceBeginning;
        @SerializedName("kidus_value_since_yesterday")
        @Expose
        private float kidusValueSinceYesterday;
        /**
         * Boxed Integer counts: they read null when absent, so unboxing them for display without a
         * check throws NullPointerException.
         */
        @SerializedName("unanswered_surveys")
        @Expose
        private Integer unansweredSurveys;
        @SerializedName("unseen_ads")
        @Expose
        private Integer unseenAds;
        @SerializedName("kidus_balance")
        @Expose
        private float kidusBalance;
        @SerializedName("points_balance")
        @Expose
        private float pointsBalance;

        public float getPointsBalance() {
            return pointsBalance;
        }

        public void setPointsBalance(float pointsBalance) {
            this.pointsBalance = pointsBalance;
        }

        public float getKidusBalance() {
            return kidusBalance;
        }

        public void setKidusBalance(float kidusBalance) {
            this.kidusBalance = kidusBalance;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public Integer getUnseenAds() {
            return unseenAds;
        }

        public void setUnseenAds(Integer unseenAds) {
            this.unseenAds = unseenAds;
        }

        public Integer getUnansweredSurveys() {
            return unansweredSurveys;
        }

        public void setUnansweredSurveys(Integer unansweredSurveys) {
            this.unansweredSurveys = unansweredSurveys;
        }

        public float getKidusValueSinceYesterday() {
            return kidusValueSinceYesterday;
        }

        public void setKidusValueSinceYesterday(float kidusValueSinceYesterday) {
            this.kidusValueSinceYesterday = kidusValueSinceYesterday;
        }

        public float getKidusValueSinceBeginning() {
            return kidusValueSinceBeginning;
        }

        public void setKidusValueSinceBeginning(float kidusValueSinceBeginning) {
            this.kidusValueSinceBeginning = kidusValueSinceBeginning;
        }

        public String getRequestLanguage() {
            return requestLanguage;
        }

        public void setRequestLanguage(String requestLanguage) {
            this.requestLanguage = requestLanguage;
        }

    }

}
