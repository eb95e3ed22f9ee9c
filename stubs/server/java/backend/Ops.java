/*
 * Stand-in for the app's own backend (not the real server): one method per processing code (field 3),
 * answering from and updating the in-memory State as the app's requests and replies imply. Every reply value is a
 * string; JSON payloads are JSON text inside the string. Field 39 is the result code.
 */
package backend;

import backend.State.*;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;

/**
 * Answers each request map by its field 3: handle sends it to one method per code, and an unknown
 * code gives result 12 in field 39. The handlers read and change the shared State in place, so the
 * order of calls matters. For example, a card is bound through 490007 and then 490008, using the
 * SMS serial and code, and a channel must be opened on it before 190210 accepts a plan, which
 * advances only when settle is called with a time. Failed checks throw Fail with a result code,
 * which handle turns into a reply, adding defaults for 691001, 390081 and 190996.
 */
class Ops {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String PROFILE_CODE = "999001", TRADES_CODE = "691010";
    static final BigDecimal HUNDRED = new BigDecimal(100);
    final State s;
    final Random random = new Random();

    Ops(State s) { this.s = s; }

    // ---------------------------------------------------------------- helpers

    static Map<String, String> reply(String code) { Map<String, String> r = new LinkedHashMap<>(); r.put("39", code); return r; }
    static Map<String, String> ok() { return reply("00"); }
    /** A success reply with the given fields; non-string values become JSON text. */
    static Map<String, String> ok(Object... kv) {
        Map<String, String> r = ok();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1] instanceof String ? (String) kv[i + 1] : json(kv[i + 1]));
        return r;
    }
    static String json(Object o) { return GSON.toJson(o); }
    static String m(BigDecimal v) { return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP).toPlainString(); }
    static Map<String, Object> t(long ms) { return Collections.singletonMap("time", (Object) ms); }
    static String fmt(long ms, String p) { return ms == 0 ? "" : new SimpleDateFormat(p).format(new Date(ms)); }
    static boolean empty(String v) { return v == null || v.isEmpty() || v.equals("null"); }
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }
    static BigDecimal num(String v) {
        try { return empty(v) ? null : new BigDecimal(v.trim()); } catch (NumberFormatException e) { return null; }
    }
    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
    static class Fail extends RuntimeException { final String code; Fail(String c) { super(c); code = c; } }
    static <T> T need(T v, String code) { if (v == null) throw new Fail(code); return v; }
    static void check(boolean ok, String code) { if (!ok) throw new Fail(code); }

    Map<String, String> handle(Map<String, String> q) {
        String code = q.get("3");
        try {
            switch (code == null ? "" : code) {
                case "690001": return unconsumed(q);
                case "190103": return notices();
                case "190108": return banners();
                case "190112": return commission(q);
                case "520101": return applyUrl(q);
                case "190209": return totals();
                case "190109": return rates();
                case "691007": return levelTexts();
                case "691001": return userDetail(q);
                case "691003": return notifyGet(q);
                case "691006": return notifySet(q);
                case "190932": return cardList(q);
                case "190520": return unbind(q);
                case "490007": return bindSms(q);
                case "490008": return bind(q);
                case "690030": return cardDays(q);
                case "690031": return settleCard(q);
                case "690013": return bin(q);
                case "390013": return channels(q);
                case "390021": return openings(q);
                case "193000": return quote(q, true);
                case "390048": return quote(q, false);
                case "690002": return customQuote(q);
                case "190210": return submitPlan(q);
                case "190212": return planList(q);
                case "190213": return planItems(q);
                case "190214": return planSwitch(q);
                case "191200": return planResume(q);
                case "490006": return landing(q);
                case "190211": return redeem(q);
                case "390081": return agentCodes(q);
                case "390006": return issueCodes(q);
                case "190996": return dashboard(q);
                case "190126": return teamList(q);
                case "190114": return customers(q);
                case "190115": return userList(q);
                case "190125": return ledger(q, false);
                case "190152": return ledger(q, true);
                case "190151": return ledgerDetail(q);
                case "190888": return withdraw(q);
                case "691002": return withdrawals(q);
                case "690034": return applyRecords(q);
                case TRADES_CODE: return trades(q);
                case "190111": return order(q);
                case "190960": return collect(q);
                case "390089": return balance(q);
                case "390090": return withdrawBalance(q);
                case "691005": return gold(q);
                case "390007": return spendGold(q);
                case "390008": return repayRecords(q);
                case "690024": return evalSms(q);
                case "690025": return evaluate(q);
                case "390033": return terminals(q);
                case "390035": return huabeiOrder(q);
                case PROFILE_CODE: return profileReply(q);
                case "999002": return realName(q);
                case "999003": return cardCollect(q);
                default: return reply("12");
            }
        } catch (Fail f) {
            Map<String, String> r = reply(f.code);
            if ("691001".equals(code)) for (String k : new String[]{"45", "46", "47", "6"}) r.put(k, "0");
            if ("390081".equals(code)) r.put("57", "[]");
            if ("190996".equals(code)) for (String k : new String[]{"45", "46", "47"}) r.put(k, "[]");
            return r;
        }
    }

    Customer cust(String num) { return need(s.byNum(num), "14"); }

    // ---------------------------------------------------------------- home, profile, configuration

    Map<String, String> unconsumed(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        Map<String, String> r = ok();
        List<Plan> ps = new ArrayList<>();
        for (Plan p : s.plans) if (p.owner.equals(c.customerNum) && p.status.equals("10D")) ps.add(p);
        ps.sort(Comparator.comparingLong(p -> p.created));
        for (Plan p : ps) {
            boolean repaid = false;
            for (Item i : p.items) {
                if (i.type.equals("payment") && i.status.equals("10B")) repaid = true;
                if (repaid && i.type.equals("sale") && i.status.equals("10D")) {
                    r.put("8", m(i.money));
                    r.put("57", reason(i.code));
                    return r;
                }
            }
        }
        return r;
    }

    static String reason(String code) {
        return "14".equals(code) ? "信用卡已解绑" : "57".equals(code) ? "通道未开通" : "51".equals(code) ? "信用卡额度不足"
                : "交易失败(" + code + ")";
    }

    Map<String, String> notices() {
        List<Notice> ns = new ArrayList<>(s.notices);
        ns.sort((a, b) -> Long.compare(b.time, a.time));
        List<Object> l = new ArrayList<>();
        for (Notice n : ns) l.add(obj("updateDateStr", fmt(n.time, State.TIME), "title", n.title, "content", n.content));
        return ok("60", l);
    }

    Map<String, String> banners() {
        List<Object> l = new ArrayList<>();
        for (Banner b : s.banners) l.add(obj("singleNo", b.image, "orderPaymentId", b.link == null ? "" : b.link));
        return ok("57", l);
    }

    Map<String, String> commission(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        return ok("57", Collections.singletonList(obj("totalMoney", m(c.commission), "level", "" + c.level)), "50", s.config.insuranceUrl);
    }

    Map<String, String> applyUrl(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        return ok("38", s.config.applyUrl + (s.config.applyUrl.contains("?") ? "&" : "?") + "merchantNo=" + c.customerNum);
    }

    Map<String, String> totals() {
        BigDecimal shares = BigDecimal.ZERO, upgrades = BigDecimal.ZERO;
        for (Ledger l : s.ledger) if (!l.moneyType.equals("10B")) shares = shares.add(l.amount);
        for (Order o : s.orders) if (o.kind.equals("M") && o.status.equals("PAID")) upgrades = upgrades.add(o.fen.divide(HUNDRED));
        return ok("40", m(shares), "41", m(upgrades));
    }

    Map<String, String> rates() {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 1; i <= 3; i++) {
            Level l = s.config.levels.get("" + i);
            o.put("l" + i + "wRate", l.wRate);
            o.put("l" + i + "wkRate", l.wkRate);
        }
        return ok("57", Collections.singletonList(o));
    }

    Map<String, String> levelTexts() {
        Map<String, Object> o = new LinkedHashMap<>();
        for (Map.Entry<String, Level> e : s.config.levels.entrySet())
            o.put(e.getKey(), obj("WKStr", e.getValue().WKStr, "YKStr", e.getValue().YKStr));
        return ok("57", o);
    }

    Map<String, String> userDetail(Map<String, String> q) {
        Customer c = need(s.byPhone(q.get("42")), "14");
        BigDecimal out = BigDecimal.ZERO, upkeep = BigDecimal.ZERO, nocard = BigDecimal.ZERO;
        for (Withdrawal w : s.withdrawals)
            if (w.owner.equals(c.customerNum) && (w.status.equals("10B") || w.status.equals("10C"))) out = out.add(w.money);
        for (Plan p : s.plans) if (p.owner.equals(c.customerNum)) upkeep = upkeep.add(p.saled);
        for (Order o : s.orders)
            if (o.owner.equals(c.customerNum) && o.kind.equals("Q") && o.status.equals("PAID")) nocard = nocard.add(o.fen.divide(HUNDRED));
        Level l = s.level(c);
        Map<String, String> r = ok();
        r.put("45", m(out));
        r.put("46", m(upkeep));
        r.put("47", m(nocard));
        r.put("6", "" + s.referred(c).size());
        r.put("57", json(obj("merchantNo", c.customerNum, "name", c.name, "phone", c.phone, "level", "" + c.level,
                "registerTime", fmt(c.registerTime, State.TIME), "time", fmt(c.realNameTime, State.TIME),
                "status", c.freezeStatus, "hkPro", l.hkPro, "hkRate", l.hkRate, "ldhkRate", l.ldhkRate,
                "xeRate", l.xeRate, "headUrl", c.headUrl)));
        return r;
    }

    static final List<String> NOTIFY = Arrays.asList("HKDAY", "FAILED", "PAY", "TX", "HK");

    Map<String, String> notifyGet(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : NOTIFY) o.put(k, c.notify.getOrDefault(k, "10B"));
        return ok("41", o);
    }

    Map<String, String> notifySet(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        String v = q.get("43");
        check(NOTIFY.contains(q.get("40")) && ("10A".equals(v) || "10B".equals(v)), "30");
        c.notify.put(q.get("40"), v);
        return ok();
    }

    // ---------------------------------------------------------------- cards and channels

    Map<String, Object> cardJson(Card k) {
        Bank b = s.bankByBin(k.number);
        return obj("ID", k.id, "BANK_ACCOUNT", k.number, "BANK_NAME", k.bank, "short_cn_name", b != null ? b.name : s.bankName(k.bank),
                "BANK_ACCOUNT_NAME", k.holder, "BANK_PHONE", k.phone, "BILL_DAY", k.billDay, "REPAYMENT_DAY", k.repayDay,
                "LIMIT_MONEY", k.limit, "singleLimit", k.singleLimit, "cvn", k.cvn, "expdate", k.expdate,
                "INCREASE_LIMIT_STATUS", k.status);
    }

    Map<String, String> cardList(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        List<Object> l = new ArrayList<>();
        for (Card k : s.cards(c)) l.add(cardJson(k));
        return ok("57", l);
    }

    static boolean running(Plan p) { return p.status.equals("10A") || p.status.equals("10B"); }

    Map<String, String> unbind(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        Card k = need(s.card(c, String.valueOf(q.get("8"))), "14");
        for (Plan p : s.plans) check(!(p.cardId.equals(k.id) && running(p)), "57");
        s.cards.remove(k);
        return ok();
    }

    /** 490007/490008 name the customer by merchantId in 50 (channel opening) or 43 (new card). */
    Customer bindCustomer(Map<String, String> q) {
        Customer c = s.byMid(String.valueOf(q.get("50")));
        return c != null ? c : need(s.byMid(String.valueOf(q.get("43"))), "14");
    }

    Map<String, String> bindSms(Map<String, String> q) {
        Customer c = bindCustomer(q);
        String number = q.get("41"), phone = q.get("46");
        check(!empty(number) && number.length() >= 12 && !empty(phone), "30");
        if ("0".equals(q.get("37")) || empty(q.get("37"))) {
            check(c.freezeStatus.equals("10B"), "57");
            check(s.card(c, number) == null, "94");
        } else {
            Card k = need(s.card(q.get("37")), "14");
            check(k.owner.equals(c.customerNum), "14");
        }
        return ok("31", sendSms(phone, "bind", number).serial);
    }

    Sms sendSms(String phone, String purpose, String card) {
        Sms m = new Sms();
        m.serial = purpose.substring(0, 1).toUpperCase() + s.next();
        m.phone = phone;
        m.purpose = purpose;
        m.card = card;
        m.code = String.format("%06d", random.nextInt(1000000));
        m.expires = System.currentTimeMillis() + 30 * 60_000L;
        s.sms.add(m);
        System.out.println("[backend] SMS to " + phone + " (" + m.serial + "): " + m.code);
        return m;
    }

    void verifySms(String serial, String code, String purpose, String card) {
        Sms m = s.sms(String.valueOf(serial));
        check(m != null && !m.used && m.purpose.equals(purpose) && m.code.equals(code) && m.card.equals(card)
                && m.expires >= System.currentTimeMillis(), "X1");
        m.used = true;
    }

    Map<String, String> bind(Map<String, String> q) {
        Customer c = bindCustomer(q);
        String number = String.valueOf(q.get("45")), id = q.get("37");
        Map<String, String> r = ok();
        if ("0".equals(id) || empty(id)) {
            check(c.freezeStatus.equals("10B"), "57");
            check(s.card(c, number) == null, "94");
            int bill, repay;
            try { bill = Integer.parseInt(q.get("6").trim()); repay = Integer.parseInt(q.get("7").trim()); }
            catch (RuntimeException e) { throw new Fail("30"); }
            check(bill >= 1 && bill <= 31 && repay >= 1 && repay <= 31 && num(q.get("5")) != null, "30");
            verifySms(q.get("31"), q.get("41"), "bind", number);
            Card k = new Card();
            Bank b = s.bankByBin(number);
            k.id = s.next();
            k.owner = c.customerNum;
            k.number = number;
            k.bank = b != null ? b.code : "";
            k.holder = c.name;
            k.phone = q.get("46");
            k.expdate = q.get("47");
            k.cvn = q.get("48");
            k.billDay = "" + bill;
            k.repayDay = repay;
            k.limit = q.get("5").trim();
            k.singleLimit = k.limit;
            s.cards.add(k);
        } else {
            Card k = need(s.card(id), "14");
            check(k.owner.equals(c.customerNum), "14");
            Channel ch = need(s.channel(String.valueOf(q.get("49"))), "14");
            if (ch.category.equals("0") || !empty(q.get("41"))) verifySms(q.get("31"), q.get("41"), "bind", k.number);
            if (!k.opened.contains(ch.acqcode)) k.opened.add(ch.acqcode);
            r.put("38", "00");
        }
        return r;
    }

    Map<String, String> cardDays(Map<String, String> q) {
        Card k = need(s.card(String.valueOf(q.get("5"))), "14");
        int bill, repay;
        try { bill = Integer.parseInt(q.get("6").trim()); repay = Integer.parseInt(q.get("7").trim()); }
        catch (RuntimeException e) { throw new Fail("30"); }
        check(bill >= 1 && bill <= 31 && repay >= 1 && repay <= 31, "30");
        k.billDay = "" + bill;
        k.repayDay = repay;
        if (num(q.get("8")) != null) k.limit = q.get("8").trim();
        return ok();
    }

    Map<String, String> settleCard(Map<String, String> q) {
        Customer c = need(s.byMid(String.valueOf(q.get("41"))), "14");
        check(!empty(q.get("42")) && q.get("42").length() >= 12, "30");
        c.bankAccount = q.get("42");
        c.bankCode = empty(q.get("43")) ? "" : q.get("43");
        return ok();
    }

    Map<String, String> bin(Map<String, String> q) {
        Bank b = s.bankByBin(String.valueOf(q.get("15")));
        Map<String, String> r = ok();
        r.put("16", json(b != null ? obj("rescode", "00", "shortCnName", b.name, "resmsg", "")
                : obj("rescode", "01", "shortCnName", "", "resmsg", "暂不支持该银行卡")));
        return r;
    }

    Map<String, String> channels(Map<String, String> q) {
        cust(q.get("42"));
        List<Object> l = new ArrayList<>();
        for (Channel ch : s.channels)
            if (empty(q.get("41")) || ch.family.equals(q.get("41")))
                l.add(obj("acqcode", ch.acqcode, "channelName", ch.channelName, "rate", ch.rate, "remark", ch.remark,
                        "limit", ch.limit, "t0date", ch.t0date, "isluodi", ch.isluodi, "tag", "1"));
        return ok("57", obj("acqData", l));
    }

    Map<String, String> openings(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        List<Card> ks = new ArrayList<>();
        if (empty(q.get("45"))) ks.addAll(s.cards(c));
        else ks.add(need(s.card(c, q.get("45")), "14"));
        boolean any = false;
        List<Object> l = new ArrayList<>();
        for (Channel ch : s.channels) {
            boolean open = false;
            for (Card k : ks) open |= k.opened.contains(ch.acqcode);
            any |= open;
            String st = open ? "开通" : "未开通";
            l.add(obj("kstatus", ch.acqcode + st, "code", ch.acqcode, "type", ch.type, "status", st, "category", ch.category));
        }
        Map<String, String> r = reply(!empty(q.get("45")) || any ? "00" : "57");
        r.put("36", json(l));
        return r;
    }

    // ---------------------------------------------------------------- plans

    BigDecimal rate(Customer c, String acq, boolean landing) {
        Channel ch = acq == null ? null : s.channel(acq);
        Level l = s.level(c);
        return new BigDecimal(ch != null ? ch.rate : landing ? l.ldhkRate : l.hkRate);
    }

    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    static long day(String d) {
        try { synchronized (DAY) { return DAY.parse(d.trim()).getTime(); } }
        catch (ParseException | RuntimeException e) { throw new Fail("30"); }
    }

    /** 193000 / 390048: split the repayment over the days, two sales before each payment. */
    Map<String, String> quote(Map<String, String> q, boolean withFund) {
        Customer c = cust(q.get("42"));
        BigDecimal amount;
        List<Long> days = new ArrayList<>();
        int perDay;
        String cardId, cardNo;
        boolean landing = "2".equals(q.get("17"));
        if (!empty(q.get("40"))) {
            JsonObject o;
            try { o = JsonParser.parseString(q.get("40")).getAsJsonArray().get(0).getAsJsonObject(); }
            catch (RuntimeException e) { throw new Fail("30"); }
            amount = num(str(o, "debtMoney"));
            cardId = str(o, "bindCardId");
            cardNo = str(o, "cardNo");
            perDay = 1;
            BigDecimal a = num(str(o, "startDate")), b = num(str(o, "endDate"));
            check(a != null && b != null, "30");
            long from = day(fmt(a.longValue(), "yyyy-MM-dd")), to = b.longValue();
            for (long d = from; d <= to && days.size() < 366; d += 86_400_000L) days.add(day(fmt(d, "yyyy-MM-dd")));
        } else {
            amount = num(q.get("8"));
            cardId = q.get("12");
            cardNo = q.get("11");
            perDay = "2".equals(q.get("7")) ? 2 : 1;
            check(!empty(q.get("10")), "30");
            for (String d : q.get("10").split(",")) if (!d.trim().isEmpty()) days.add(day(d));
        }
        check(amount != null && amount.signum() > 0 && !days.isEmpty(), "30");
        if (!empty(cardId)) check(s.card(cardId) != null && s.card(cardId).owner.equals(c.customerNum), "14");
        Collections.sort(days);
        BigDecimal r = rate(c, q.get("43"), landing), t = new BigDecimal(s.level(c).hkPro);
        int n = days.size() * perDay;
        BigDecimal each = amount.divide(new BigDecimal(n), 2, RoundingMode.DOWN), rateFee = BigDecimal.ZERO, fund = BigDecimal.ZERO;
        List<Object> plan = new ArrayList<>();
        StringBuilder dates = new StringBuilder();
        int g = 0;
        for (int d = 0; d < days.size(); d++) {
            dates.append(d == 0 ? "" : ",").append(fmt(days.get(d), "yyyy-MM-dd"));
            for (int j = 0; j < perDay; j++, g++) {
                BigDecimal p = g == n - 1 ? amount.subtract(each.multiply(new BigDecimal(n - 1))) : each;
                BigDecimal sale = p.add(t).divide(BigDecimal.ONE.subtract(r.divide(HUNDRED)), 2, RoundingMode.UP);
                BigDecimal s1 = sale.multiply(new BigDecimal(45 + (d * 7 + j * 11) % 11)).divide(HUNDRED, 2, RoundingMode.DOWN);
                rateFee = rateFee.add(sale.multiply(r).divide(HUNDRED, 2, RoundingMode.HALF_UP));
                fund = fund.max(sale);
                long base = days.get(d) + (9 + 6 * j) * 3_600_000L + ((d * 17 + j * 29 + 7) % 40) * 60_000L;
                List<Object> sales = Arrays.asList(
                        obj("type", "sale", "money", s1, "time", fmt(base, State.TIME), "bindID", cardId, "cardNo", cardNo, "groupNum", g),
                        obj("type", "sale", "money", sale.subtract(s1), "time", fmt(base + 80 * 60_000L, State.TIME),
                                "bindID", cardId, "cardNo", cardNo, "groupNum", g));
                plan.add(obj("type", "payment", "money", p, "time", fmt(base + 170 * 60_000L, State.TIME), "bindID", cardId,
                        "cardNo", cardNo, "groupNum", g, "saleList", sales));
            }
        }
        BigDecimal times = t.multiply(new BigDecimal(n));
        Map<String, String> out = ok();
        out.put("57", json(plan));
        out.put("41", m(rateFee.add(times)));
        out.put("9", m(rateFee));
        out.put("7", m(times));
        out.put("10", dates.toString());
        out.put("8", amount.toPlainString());
        if (withFund) out.put("40", m(fund));
        return out;
    }

    /** 690002: price a custom plan; each group's sales are grossed up to cover its payment and fees. */
    Map<String, String> customQuote(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        Channel ch = need(s.channel(String.valueOf(q.get("43"))), "14");
        BigDecimal r = new BigDecimal(ch.rate), t = new BigDecimal(s.level(c).hkPro);
        JsonArray rows;
        try { rows = JsonParser.parseString(q.get("57")).getAsJsonArray(); } catch (RuntimeException e) { throw new Fail("30"); }
        List<Object> out = new ArrayList<>();
        List<JsonObject> group = new ArrayList<>();
        BigDecimal sales = BigDecimal.ZERO, pays = BigDecimal.ZERO, rateFee = BigDecimal.ZERO;
        int nSale = 0, nPay = 0;
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            BigDecimal money = num(str(o, "money"));
            check(money != null && money.signum() > 0 && str(o, "planTime") != null, "30");
            if ("sale".equals(str(o, "type"))) { group.add(o); continue; }
            check("payment".equals(str(o, "type")) && !group.isEmpty(), "30");
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject x : group) sum = sum.add(num(str(x, "money")));
            check(money.compareTo(sum) <= 0, "30");
            BigDecimal factor = money.add(t).divide(sum.multiply(BigDecimal.ONE.subtract(r.divide(HUNDRED))), 10, RoundingMode.UP);
            for (JsonObject x : group) {
                BigDecimal charged = num(str(x, "money")).multiply(factor).setScale(2, RoundingMode.UP);
                out.add(obj("planTime", str(x, "planTime"), "submitSaleMoney", m(charged)));
                sales = sales.add(charged);
                rateFee = rateFee.add(charged.multiply(r).divide(HUNDRED, 2, RoundingMode.HALF_UP));
                nSale++;
            }
            group.clear();
            pays = pays.add(money);
            nPay++;
        }
        check(nPay > 0 && group.isEmpty(), "30");
        BigDecimal times = t.multiply(new BigDecimal(nPay));
        Map<String, String> res = ok();
        res.put("57", json(out));
        res.put("14", m(sales));
        res.put("15", m(pays));
        res.put("8", m(rateFee.add(times)));
        res.put("12", "" + nSale);
        res.put("13", "" + nPay);
        res.put("10", ch.rate);
        res.put("9", m(times));
        return res;
    }

    Item item(JsonObject o, String type, int group, BigDecimal r, BigDecimal t) {
        Item i = new Item();
        i.id = s.next();
        i.type = type;
        i.group = group;
        BigDecimal charged = num(str(o, "submitSaleMoney"));
        i.money = need(type.equals("sale") && charged != null ? charged : num(str(o, "money")), "30");
        i.toMoney = type.equals("sale") ? i.money.subtract(i.money.multiply(r).divide(HUNDRED, 2, RoundingMode.HALF_UP)) : i.money;
        String time = str(o, "time") != null ? str(o, "time") : str(o, "planTime");
        try { synchronized (DAY) { i.time = new SimpleDateFormat(State.TIME).parse(String.valueOf(time)).getTime(); } }
        catch (ParseException e) { throw new Fail("30"); }
        if (str(o, "cityindustry") != null) {
            i.industry = str(o, "cityindustry");
            i.industryName = String.valueOf(str(o, "cityindustryName"));
            i.city = String.valueOf(str(o, "customizecity"));
        }
        return i;
    }

    /** 190210: create a plan from the schedule in 57 (grouped payments with saleList, or flat rows). */
    Map<String, String> submitPlan(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        JsonArray rows;
        try { rows = JsonParser.parseString(q.get("57")).getAsJsonArray(); } catch (RuntimeException e) { throw new Fail("30"); }
        // the older plan maker (preview of 193000/390048) names no channel: the card's first opened one
        Channel ch = need(empty(q.get("43")) ? openedChannel(rows) : s.channel(q.get("43")), "14");
        Plan p = new Plan();
        p.rate = new BigDecimal(ch.rate);
        p.perFee = new BigDecimal(s.level(c).hkPro);
        int g = 0;
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            if (p.cardId == null && str(o, "bindID") != null) p.cardId = str(o, "bindID");
            if (p.cardNo == null && str(o, "cardNo") != null) p.cardNo = str(o, "cardNo");
            if (o.has("saleList") && o.get("saleList").isJsonArray()) {
                for (JsonElement x : o.getAsJsonArray("saleList")) {
                    JsonObject so = x.getAsJsonObject();
                    if (p.cardId == null && str(so, "bindID") != null) p.cardId = str(so, "bindID");
                    p.items.add(item(so, "sale", g, p.rate, p.perFee));
                }
                p.items.add(item(o, "payment", g++, p.rate, p.perFee));
            } else {
                String type = str(o, "type");
                check("sale".equals(type) || "payment".equals(type), "30");
                p.items.add(item(o, type, g, p.rate, p.perFee));
                if (type.equals("payment")) g++;
            }
        }
        check(g > 0, "30");
        Card k = p.cardId != null ? s.card(p.cardId) : p.cardNo != null ? s.card(c, p.cardNo) : null;
        check(k != null && k.owner.equals(c.customerNum), "14");
        check(k.opened.contains(ch.acqcode), "57");
        for (Plan x : s.plans) check(!(x.cardId.equals(k.id) && running(x)), "94");
        BigDecimal amt = num(q.get("8"));
        check(amt != null && amt.setScale(0, RoundingMode.HALF_UP).signum() > 0, "30");
        p.items.sort(Comparator.comparingLong(i -> i.time));
        p.id = "PL" + String.format("%08d", Long.parseLong(s.next()));
        p.owner = c.customerNum;
        p.cardId = k.id;
        p.cardNo = k.number;
        p.acqcode = ch.acqcode;
        p.type = empty(q.get("17")) ? "1" : q.get("17");
        p.big = q.get("33");
        p.planAmt = amt;
        p.cbAmt = num(q.get("9")) == null ? BigDecimal.ZERO : num(q.get("9"));
        p.fee = num(q.get("12"));
        p.timesFee = num(q.get("13"));
        p.perDay = empty(q.get("14")) ? "1" : q.get("14");
        p.start = empty(q.get("10")) ? p.items.get(0).time : day(q.get("10"));
        p.end = empty(q.get("11")) ? p.items.get(p.items.size() - 1).time : day(q.get("11"));
        p.created = System.currentTimeMillis();
        s.plans.add(p);
        return ok();
    }

    Channel openedChannel(JsonArray rows) {
        JsonObject o = rows.size() == 0 || !rows.get(0).isJsonObject() ? null : rows.get(0).getAsJsonObject();
        Card k = o == null || str(o, "bindID") == null ? null : s.card(str(o, "bindID"));
        if (k != null) for (Channel ch : s.channels) if (k.opened.contains(ch.acqcode)) return ch;
        return null;
    }

    Map<String, Object> planJson(Plan p) {
        BigDecimal frozen = running(p) ? p.saled.subtract(p.fred).subtract(p.payed).subtract(p.numed).max(BigDecimal.ZERO) : BigDecimal.ZERO;
        return obj("id", p.id, "status", p.status, "createTime", t(p.created), "startTime", t(p.start), "endTime", t(p.end),
                "planAmt", m(p.planAmt), "cbAmt", m(p.cbAmt),
                "ID", p.id, "STATUS", p.status, "BANK_ACCOUNT", p.cardNo, "TYPE", p.type,
                "PLAN_AMT", p.planAmt.setScale(0, RoundingMode.HALF_UP).toPlainString(), "payed", m(p.payed), "saled", m(p.saled),
                "fred", m(p.fred), "numed", m(p.numed), "THAW_TRX", m(frozen), "PAY_FREE", m(p.timesFee), "SALE_FREE", m(p.fee),
                "EVERY_NUM", p.perDay, "CB_AMT", m(p.cbAmt), "START_TIME", t(p.start), "END_TIME", t(p.end),
                "CREATE_TIME", t(p.created));
    }

    Map<String, String> planList(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        List<Plan> ps = new ArrayList<>();
        for (Plan p : s.plans)
            if (p.owner.equals(c.customerNum) && (empty(q.get("43")) || p.cardNo.equals(q.get("43")))) ps.add(p);
        ps.sort((a, b) -> Long.compare(b.created, a.created));
        List<Object> l = new ArrayList<>();
        for (Plan p : ps) l.add(planJson(p));
        return ok("57", l);
    }

    Map<String, String> planItems(Map<String, String> q) {
        Plan p = need(s.plan(String.valueOf(q.get("8"))), "14");
        List<Object> l = new ArrayList<>();
        for (Item i : p.items) {
            boolean sale = i.type.equals("sale");
            l.add(obj("id", i.id, "type", i.type, "money", m(i.money), "toMoney", m(i.toMoney),
                    "fromIncreaseId", sale ? p.cardId : "", "toIncreaseId", sale ? "" : p.cardId, "planTime", t(i.time),
                    "status", i.status, "customizeCity", i.city, "cityIndustry", i.industryName.isEmpty() ? i.industry : i.industryName,
                    "acqResponseCode", i.code));
        }
        return ok("57", l, "46", m(State.gold(p)),
                "47", Arrays.asList(obj("type", "payment", "money", m(p.payed)), obj("type", "sale", "money", m(p.saled))));
    }

    Map<String, String> planSwitch(Map<String, String> q) {
        Plan p = need(s.plan(String.valueOf(q.get("8"))), "14");
        if ("0".equals(q.get("7"))) {
            check(running(p), "57");
            p.status = "10C";
        } else {
            check(("1".equals(q.get("7"))) && (p.status.equals("10C") || p.status.equals("10D")), "57");
            check(p.end + 86_400_000L > System.currentTimeMillis(), "57");
            for (Item i : p.items) if (!i.status.equals("10B")) { i.status = "10A"; i.code = ""; }
            p.status = "10B";
        }
        return ok();
    }

    Map<String, String> planResume(Map<String, String> q) {
        for (Plan p : s.plans)
            for (int n = 0; n < p.items.size(); n++)
                if (p.items.get(n).id.equals(q.get("45"))) {
                    check(p.status.equals("10C") || p.status.equals("10D"), "57");
                    for (Item i : p.items.subList(n, p.items.size())) if (!i.status.equals("10B")) { i.status = "10A"; i.code = ""; }
                    p.status = "10B";
                    return ok();
                }
        throw new Fail("14");
    }

    Map<String, String> landing(Map<String, String> q) {
        List<Object> l = new ArrayList<>();
        for (Land x : s.landing)
            if (match(x.province, q.get("31")) && match(x.city, q.get("32")) && (empty(q.get("43")) || match(x.acq, q.get("43")))
                    && match(x.big, q.get("33"))) // the older plan maker picks merchants for no channel in particular
                l.add(obj("acqMerchantNo", x.no, "acqMerchantName", x.name));
        return ok("38", l);
    }

    static boolean match(String rule, String v) { return rule.equals("*") || rule.equals(v); }

    /** Runs the plan items and settles the withdrawals that are due at {@code now}. */
    void settle(long now) {
        for (Plan p : s.plans) {
            if (!running(p)) continue;
            Customer c = s.byNum(p.owner);
            for (Item i : p.items) {
                if (i.time > now) break;
                if (!i.status.equals("10A")) continue;
                Card k = s.card(p.cardId);
                String fail = k == null || !k.owner.equals(p.owner) ? "14" : !k.opened.contains(p.acqcode) ? "57"
                        : i.type.equals("sale") && i.money.compareTo(num(k.limit) == null ? i.money : num(k.limit)) > 0 ? "51" : null;
                if (fail != null) {
                    i.status = "10D";
                    i.code = fail;
                    p.status = "10D";
                    break;
                }
                i.status = "10B";
                p.status = "10B";
                if (i.type.equals("sale")) {
                    p.saled = p.saled.add(i.money);
                    BigDecimal fee = i.money.subtract(i.toMoney);
                    p.fred = p.fred.add(fee);
                    share(c, s.config.productShort + s.next(), fee, "10A", "KJ", i.time);
                } else {
                    p.payed = p.payed.add(i.money);
                    p.numed = p.numed.add(p.perFee);
                }
            }
            boolean done = true;
            for (Item i : p.items) done &= i.status.equals("10B");
            if (done && running(p)) p.status = "10E";
        }
        for (Withdrawal w : s.withdrawals)
            if (w.status.equals("10B") && w.time + s.config.withdrawDelayMs <= now) {
                w.status = "10C";
                for (Ledger l : s.ledger) if (l.id.equals(w.id)) l.status = "10C";
            }
    }

    /** Credits the referrer of {@code from} with its share of {@code base}. */
    void share(Customer from, String id, BigDecimal base, String type, String tradeType, long time) {
        Customer ref = from == null || from.referrer == null ? null : s.byNum(from.referrer);
        BigDecimal amt = base.multiply(s.config.shareRate).setScale(2, RoundingMode.DOWN);
        if (ref == null || amt.signum() <= 0) return;
        Ledger l = new Ledger();
        l.id = id;
        l.owner = ref.customerNum;
        l.moneyType = type;
        l.status = "10C";
        l.source = from.name;
        l.tradeType = tradeType;
        l.amount = amt;
        l.time = time;
        s.ledger.add(l);
        ref.commission = ref.commission.add(amt);
    }

    // ---------------------------------------------------------------- activation codes, agents

    Map<String, String> redeem(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        Code k = need(s.code(String.valueOf(q.get("8")).trim()), "01");
        check(empty(k.usedBy), "02");
        boolean mine = false;
        Set<String> seen = new HashSet<>();
        for (String a = c.agentNo != null ? c.agentNo : c.agent; a != null && seen.add(a); ) {
            mine |= a.equals(k.owner);
            Customer ac = s.byAgent(a);
            a = ac == null ? null : ac.agent;
        }
        check(mine, "03");
        use(k, c);
        return ok();
    }

    void use(Code k, Customer c) {
        c.level = Math.max(c.level, 2);
        c.isYangka = "1";
        k.usedBy = c.merchantId;
        k.level = "" + c.level;
        k.usedAt = System.currentTimeMillis();
    }

    List<Code> unused(String agentNo) {
        List<Code> l = new ArrayList<>();
        for (Code k : s.codes) if (k.owner.equals(agentNo) && empty(k.usedBy)) l.add(k);
        return l;
    }

    Map<String, String> agentCodes(Map<String, String> q) {
        Customer a = need(s.byAgent(q.get("42")), "14");
        List<Object> l = new ArrayList<>();
        for (Code k : s.codes)
            if (k.owner.equals(a.agentNo))
                l.add(obj("id", k.id, "LEVEL", k.level == null ? "" : k.level, "MERCHANT_ID", k.usedBy == null ? "" : k.usedBy));
        return ok("57", l);
    }

    Map<String, String> issueCodes(Map<String, String> q) {
        Customer a = need(s.byAgent(q.get("42")), "14"), target = need(s.byPhone(String.valueOf(q.get("41"))), "14");
        List<Code> free = unused(a.agentNo);
        check(target != a, "57");
        if (target.level == 1) {
            check(!free.isEmpty(), "51");
            use(free.get(0), target);
            return ok();
        }
        check(target.level >= 3, "57");
        int n;
        try { n = Integer.parseInt(q.get("43").trim()); } catch (RuntimeException e) { throw new Fail("30"); }
        check(n > 0, "30");
        check(n <= free.size(), "51");
        if (target.agentNo == null) target.agentNo = "A" + s.next();
        for (Code k : free.subList(0, n)) k.owner = target.agentNo;
        return ok();
    }

    Map<String, String> dashboard(Map<String, String> q) {
        Customer a = need(s.byAgent(q.get("42")), "14");
        List<Customer> direct = new ArrayList<>(), indirect = new ArrayList<>(), all = new ArrayList<>();
        s.team(a.agentNo, direct, indirect, true);
        all.addAll(direct);
        all.addAll(indirect);
        BigDecimal trade = BigDecimal.ZERO, fenrun = BigDecimal.ZERO;
        for (Customer x : all) {
            for (Plan p : s.plans) if (p.owner.equals(x.customerNum)) trade = trade.add(p.saled);
            for (Order o : s.orders)
                if (o.owner.equals(x.customerNum) && o.kind.equals("Q") && o.status.equals("PAID")) trade = trade.add(o.fen.divide(HUNDRED));
        }
        for (Ledger l : s.ledger) if (l.owner.equals(a.customerNum) && !l.moneyType.equals("10B")) fenrun = fenrun.add(l.amount);
        return ok("57", Collections.singletonList(obj("allMerchant", "" + all.size(), "tradeAmount", m(trade), "fenrunAmount", m(fenrun))),
                "45", levelCounts(all), "46", levelCounts(direct), "47", levelCounts(indirect));
    }

    static String levelCounts(List<Customer> l) {
        List<Object> out = new ArrayList<>();
        for (int lv = 1; lv <= 6; lv++) {
            int n = 0;
            for (Customer c : l) if (c.level == lv) n++;
            out.add(obj("LEVEL", "" + lv, "count", n));
        }
        return json(out);
    }

    Map<String, String> teamList(Map<String, String> q) {
        Customer a = need(s.byAgent(q.get("42")), "14");
        List<Customer> direct = new ArrayList<>(), indirect = new ArrayList<>();
        s.team(a.agentNo, direct, indirect, true);
        List<Object> l = new ArrayList<>();
        for (Customer x : direct)
            l.add(obj("MERCHANT_CN_NAME", x.name, "PHONE", x.phone, "LEVEL", "" + x.level, "FREEZE_STATUS", x.freezeStatus,
                    "CREATE_TIME", t(x.registerTime)));
        return ok("57", l);
    }

    // ---------------------------------------------------------------- customers, commission, withdrawals

    /**
     * 190114 has two readers that want different fields 6/8/9/10 and send the same
     * request, so it answers one of them: CommissionActivity's counts, balance and top-up limits.
     */
    Map<String, String> customers(Map<String, String> q) {
        Customer c = need(s.byPhone(String.valueOf(q.get("1"))), "14");
        List<Customer> direct = s.referred(c);
        Map<String, String> r = ok();
        int verified = 0;
        for (Customer x : direct) if (x.freezeStatus.equals("10B")) verified++;
        r.put("6", "" + direct.size());
        r.put("7", "" + (direct.size() - verified));
        r.put("8", "" + verified);
        r.put("9", m(c.commission));
        r.put("10", json(obj("min", m(s.config.minTopup), "max", m(s.config.maxTopup))));
        return r;
    }

    Map<String, String> userList(Map<String, String> q) {
        Customer c = cust(q.get("1"));
        String f = q.get("5");
        List<Object> l = new ArrayList<>();
        for (Customer x : s.referred(c)) {
            boolean v = x.freezeStatus.equals("10B");
            if ("10A".equals(f) && !v || "10B".equals(f) && v) continue;
            l.add(obj("MERCHANT_NO", x.customerNum, "MERCHANT_CN_NAME", x.name, "PHONE", x.phone, "FREEZE_STATUS", x.freezeStatus,
                    "CREATE_TIME", t(x.registerTime)));
        }
        return ok("57", l);
    }

    Map<String, String> ledger(Map<String, String> q, boolean today) {
        Customer c = need(s.byNumOrAgent(String.valueOf(q.get("42"))), "14");
        String day = fmt(System.currentTimeMillis(), "yyyy-MM-dd");
        List<Ledger> ls = new ArrayList<>();
        for (Ledger l : s.ledger)
            if (l.owner.equals(c.customerNum) && (!today || fmt(l.time, "yyyy-MM-dd").equals(day))) ls.add(l);
        ls.sort((a, b) -> Long.compare(b.time, a.time));
        List<Object> out = new ArrayList<>();
        for (Ledger l : ls)
            out.add(obj("paymentOrderId", l.id, "moneyType", l.moneyType, "trxAmt", m(l.amount), "createTime", t(l.time), "status", l.status,
                    "MONEY_TYPE", l.moneyType, "TRX_AMT", m(l.amount), "CREATE_TIME", t(l.time))); // upper case: DailiAdapter
        return ok("57", out);
    }

    Map<String, String> ledgerDetail(Map<String, String> q) {
        for (Ledger l : s.ledger)
            if (l.id.equals(q.get("38"))) {
                Map<String, String> r = ok();
                r.put("58", l.source == null ? "" : l.source);
                r.put("30", l.id);
                r.put("31", l.tradeType == null ? "" : l.tradeType);
                return r;
            }
        throw new Fail("14");
    }

    Map<String, String> withdraw(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        if (q.containsKey("9")) check(!c.tradePassword.isEmpty() && c.tradePassword.equalsIgnoreCase(q.get("9")), "55");
        BigDecimal money = num(q.get("5"));
        check(money != null && money.signum() > 0 && "10B".equals(q.get("8")), "30");
        check(money.compareTo(c.commission) <= 0, "51");
        check(!c.bankAccount.isEmpty(), "57");
        c.commission = c.commission.subtract(money);
        Withdrawal w = newWithdrawal(c, money);
        Ledger l = new Ledger();
        l.id = w.id;
        l.owner = c.customerNum;
        l.moneyType = "10B";
        l.status = "10B";
        l.source = c.name;
        l.amount = money;
        l.time = w.time;
        s.ledger.add(l);
        return ok();
    }

    Map<String, String> withdrawals(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        List<Withdrawal> ws = new ArrayList<>();
        for (Withdrawal w : s.withdrawals) if (w.owner.equals(c.customerNum)) ws.add(w);
        ws.sort((a, b) -> Long.compare(b.time, a.time));
        int page;
        try { page = Math.max(1, Integer.parseInt(q.get("43").trim())); } catch (RuntimeException e) { page = 1; }
        List<Object> l = new ArrayList<>();
        for (Withdrawal w : ws.subList(Math.min(ws.size(), (page - 1) * 10), Math.min(ws.size(), page * 10)))
            l.add(obj("bankAccount", w.bankAccount, "bankName", w.bankName, "money", m(w.money), "status", w.status, "time", t(w.time)));
        return ok("55", "" + Math.max(1, (ws.size() + 9) / 10), "57", l);
    }

    Map<String, String> applyRecords(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        List<Object> l = new ArrayList<>();
        for (Apply a : s.applies)
            if (a.owner.equals(c.customerNum) && a.type.equals(q.get("41")))
                l.add(obj("name", a.name, "product", a.product, "fenRun", a.fenRun, "trxAmt", a.trxAmt,
                        "createTime", fmt(a.time, State.TIME), "status", a.status));
        return ok("57", l);
    }

    /**
     * 691010 (the stand-in's own code: the app holds no trade query, FragmentTrade01/02 use it): the
     * merchant's trades, newest first, as QueryModel objects; 41 = "1" collection orders, "2" executed plan items.
     */
    Map<String, String> trades(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        List<Map<String, Object>> l = new ArrayList<>();
        if ("2".equals(q.get("41"))) {
            for (Plan p : s.plans)
                if (p.owner.equals(c.customerNum))
                    for (Item i : p.items)
                        if (i.status.equals("10B") || i.status.equals("10D"))
                            l.add(trade(i.id, i.money, i.time, i.status.equals("10B") ? "成功" : "失败", i.status, "WK", p.cardNo, m(p.rate), c));
        } else {
            for (Order o : s.orders)
                if (o.owner.equals(c.customerNum) && (o.kind.equals("Q") || o.kind.equals("K"))) {
                    boolean paid = o.status.equals("PAID"), card = o.kind.equals("K");
                    l.add(trade(o.id, o.fen.divide(HUNDRED), o.created, paid ? "支付成功" : "待支付", paid ? "10B" : "10A",
                            card ? "WK" : "z".equals(o.payType) ? "ZFB" : "WXPAY", card ? o.detail : "",
                            card ? s.level(c).wkRate : s.level(c).wRate, c));
                }
        }
        l.sort((a, b) -> ((String) b.get("tradeTime")).compareTo((String) a.get("tradeTime")));
        return ok("57", l);
    }

    static Map<String, Object> trade(String id, BigDecimal money, long time, String status, String payStatus, String type,
                                     String cardNo, String rate, Customer c) {
        return obj("orderNo", id, "tradeMoney", money.stripTrailingZeros().toPlainString(), "tradeTime", fmt(time, State.TIME),
                "tradeStatus", status, "payStatus", payStatus, "tradeType", type, "cardNo", cardNo == null ? "" : cardNo,
                "feeRate", rate + "%", "merchantCnName", c.name);
    }

    // ---------------------------------------------------------------- payments (billing), balances, card services

    Order newOrder(Customer c, String kind, BigDecimal fen, String payType) {
        check(fen != null && fen.signum() > 0, "30");
        Order o = new Order();
        o.id = kind + s.next();
        o.owner = c.customerNum;
        o.kind = kind;
        o.fen = fen;
        o.payType = payType;
        o.created = System.currentTimeMillis();
        s.orders.add(o);
        return o;
    }

    String payUrl(String ref) { return s.config.base + "payView.app?m=" + ref; }

    /**
     * 190111: a QR order, field 41 = M upgrade (9 = level; without it the level whose price matches the
     * amount), T promoter, Z online activation of repayment, C top-up. It stays unpaid (billing).
     */
    Map<String, String> order(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        String kind = String.valueOf(q.get("41"));
        check(Arrays.asList("M", "T", "Z", "C").contains(kind), "30");
        BigDecimal fen = num(q.get("5"));
        Order o = newOrder(c, kind, fen, q.get("8"));
        if (kind.equals("M")) {
            int lv = 2;
            if (!empty(q.get("9"))) try { lv = Integer.parseInt(q.get("9").trim()); } catch (NumberFormatException e) { lv = 0; }
            else if (fen.compareTo(s.config.hjMoney.multiply(HUNDRED)) == 0) lv = 3;
            else if (fen.compareTo(s.config.bjMoney.multiply(HUNDRED)) == 0) lv = 4;
            if (lv <= c.level || lv > 4) { s.orders.remove(o); throw new Fail("57"); }
            o.level = lv;
        }
        return ok("57", o.id, "5", q.get("5"));
    }

    Map<String, String> collect(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        Order o = newOrder(c, "Q", num(q.get("5")), q.get("8"));
        return ok("40", payUrl(o.id), "5", q.get("5"));
    }

    /**
     * 999003 (the stand-in's own code: the app's card step of a collection holds no request): 5 = amount in fen,
     * 6 = the bind ID of one of the merchant's cards. A card collection order (K), unpaid like every collection.
     */
    Map<String, String> cardCollect(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        Card k = need(s.card(String.valueOf(q.get("6"))), "14");
        check(k.owner.equals(c.customerNum), "14");
        newOrder(c, "K", num(q.get("5")), "k").detail = k.number;
        return ok();
    }

    /** Applies a paid order's effect. Reached only from BackendServer.markPaid (tests). */
    boolean markPaid(String id) {
        Order o = s.order(id);
        if (o == null || !o.status.equals("UNPAID")) return false;
        Customer c = s.byNum(o.owner);
        BigDecimal yuan = o.fen.divide(HUNDRED);
        o.status = "PAID";
        o.paidAt = System.currentTimeMillis();
        switch (o.kind) {
            case "M":
                c.level = Math.max(c.level, o.level);
                if (c.level >= 3 && c.agentNo == null) c.agentNo = "A" + s.next();
                share(c, o.id, yuan, "10A", "KJ", o.paidAt);
                break;
            case "T": c.isTuiguang = "1"; share(c, o.id, yuan, "10A", "KJ", o.paidAt); break;
            case "Z": c.isYangka = "1"; share(c, o.id, yuan, "10C", "KJ", o.paidAt); break;
            case "C": c.balance = c.balance.add(yuan); break;
            case "Q": share(c, o.id, yuan.multiply(new BigDecimal(s.level(c).wRate)).divide(HUNDRED), "10A",
                    "z".equals(o.payType) ? "ZFB" : "WX", o.paidAt); break;
            default: break;
        }
        return true;
    }

    Map<String, String> balance(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        return ok("36", m(c.balance));
    }

    /** A withdrawal of money to the customer's settlement card, pending (10B). */
    Withdrawal newWithdrawal(Customer c, BigDecimal money) {
        Withdrawal w = new Withdrawal();
        w.id = "W" + s.next();
        w.owner = c.customerNum;
        w.money = money;
        w.bankAccount = c.bankAccount;
        w.bankName = s.bankName(c.bankCode);
        w.status = "10B";
        w.time = System.currentTimeMillis();
        s.withdrawals.add(w);
        return w;
    }

    /**
     * 390090 (the withdrawal screen of the account balance; its request is not in the app's code): 5 = amount
     * in yuan, 17 = MD5 of the trade password. The money goes to the settlement card.
     */
    Map<String, String> withdrawBalance(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        check(!c.tradePassword.isEmpty() && c.tradePassword.equalsIgnoreCase(String.valueOf(q.get("17"))), "55");
        BigDecimal money = num(q.get("5"));
        check(money != null && money.signum() > 0, "30");
        check(money.compareTo(c.balance) <= 0, "51");
        check(!c.bankAccount.isEmpty(), "57");
        c.balance = c.balance.subtract(money);
        newWithdrawal(c, money);
        return ok();
    }

    Map<String, String> gold(Map<String, String> q) {
        Customer c = need(s.byMid(String.valueOf(q.get("42"))), "14");
        Map<String, BigDecimal> byCard = new LinkedHashMap<>();
        BigDecimal all = BigDecimal.ZERO;
        for (Plan p : s.plans)
            if (p.owner.equals(c.customerNum) && State.gold(p).signum() > 0) {
                byCard.merge(p.cardId, State.gold(p), BigDecimal::add);
                all = all.add(State.gold(p));
            }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("allMoney", m(all));
        o.put("allItemId", "all");
        for (Map.Entry<String, BigDecimal> e : byCard.entrySet()) o.put(e.getKey(), obj("money", m(e.getValue()), "itemId", e.getKey()));
        return ok("16", o);
    }

    Map<String, String> spendGold(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        check(!c.tradePassword.isEmpty() && c.tradePassword.equalsIgnoreCase(String.valueOf(q.get("17"))), "55");
        String item = String.valueOf(q.get("16"));
        boolean any = false;
        for (Plan p : s.plans) {
            BigDecimal g = State.gold(p);
            if (!p.owner.equals(c.customerNum) || g.signum() <= 0 || !(item.equals("all") || item.equals(p.cardId))) continue;
            any = true;
            Card k = s.card(p.cardId);
            Repay r = new Repay();
            r.owner = c.customerNum;
            r.cardNo = p.cardNo;
            r.bankName = k == null ? "" : s.bankName(k.bank);
            r.amount = g;
            r.time = System.currentTimeMillis();
            r.status = k != null && k.owner.equals(c.customerNum) ? "10B" : "70A";
            if (r.status.equals("10B")) p.refunded = p.refunded.add(g);
            s.repays.add(r);
        }
        check(any, "51");
        return ok();
    }

    Map<String, String> repayRecords(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        List<Object> l = new ArrayList<>();
        for (Repay x : s.repays)
            if (x.owner.equals(c.customerNum))
                l.add(obj("CARD_NO", x.cardNo, "bankName", x.bankName, "TRX_AMT", m(x.amount), "CREATE_TIME", t(x.time), "STATUS", x.status));
        Collections.reverse(l);
        return ok("57", l);
    }

    Map<String, String> evalSms(Map<String, String> q) {
        for (String k : new String[]{"11", "12", "13", "14"}) check(!empty(q.get(k)), "30");
        return ok("35", sendSms(q.get("14"), "eval", q.get("13")).serial);
    }

    /** 690025: the evaluation fee (scoreCost) is taken from the account balance; short -> ZZ, 37 = shortfall. */
    Map<String, String> evaluate(Map<String, String> q) {
        Customer c = need(s.byMid(String.valueOf(q.get("16"))), "14");
        Sms m = s.sms(String.valueOf(q.get("35")));
        check(m != null && !m.used && m.purpose.equals("eval") && m.code.equals(q.get("15")) && m.card.equals(q.get("13"))
                && m.expires >= System.currentTimeMillis(), "X1");
        BigDecimal fee = s.config.scoreCost;
        if (c.balance.compareTo(fee) < 0) {
            Map<String, String> r = reply("ZZ");
            r.put("37", m(fee.subtract(c.balance)));
            return r;
        }
        m.used = true;
        c.balance = c.balance.subtract(fee);
        Eval e = new Eval();
        e.id = "R" + s.next();
        e.owner = c.customerNum;
        e.card = q.get("13");
        e.name = q.get("11");
        e.fee = fee;
        e.time = System.currentTimeMillis();
        s.evals.add(e);
        return ok("37", s.config.base + "report.app?id=" + e.id);
    }

    Map<String, String> terminals(Map<String, String> q) {
        Customer c = cust(q.get("35"));
        List<Object> l = new ArrayList<>();
        for (Terminal x : s.terminals)
            if (x.owner.equals(c.customerNum)) l.add(obj("snNo", x.snNo, "terminalNo", x.terminalNo, "name", x.name));
        return ok("31", l);
    }

    Map<String, String> huabeiOrder(Map<String, String> q) {
        Customer c = cust(q.get("35"));
        Terminal term = null;
        for (Terminal x : s.terminals) if (x.owner.equals(c.customerNum) && x.snNo.equals(q.get("31"))) term = x;
        need(term, "14");
        BigDecimal yuan = num(q.get("5"));
        Order o = newOrder(c, "H", yuan == null ? null : yuan.multiply(HUNDRED), "h");
        o.detail = term.terminalNo + " " + String.valueOf(q.get("38"));
        return ok("35", payUrl(o.id));
    }

    // ---------------------------------------------------------------- profile (for the sign-in stand-in)

    /** Every storage key the app reads after a sign-in, for the merchant with this phone. */
    Map<String, String> profile(Customer c) {
        State.Config f = s.config;
        boolean auth = false;
        for (Card k : s.cards(c)) auth |= k.status.equals("10B");
        Map<String, String> p = new LinkedHashMap<>();
        p.put("customerNum", c.customerNum);
        p.put("agentNo", c.agentNo == null ? "" : c.agentNo);
        p.put("phoneNum", c.phone);
        p.put("min", m(f.minTopup));
        p.put("max", m(f.maxTopup));
        p.put("merchantId", c.merchantId);
        p.put("phone", c.phone);
        p.put("name", c.name);
        p.put("level", "" + c.level);
        p.put("freezeStatus", c.freezeStatus);
        p.put("bankAccount", c.bankAccount);
        p.put("bankAccountName", c.bankAccount.isEmpty() ? "" : c.name);
        p.put("bankDetail", c.bankCode.isEmpty() ? "" : s.bankName(c.bankCode));
        p.put("bankCode", c.bankCode);
        p.put("idCardNumber", c.idCard == null ? "" : c.idCard);
        for (String k : new String[]{"10E", "10F", "10M", "10K", "10L"}) p.put("infoImageUrl_" + k, c.images.getOrDefault(k, ""));
        p.put("isYangka", c.isYangka);
        p.put("isTuiguang", c.isTuiguang);
        p.put("isAuth", auth ? "1" : "0");
        p.put("tradePassword", c.tradePassword);
        p.put("upCost", f.upCost.toPlainString());
        p.put("agentCost", json(obj("hjMoney", f.hjMoney.toPlainString(), "bjMoney", f.bjMoney.toPlainString())));
        p.put("tuiguanCost", f.tuiguanCost.toPlainString());
        p.put("jhMoney", f.jhMoney.toPlainString());
        p.put("scoreCost", f.scoreCost.toPlainString());
        p.put("zhifutype", f.zhifutype);
        p.put("vipLevelUpType", f.vipLevelUpType);
        p.put("addService", f.addService);
        return p;
    }

    /** 999001 (the stand-in's own code): 1 = phone; 57 = JSON object of profile(). */
    Map<String, String> profileReply(Map<String, String> q) {
        Customer c = need(s.byPhone(String.valueOf(q.get("1"))), "14");
        return ok("57", profile(c));
    }

    /**
     * 999002 (the stand-in's own code: the app's real-name submission is not in its code): 5 name, 6 ID number,
     * 7 settlement card, 8 its bank code, 42 customerNum. The data is kept and the merchant waits for review (10D);
     * nothing here approves it. A verified merchant can't resubmit (57).
     */
    Map<String, String> realName(Map<String, String> q) {
        Customer c = cust(q.get("42"));
        check(!c.freezeStatus.equals("10B"), "57");
        for (String k : new String[]{"5", "6", "7"}) check(!empty(q.get(k)), "30");
        c.name = q.get("5");
        c.idCard = q.get("6");
        c.bankAccount = q.get("7");
        c.bankCode = empty(q.get("8")) ? "" : q.get("8");
        c.freezeStatus = "10D";
        return ok();
    }
}
