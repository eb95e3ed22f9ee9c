/*
 * Stand-in for the app's own backend (not the real server): the plain HTML pages the app opens or shows
 * as QR codes (payView.app, toAPPRegister.app, huabeipay.jsp, wwwroot/index.html) and the pages whose
 * URLs the server hands out (report.app, info.app). No page can pay an order.
 */
package backend;

import backend.State.*;

import java.util.Map;

class Pages {
    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String p(String... lines) {
        StringBuilder sb = new StringBuilder();
        for (String l : lines) sb.append("<p>").append(esc(l)).append("</p>");
        return sb.toString();
    }

    static String page(Ops ops, String page, Map<String, String> q) {
        State s = ops.s;
        switch (page) {
            case "payView.app": {
                String m = String.valueOf(q.get("m"));
                Order o = s.order(m);
                if (o != null)
                    return html("订单支付", p("订单号：" + o.id, "金额：¥" + Ops.m(o.fen.divide(Ops.HUNDRED)),
                            "状态：" + (o.status.equals("PAID") ? "已支付" : "待支付")));
                Customer c = s.byMid(m);
                return c == null ? null : html("向商户付款", p("收款商户：" + c.name, "商户号：" + c.customerNum));
            }
            case "toAPPRegister.app": {
                Customer ref = s.byPhone(String.valueOf(q.get("phone")));
                if (ref == null) return null;
                String phone = q.get("newPhone"), name = q.get("name");
                if (Ops.empty(phone) || Ops.empty(name))
                    return html("注册", p("推荐人：" + ref.name) + "<form method=\"post\">手机号 <input name=\"newPhone\"><br>姓名 "
                            + "<input name=\"name\"><br><button type=\"submit\">注册</button></form>");
                if (!phone.matches("1\\d{10}") || s.byPhone(phone) != null) return html("注册", p("手机号无效或已注册"));
                Customer c = new Customer();
                c.merchantId = s.next();
                c.customerNum = String.format("86200%07d", Long.parseLong(c.merchantId));
                c.phone = phone;
                c.name = name;
                c.referrer = ref.customerNum;
                c.agent = ref.agentNo != null ? ref.agentNo : ref.agent;
                c.registerTime = System.currentTimeMillis();
                s.customers.add(c);
                return html("注册", p("注册成功，商户号：" + c.customerNum));
            }
            case "huabeipay.jsp": {
                for (Terminal t : s.terminals)
                    if (t.terminalNo.equals(q.get("terminalNo"))) {
                        Customer c = s.byNum(t.owner);
                        return html("花呗收款", p("商户：" + (c == null ? "" : c.name), "终端：" + t.name + " (" + t.terminalNo + ")",
                                "请使用支付宝扫码，选择花呗付款"));
                    }
                return null;
            }
            case "wwwroot/index.html": {
                Customer c = s.byNum(String.valueOf(q.get("merchantNo")));
                return html("积分商城", p("商户：" + (c == null ? "" : c.name), "暂无可兑换商品"));
            }
            case "report.app": {
                for (Eval e : s.evals)
                    if (e.id.equals(q.get("id"))) {
                        Bank b = s.bankByBin(e.card);
                        String card = e.card.length() > 4 ? "**** " + e.card.substring(e.card.length() - 4) : e.card;
                        return html("信用卡测评结果", p("持卡人：" + e.name, "卡号：" + card, "发卡行：" + (b == null ? "未知" : b.name),
                                "测评时间：" + Ops.fmt(e.time, State.TIME), "测评费用：¥" + Ops.m(e.fee)));
                    }
                return null;
            }
            case "info.app": {
                String[] t = s.config.pages.get(String.valueOf(q.get("id")));
                return t == null ? null : html(t[0], p(t[1]));
            }
            default:
                return null;
        }
    }
}
