/*
 * Stand-in for the SDK's game-platform backend, for runs and tests only: the small web pages
 * StandInServer serves for the SDK's WebViews and browser links (web pay page, VIP pages,
 * survey, customer service, terms, privacy, fan page). Pages call the SDK through the JavaScript
 * bridge object `h5` (the name VipNoticeDialog registers; HhPayActivity's WebViewJsInterface has
 * success(msg, price), fail(msg), googlePlay(money, productId)).
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

class Pages {

    private final StandInServer server;

    Pages(StandInServer server) {
        this.server = server;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static StandInServer.Raw page(String title, String body) {
        return new StandInServer.Raw("text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head>"
                + "<body style=\"font-family:sans-serif\"><h2>" + esc(title) + "</h2>" + body + "</body></html>");
    }

    private static String table(Map<String, String> params) {
        StringBuilder sb = new StringBuilder("<table>");
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append("<tr><td>").append(esc(e.getKey())).append("</td><td>").append(esc(e.getValue())).append("</td></tr>");
        }
        return sb.append("</table>").toString();
    }

    /** URL_GFFQ: the web pay page for an order (signed with the common sign). */
    Object payPage(StandInServer.Call c) {
        Store.Order o = server.store().order(c.p("orderid"));
        if (o == null) {
            return page("Payment", "<p id=\"msg\">Order " + esc(c.p("orderid")) + " does not exist.</p>"
                    + "<button onclick=\"h5.fail('order does not exist')\">Back</button>");
        }
        String js = "<script>"
                + "function show(t){document.getElementById('msg').textContent=t;}"
                + "function pay(){var x=new XMLHttpRequest();x.open('POST','/web/pay/confirm');"
                + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                + "x.onload=function(){var r=JSON.parse(x.responseText);show(r.message);"
                + "if(r.code==200){h5.success(r.message,r.data.money);}else{h5.fail(r.message);}};"
                + "x.send('orderid=" + esc(o.orderId) + "&appid=" + esc(c.p("appid")) + "&time=" + esc(c.p("time"))
                + "&sign=" + esc(c.p("sign")) + "');}"
                + "</script>";
        String state = o.payStatus == 1 ? "paid" : "unpaid";
        return page("Payment", js + "<p>Order " + esc(o.orderId) + " for " + esc(o.uname) + ": " + esc(o.productId)
                + ", " + esc(o.money) + " " + esc(o.currency) + " (" + state + ")</p><p id=\"msg\"></p>"
                + "<button id=\"pay\" onclick=\"pay()\">Pay " + esc(o.money) + "</button> "
                + "<button id=\"google\" onclick=\"h5.googlePlay('" + esc(o.money) + "','" + esc(o.productId)
                + "')\">Google Play</button> "
                + "<button id=\"cancel\" onclick=\"h5.fail('cancelled')\">Cancel</button>");
    }

    /** vip_url?k=base64(role_id=..&uid=..&phpsessid=..&time=..&sign=..&...), as API.goHhVipPage builds it. */
    private Map<String, String> vipParams(StandInServer.Call c) {
        Map<String, String> p = new LinkedHashMap<>();
        String text;
        try {
            text = new String(Base64.getDecoder().decode(c.p("k").replace(' ', '+')), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new StandInServer.Fail(400, "Invalid VIP link");
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Settings s = server.settings();
        if (!s.appId.equals(p.get("package_id")) || !StandInServer.md5(s.appKey + p.get("time")).equals(p.get("sign"))) {
            throw new StandInServer.Fail(400, "SIGN ERROR");
        }
        return p;
    }

    private Store.Account vipUser(Map<String, String> p) {
        Store.Session session = server.store().sessions.get(p.getOrDefault("phpsessid", ""));
        Store.Account a = session == null || session.uid == null ? null : server.store().accountByUid(session.uid);
        if (a == null || !a.uid.equals(p.get("uid"))) {
            throw new StandInServer.Fail(401, "Login expired, please log in again");
        }
        return a;
    }

    Object vipPage(StandInServer.Call c) {
        Map<String, String> p = vipParams(c);
        Store.Account a = vipUser(p);
        return page("VIP service", "<p>Account " + esc(a.uname) + " (uid " + esc(a.uid) + "), role "
                + esc(p.getOrDefault("role_name", "")) + " on server " + esc(p.getOrDefault("server_name", ""))
                + ", VIP state " + esc(a.doneVip) + "</p>"
                + "<form method=\"post\" action=\"/web/vip/submit\"><input type=\"hidden\" name=\"k\" value=\""
                + esc(c.p("k")) + "\">Email <input name=\"email\" value=\"" + esc(a.vipForm.getOrDefault("email", ""))
                + "\"> Phone <input name=\"mobile\" value=\"" + esc(a.vipForm.getOrDefault("mobile", ""))
                + "\"> <button>Submit</button></form>");
    }

    Object vipSubmit(StandInServer.Call c) {
        Map<String, String> p = vipParams(c);
        Store.Account a = vipUser(p);
        if (c.p("email").isEmpty() && c.p("mobile").isEmpty()) {
            throw new StandInServer.Fail(400, "Please enter an email or a phone number");
        }
        a.vipForm.put("role_id", p.getOrDefault("role_id", ""));
        a.vipForm.put("email", c.p("email"));
        a.vipForm.put("mobile", c.p("mobile"));
        return page("VIP service", "<p id=\"msg\">Thank you, " + esc(a.uname) + ". Our VIP team will contact you.</p>");
    }

    /** vip_show_url: the notice shown in VipNoticeDialog; its button opens the VIP page through h5.goVipPage(). */
    Object vipShowPage(StandInServer.Call c) {
        return page("VIP privileges", "<p>Dear " + esc(c.p("username")) + " (uid " + esc(c.p("uid"))
                + "), you are invited to our VIP service.</p>"
                + "<button id=\"go\" onclick=\"h5.goVipPage()\">Learn more</button>");
    }

    private Store.Account surveyUser(StandInServer.Call c) {
        Store.Account a = server.store().accountByUid(c.p("uid"));
        if (a == null) {
            throw new StandInServer.Fail(400, "Account does not exist");
        }
        return a;
    }

    Object surveyPage(StandInServer.Call c) {
        Store.Account a = surveyUser(c);
        if (a.doneSurvey) {
            return page("Survey", "<p id=\"msg\">You have already answered the survey. Thank you!</p>");
        }
        return page("Survey", "<form method=\"post\" action=\"/web/survey/submit\"><input type=\"hidden\" name=\"uid\" value=\""
                + esc(a.uid) + "\"><p>How do you like the game?</p>"
                + "<label><input type=\"radio\" name=\"answer\" value=\"good\" checked> Good</label> "
                + "<label><input type=\"radio\" name=\"answer\" value=\"bad\"> Not good</label> "
                + "<button>Submit</button></form>");
    }

    Object surveySubmit(StandInServer.Call c) {
        Store.Account a = surveyUser(c);
        a.doneSurvey = true;
        return page("Survey", "<p id=\"msg\">Thank you for your answer (" + esc(c.p("answer")) + ").</p>");
    }

    /** Customer service, terms, privacy and fan page: the title and what the SDK sent along. */
    Object infoPage(StandInServer.Call c, String title) {
        Store.Account a = server.store().accountByUid(c.p("uid"));
        String who = a == null ? "" : "<p>Account " + esc(a.uname) + " (uid " + esc(a.uid) + ")</p>";
        return page(title, "<p>" + esc(title) + " of app " + esc(server.settings().appId) + ".</p>" + who
                + (c.params.isEmpty() ? "" : table(c.params)));
    }
}
