/*
 * Stand-in for the SDK's game-platform backend, for runs and tests only: the in-memory state of
 * StandInServer (accounts, sessions, verification codes, orders, messages, gifts, recorded log
 * events and the request log). Tests read and change it through the accessors below.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Store {

    /** One platform account. type: "1" name+password, "2" guest, "3" Facebook, "4" Google, else the channel id. */
    public static class Account {
        public String uid;
        public String uname;
        public String password;
        public String type;
        public String device = "";
        public boolean disabled;
        public boolean deleted;
        public String phone = "";
        public String phoneCountry = "";
        public String email = "";
        /** Third-party identities: channel id to openid. */
        public final Map<String, String> thirdIds = new LinkedHashMap<>();
        public String doneVip;
        public String vipSecPop;
        public String vipPopRule;
        public String realNameSwt;
        public String realNameFirstPop;
        public boolean realNameVerified;
        public boolean doneSurvey;
        /** VIP form (role_id, email, mobile) and role data from game events. */
        public final Map<String, String> vipForm = new LinkedHashMap<>();
        public final Map<String, String> role = new LinkedHashMap<>();

        /** Guests are "not upgraded" until they get a name+password or a third-party identity. */
        public String upgrade() {
            return "2".equals(type) ? "0" : "1";
        }

        @Override
        public String toString() {
            return "Account{uid=" + uid + ", uname=" + uname + ", type=" + type + ", disabled=" + disabled
                    + ", deleted=" + deleted + ", phone=" + phone + ", email=" + email + ", thirdIds=" + thirdIds + "}";
        }
    }

    /** A sessionid token. uid is null for the anonymous session handed out by init. */
    public static class Session {
        public String token;
        public String uid;
        /** "init", "login" or "reset" (forgot-password flow). */
        public String kind;
        public boolean codeVerified;
        public long createdAt = System.currentTimeMillis();
    }

    /** A verification code "sent" by SMS or mail. */
    public static class Code {
        public String purpose;
        public String uid;
        public String target;
        public String code;
        public boolean used;

        @Override
        public String toString() {
            return purpose + " " + target + " " + code + (used ? " (used)" : "");
        }
    }

    public static class Order {
        public String orderId;
        public String uid;
        public String uname;
        public String productId;
        public String cpProductId;
        public String cpOrderId;
        public String money;
        public String currency;
        public String serverId;
        public String roleId;
        public String roleName;
        /** 0 unpaid, 1 paid. */
        public int payStatus;
        /** 1 once the goods were handed to the game server. */
        public int cpSendStatus;
        public String purchaseData = "";

        @Override
        public String toString() {
            return "Order{" + orderId + ", uid=" + uid + ", product=" + productId + ", money=" + money
                    + ", pay_status=" + payStatus + ", cp_send_status=" + cpSendStatus + "}";
        }
    }

    public static class Message {
        public String id;
        public String uid;
        public String content;
        /** true: shown as a pop-up after login; false: listed in the message centre. */
        public boolean pop;
        public boolean read;
    }

    public static class Gift {
        public String id;
        public String name;
        public String remark;
        public int remain;
        public String limitUsetime;
        public String icon = "";
        /** uid to the key that user received. */
        public final Map<String, String> keys = new LinkedHashMap<>();
    }

    /** A log event: kind is the log path ("t-sdk", "t-bug", "t-referrer", "ta", "ta-set", ...). */
    public static class Event {
        public String kind;
        public String name;
        public Map<String, String> params;

        @Override
        public String toString() {
            return kind + ":" + name;
        }
    }

    /** One request as received, with the reply that was sent. */
    public static class Request {
        public String method;
        public String path;
        public Map<String, String> params;
        public int status;
        public String reply;

        @Override
        public String toString() {
            return method + " " + path + " " + params + " -> " + status;
        }
    }

    private final Random random = new Random();
    private int nextUid = 100001;
    private int nextOrder = 1;
    private int nextMessage = 1;

    final List<Account> accounts = new ArrayList<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final List<Code> codes = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<Gift> gifts = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    final List<Request> requests = new ArrayList<>();

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    public synchronized List<Message> messages() {
        return new ArrayList<>(messages);
    }

    public synchronized List<Gift> gifts() {
        return new ArrayList<>(gifts);
    }

    public synchronized List<Event> events() {
        return new ArrayList<>(events);
    }

    public synchronized List<Code> codes() {
        return new ArrayList<>(codes);
    }

    public synchronized List<Session> sessions() {
        return new ArrayList<>(sessions.values());
    }

    public synchronized List<Request> requests() {
        return Collections.unmodifiableList(new ArrayList<>(requests));
    }

    /** Live (not deleted) account by name, or null. */
    public synchronized Account account(String uname) {
        for (Account a : accounts) {
            if (!a.deleted && a.uname.equals(uname)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account accountByUid(String uid) {
        for (Account a : accounts) {
            if (!a.deleted && a.uid.equals(uid)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account accountByThirdId(String channel, String openid) {
        for (Account a : accounts) {
            if (!a.deleted && openid.equals(a.thirdIds.get(channel))) {
                return a;
            }
        }
        return null;
    }

    public synchronized Order order(String orderId) {
        for (Order o : orders) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    /** The newest code issued to a phone number or mail address (or VN mobile), or null. */
    public synchronized String lastCode(String target) {
        for (int i = codes.size() - 1; i >= 0; i--) {
            if (codes.get(i).target.equals(target)) {
                return codes.get(i).code;
            }
        }
        return null;
    }

    /** Creates an account; the user defaults come from the server settings. */
    public synchronized Account addAccount(String uname, String password, String type, Map<String, String> userDefaults) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.uname = uname == null ? "guest" + a.uid : uname;
        a.password = password;
        a.type = type;
        a.doneVip = userDefaults.getOrDefault("done_vip", "0");
        a.vipSecPop = userDefaults.getOrDefault("vip_sec_pop", "0");
        a.vipPopRule = userDefaults.getOrDefault("vip_pop_rule", "0");
        a.realNameSwt = userDefaults.getOrDefault("real_name_swt", "0");
        a.realNameFirstPop = userDefaults.getOrDefault("real_name_first_pop", "1800");
        accounts.add(a);
        return a;
    }

    public synchronized Session newSession(String uid, String kind) {
        Session s = new Session();
        s.token = UUID.randomUUID().toString().replace("-", "");
        s.uid = uid;
        s.kind = kind;
        sessions.put(s.token, s);
        return s;
    }

    public synchronized Code newCode(String purpose, String uid, String target) {
        Code c = new Code();
        c.purpose = purpose;
        c.uid = uid;
        c.target = target;
        c.code = String.format("%06d", random.nextInt(1000000));
        codes.add(c);
        return c;
    }

    /** Marks and returns the newest unused code of this purpose for uid/target that matches, or null. */
    public synchronized Code useCode(String purpose, String uid, String target, String given) {
        for (int i = codes.size() - 1; i >= 0; i--) {
            Code c = codes.get(i);
            if (c.purpose.equals(purpose) && !c.used && (uid == null || uid.equals(c.uid))
                    && (target == null || target.equals(c.target))) {
                if (!c.code.equals(given)) {
                    return null;
                }
                c.used = true;
                return c;
            }
        }
        return null;
    }

    public synchronized Order newOrder() {
        Order o = new Order();
        o.orderId = String.format("SO%d%05d", System.currentTimeMillis() / 1000, nextOrder++);
        orders.add(o);
        return o;
    }

    public synchronized Message addMessage(String uid, String content, boolean pop) {
        Message m = new Message();
        m.id = String.valueOf(nextMessage++);
        m.uid = uid;
        m.content = content;
        m.pop = pop;
        messages.add(m);
        return m;
    }

    public synchronized Gift addGift(String id, String name, String remark, int remain, String limitUsetime) {
        Gift g = new Gift();
        g.id = id;
        g.name = name;
        g.remark = remark;
        g.remain = remain;
        g.limitUsetime = limitUsetime;
        gifts.add(g);
        return g;
    }

    public synchronized String randomText(int length) {
        String chars = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
