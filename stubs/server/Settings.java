/*
 * Stand-in for the SDK's game-platform backend, for runs and tests only: the settings of
 * StandInServer. Read from system properties, changeable from tests before or while it runs.
 *   standin.port    (default 18080; 0 = any free port)
 *   standin.appid   (default "10001", the manifest's HAPPY_APP_ID)
 *   standin.appkey  (default "demo-app-key-7f3c", the manifest's HAPPY_APP_KEY)
 *   standin.maxSkew seconds a request's time may differ from the server clock before it gets
 *                   "SIGN ERROR" (default 1800; 0 = no time check)
 *   standin.price   money of an order whose product has no price in `prices` (default "0.99")
 *   standin.init.<field>  an init `data` field; JSON text for lists/objects/numbers
 *   standin.user.<field>  a default for new accounts: done_vip, vip_sec_pop, vip_pop_rule,
 *                         real_name_swt, real_name_first_pop
 * In init values, "{base}" stands for the server's own address (http://127.0.0.1:<port>).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Settings {

    public int port;
    public String appId;
    public String appKey;
    public long maxSkewSeconds;
    public String defaultPrice;
    /** Product id to money; others cost defaultPrice. */
    public final Map<String, String> prices = new LinkedHashMap<>();
    /** The init reply's `data` fields (sessionid is added per request). */
    public final Map<String, Object> init = new LinkedHashMap<>();
    /** Defaults copied into each new account. */
    public final Map<String, String> user = new LinkedHashMap<>();

    public Settings() {
        port = 18080;
        appId = "10001";
        appKey = "demo-app-key-7f3c";
        maxSkewSeconds = 1800;
        defaultPrice = "0.99";

        init.put("is_update", 0);
        init.put("update_url", "");
        init.put("update_title", "");
        init.put("update_content", "");
        init.put("p_channel", List.of(channel("3", "3", "Google Play")));
        init.put("android_float", "0");
        init.put("member_dom_arr", new ArrayList<String>());
        init.put("show_af_id", "0");
        init.put("privacy_policy_btn", "0");
        init.put("login_mode", List.of("google", "facebook"));
        init.put("terms_url", "{base}/web/terms");
        init.put("privacy_url", "{base}/web/privacy");
        init.put("cs_url", "{base}/web/cs");
        init.put("fb_cs_url", "{base}/web/cs");
        init.put("fb_url", "{base}/web/fb");
        init.put("fb_share_url", "{base}/web/fb");
        init.put("float_icon", "");
        init.put("vip_url", "{base}/web/vip");
        init.put("vip_show_url", "{base}/web/vip/show");
        init.put("del_user_able", "1");
        init.put("vip_switch", "0");
        init.put("vip_sdk_pop", "0");
        init.put("icon_swt_18", "0");
        init.put("default_country", "TW");
        init.put("af_b_events", new ArrayList<String>());
        init.put("game_enter_total", new ArrayList<Integer>());
        init.put("game_enter_week", new ArrayList<Integer>());

        user.put("done_vip", "0");
        user.put("vip_sec_pop", "0");
        user.put("vip_pop_rule", "0");
        user.put("real_name_swt", "0");
        user.put("real_name_first_pop", "1800");
    }

    /** Defaults overridden by the standin.* system properties. */
    public static Settings fromSystemProperties() {
        Settings s = new Settings();
        s.port = Integer.parseInt(System.getProperty("standin.port", String.valueOf(s.port)));
        s.appId = System.getProperty("standin.appid", s.appId);
        s.appKey = System.getProperty("standin.appkey", s.appKey);
        s.maxSkewSeconds = Long.parseLong(System.getProperty("standin.maxSkew", String.valueOf(s.maxSkewSeconds)));
        s.defaultPrice = System.getProperty("standin.price", s.defaultPrice);
        for (String name : System.getProperties().stringPropertyNames()) {
            String value = System.getProperty(name);
            if (name.startsWith("standin.init.")) {
                s.init.put(name.substring("standin.init.".length()), parseValue(value));
            } else if (name.startsWith("standin.user.")) {
                s.user.put(name.substring("standin.user.".length()), value);
            }
        }
        return s;
    }

    /** JSON lists, objects and numbers are kept as JSON; anything else is a string. */
    static Object parseValue(String value) {
        String v = value.trim();
        if (v.startsWith("[") || v.startsWith("{") || v.matches("-?\\d+")) {
            try {
                JsonElement e = JsonParser.parseString(v);
                return e;
            } catch (RuntimeException ignored) {
                // not JSON: keep the text
            }
        }
        return value;
    }

    public static Map<String, Object> channel(String id, String classifyId, String name) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("p_classify_id", classifyId);
        c.put("name", name);
        return c;
    }

    public String priceOf(String productId) {
        return prices.getOrDefault(productId, defaultPrice);
    }
}
