/*
 * Static settings read across the app. They include the version compared with the server's reply
 * at startup, the values API.post_clear puts in each request, endpoint URLs, colors and a footer
 * height. The base URL comes from the system property berryen.api_url when it is set, and from a
 * built-in default otherwise. Each endpoint string is built from URL once, when the class is
 * initialised, so changing URL later leaves them unchanged.
 */
package com.evvador.berryen;

public class config {

    // app version

    public static String version = "1.37";

    // API
   public static String apikey = "YOUR_API_KEY";
    /**
     * Sent as text with each request through post_clear.
     */
    public static String lang_id = "2";

    public static String topic = "benclub";

    // API Link
    public static String URL = System.getProperty("berryen.api_url", "https://www.acmecircle.example/api/");

    /**
     * Each endpoint is URL followed by a path; the leading "" changes nothing. Here the path is
     * member/registration.
     */
    public static String register ="" +URL+"member/registration";
    public static String login ="" +URL+"member/login";
    public static String profile_update ="" +URL+"member/profile_update";
    public static String profile_pic ="" +URL+"member/profile_pic";
    public static String forgot_password ="" +URL+"member/forgot_password";
    public static String invite_friend = "" + URL + "invite_friend";
    public static String token_update = "" + URL + "member/push_token";
    /**
     * MainActivity calls this at launch. Its reply carries android_version, which is compared with
     * version above.
     */
    public static String app_version = URL +"app_version";
    public static String contactus=URL+"member/contact_us";


    public static String notice_list = "" + URL + "notice/lists";
    public static String notice_list2 = "" + URL + "notice/lists2";
    public static String notice_user_list = "" + URL + "notice/user_list";
    public static String notice_quest_list = "" + URL + "notice/my_guest_list";
    public static String notice_add_user = "" + URL + "notice/add_user";
    public static String notice_action = "" + URL + "notice/action";

    public static String meeting_list = "" + URL + "meeting/lists";
    public static String training_list = "" + URL + "training/lists";

    /**
     * config.URL names the same field as URL, so these endpoints share the one base.
     */
    public static String faq_category_list = "" + config.URL + "faq/category_list";
    public static String faq_list = "" + config.URL + "faq/lists";


    // Color

    public static String[] business_color = { "" , "#fdb32E","#56BFAE","#EB6937","#AC60A8","#0095D9"};
    public static String White_Color = "#FFFFFF";
    public static String Blue_Color =   "#1099CD";
    public static String Green_Color = "#3DCCB0";
    public static String Red_Color = "#FF0000";
    /**
     * Global.home_Top uses this as the home bar's background.
     */
    public static String main_color = "#840C54";
    public static String bg_color = "#f2f2f2";
    public static String Text_Color = "#1e1e1e";
    public static String TextGrey_Color = "#919191";
    public static String News_Color = "#AC93BF";
    public static String Footer_text_Color = "#B7B7B7";
    public static String grey_line = "#f0f0f0";
    public static String popup_text = "#464646";

    public static int footer_height = 60;

    public static String Grey_color = "#f2f2f2";

    public static String Dark_Grey_color = "#e6e6e6";

}
