/*
 * Stand-in for the app's own backend (not the real server): the in-memory state it keeps, loaded from
 * stubs/server/seed.json, whose keys are the field names. Times are epoch milliseconds; the
 * seed may write them as "yyyy-MM-dd HH:mm:ss".
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class State {
    static class Level { String wRate, wkRate, hkPro, hkRate, ldhkRate, xeRate, WKStr, YKStr; }

    static class Config {
        String base, productShort, insuranceUrl, applyUrl, zhifutype, vipLevelUpType, addService;
        BigDecimal upCost, hjMoney, bjMoney, tuiguanCost, jhMoney, scoreCost, minTopup, maxTopup, shareRate;
        long withdrawDelayMs;
        Map<String, Level> levels = new LinkedHashMap<>();
        Map<String, String[]> pages = new LinkedHashMap<>(); // id -> {title, text}
    }

    static class Customer {
        String customerNum, merchantId, phone, name, idCard, headUrl = "", freezeStatus = "10A";
        String isTuiguang = "0", isYangka = "0", tradePassword = "", referrer, agent, agentNo;
        String bankAccount = "", bankCode = "";
        int level = 1;
        long registerTime, realNameTime;
        BigDecimal commission = BigDecimal.ZERO, balance = BigDecimal.ZERO;
        Map<String, String> notify = new LinkedHashMap<>(), images = new LinkedHashMap<>();
    }

    static class Code { String id, owner, usedBy, level; long usedAt; }

    static class Card {
        String id, owner, number, bank, holder, phone, cvn, expdate, billDay, limit, singleLimit, status = "10B";
        int repayDay;
        List<String> opened = new ArrayList<>();
    }

    static class Channel { String acqcode, channelName, rate, remark, limit, t0date, isluodi, family, type, category; }

    static class Item {
        String id, type, status = "10A", code = "", city = "", industry = "", industryName = "";
        int group;
        BigDecimal money, toMoney;
        long time;
    }

    static class Plan {
        String id, owner, cardId, cardNo, acqcode, type, big, status = "10A";
        BigDecimal planAmt, cbAmt, fee, timesFee, rate, perFee;
        BigDecimal saled = BigDecimal.ZERO, payed = BigDecimal.ZERO, fred = BigDecimal.ZERO, numed = BigDecimal.ZERO,
                refunded = BigDecimal.ZERO;
        String perDay;
        long start, end, created;
        List<Item> items = new ArrayList<>();
    }

    static class Order { String id, owner, kind, payType, status = "UNPAID", detail; int level; BigDecimal fen; long created, paidAt; }

    static class Ledger { String id, owner, moneyType, status, source, tradeType; BigDecimal amount; long time; }

    static class Withdrawal { String id, owner, bankAccount, bankName, status; BigDecimal money; long time; }

    static class Repay { String owner, cardNo, bankName, status; BigDecimal amount; long time; }

    static class Notice { String title, content; long time; }

    static class Banner { String image, link; }

    static class Bank { String code, name; List<String> bins = new ArrayList<>(); }

    static class Land { String no, name, province = "*", city = "*", acq = "*", big = "*"; }

    static class Terminal { String owner, snNo, terminalNo, name; }

    static class Apply { String owner, type, name, product, fenRun, trxAmt, status; long time; }

    static class Eval { String id, owner, card, name; BigDecimal fee; long time; }

    static class Sms { String serial, phone, code, purpose, card; long expires; boolean used; }

    Config config = new Config();
    long seq = 1000;
    List<Customer> customers = new ArrayList<>();
    List<Code> codes = new ArrayList<>();
    List<Card> cards = new ArrayList<>();
    List<Channel> channels = new ArrayList<>();
    List<Plan> plans = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<Ledger> ledger = new ArrayList<>();
    List<Withdrawal> withdrawals = new ArrayList<>();
    List<Repay> repays = new ArrayList<>();
    List<Notice> notices = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    List<Bank> banks = new ArrayList<>();
    List<Land> landing = new ArrayList<>();
    List<Terminal> terminals = new ArrayList<>();
    List<Apply> applies = new ArrayList<>();
    List<Eval> evals = new ArrayList<>();
    List<Sms> sms = new ArrayList<>();

    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /** Longs in the seed may be numbers or "yyyy-MM-dd HH:mm:ss" text. */
    static State load(Reader in) {
        TypeAdapter<Long> time = new TypeAdapter<Long>() {
            @Override public void write(JsonWriter out, Long v) throws IOException { out.value(v); }
            @Override public Long read(JsonReader r) throws IOException {
                if (r.peek() == JsonToken.NUMBER) return r.nextLong();
                String s = r.nextString();
                try { return new SimpleDateFormat(TIME).parse(s).getTime(); }
                catch (java.text.ParseException e) { throw new IOException("bad time " + s); }
            }
        };
        Gson gson = new GsonBuilder().registerTypeAdapter(long.class, time).registerTypeAdapter(Long.class, time).create();
        return gson.fromJson(in, State.class);
    }

    String next() { return String.valueOf(++seq); }

    Customer byNum(String n) { for (Customer c : customers) if (c.customerNum.equals(n)) return c; return null; }
    Customer byMid(String n) { for (Customer c : customers) if (c.merchantId.equals(n)) return c; return null; }
    Customer byPhone(String n) { for (Customer c : customers) if (c.phone.equals(n)) return c; return null; }
    Customer byAgent(String n) { for (Customer c : customers) if (n != null && n.equals(c.agentNo)) return c; return null; }
    /** Field 42 of agent screens may carry an agentNo or (isAgent=false) a customer number. */
    Customer byNumOrAgent(String n) { Customer c = byNum(n); return c != null ? c : byAgent(n); }

    Card card(String id) { for (Card c : cards) if (c.id.equals(id)) return c; return null; }
    Card card(Customer o, String number) {
        for (Card c : cards) if (c.owner.equals(o.customerNum) && c.number.equals(number)) return c;
        return null;
    }
    List<Card> cards(Customer o) {
        List<Card> l = new ArrayList<>();
        for (Card c : cards) if (c.owner.equals(o.customerNum)) l.add(c);
        return l;
    }
    Channel channel(String acq) { for (Channel c : channels) if (c.acqcode.equals(acq)) return c; return null; }
    Plan plan(String id) { for (Plan p : plans) if (p.id.equals(id)) return p; return null; }
    Order order(String id) { for (Order o : orders) if (o.id.equals(id)) return o; return null; }
    Code code(String id) { for (Code c : codes) if (c.id.equals(id)) return c; return null; }
    Sms sms(String serial) { for (Sms s : sms) if (s.serial.equals(serial)) return s; return null; }

    Bank bankByBin(String number) {
        Bank best = null; int len = 0;
        for (Bank b : banks) for (String bin : b.bins)
            if (number.startsWith(bin) && bin.length() > len) { best = b; len = bin.length(); }
        return best;
    }
    String bankName(String code) { for (Bank b : banks) if (b.code.equals(code)) return b.name; return code; }

    Level level(Customer c) {
        Level l = config.levels.get(String.valueOf(c.level));
        return l != null ? l : config.levels.get("1");
    }

    /** Money drawn into a closed plan's reserve and not yet repaid: the repayment gold (还款金). */
    static BigDecimal gold(Plan p) {
        if (!p.status.equals("10C") && !p.status.equals("10D") && !p.status.equals("10E")) return BigDecimal.ZERO;
        BigDecimal g = p.saled.subtract(p.fred).subtract(p.payed).subtract(p.numed).subtract(p.refunded);
        return g.signum() > 0 ? g : BigDecimal.ZERO;
    }

    /** Direct referrals of a customer. */
    List<Customer> referred(Customer c) {
        List<Customer> l = new ArrayList<>();
        for (Customer x : customers) if (c.customerNum.equals(x.referrer)) l.add(x);
        return l;
    }

    /** Members of an agent: direct ones (their agent is agentNo) and, below sub-agents, indirect ones. */
    void team(String agentNo, List<Customer> direct, List<Customer> indirect, boolean top) {
        for (Customer x : customers) {
            if (!agentNo.equals(x.agent) || agentNo.equals(x.agentNo)) continue;
            (top ? direct : indirect).add(x);
            if (x.agentNo != null) team(x.agentNo, indirect, indirect, false);
        }
    }
}
