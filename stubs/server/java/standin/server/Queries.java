/*
 * STAND-IN (part of the stand-in for the company's business server, see StandInServer): the queries
 * that are not a plain entity set. ServiceCallsByTechnician answers the ticket list of a technician
 * for a date range: {"Technician","StartDate","EndDate","ExServiceCallIDs":[...]} gives
 * {"resultSet":[service calls]} holding every call with a scheduling of that technician that
 * overlaps the range (dates compared as yyyy-MM-dd text), leaving out the listed IDs.
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Queries {
    private Queries() {
    }

    static StandInServer.Reply callsOfTechnician(StandInServer server, JSONObject q, StandInServer.Session s) throws JSONException {
        String tech = q.optString("Technician", s.user.optString("EmployeeID"));
        String from = day(q.optString("StartDate", ""));
        String to = day(q.optString("EndDate", ""));
        JSONArray except = q.optJSONArray("ExServiceCallIDs");
        JSONArray out = new JSONArray();
        StandInServer.EntitySet calls = server.set("ServiceCalls");
        for (JSONObject call : calls.rows) {
            if (contains(except, call.optString("ServiceCallID"))) {
                continue;
            }
            JSONArray schedulings = call.optJSONArray("ServiceCallSchedulings");
            boolean hit = false;
            for (int i = 0; schedulings != null && i < schedulings.length() && !hit; i++) {
                JSONObject sc = schedulings.getJSONObject(i);
                String start = day(sc.optString("StartDate", ""));
                String end = day(sc.optString("EndDate", start));
                hit = (tech.isEmpty() || tech.equals(sc.optString("Technician")))
                    && (to.isEmpty() || start.compareTo(to) <= 0)
                    && (from.isEmpty() || end.compareTo(from) >= 0);
            }
            if (hit) {
                out.put(withTechnicianNames(server, call));
            }
        }
        return StandInServer.Reply.json(200, new JSONObject().put("resultSet", out));
    }

    /** {"Keys":[{"Key":"1"},...]} (or plain values): the rows of the set with those keys, in that order. */
    static JSONArray byKeys(StandInServer.EntitySet set, JSONArray keys) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < keys.length(); i++) {
            Object k = keys.get(i);
            String key = k instanceof JSONObject ? ((JSONObject) k).optString("Key") : String.valueOf(k);
            JSONObject row = set.find(key);
            if (row != null) {
                out.put(row);
            }
        }
        return out;
    }

    /**
     * The keys of what a technician's offline download needs for a date range: the calls (as
     * callsOfTechnician finds them), their sales orders, contracts, solutions and the service
     * history of their items. Each list holds {"Key": key}.
     */
    static StandInServer.Reply ticketKeys(StandInServer server, JSONObject q, StandInServer.Session s) throws JSONException {
        JSONObject calls = new JSONObject(callsOfTechnician(server, q, s).body);
        JSONArray rows = calls.getJSONArray("resultSet");
        java.util.Set<String> callKeys = new java.util.LinkedHashSet<>();
        java.util.Set<String> orders = new java.util.LinkedHashSet<>();
        java.util.Set<String> contracts = new java.util.LinkedHashSet<>();
        java.util.Set<String> solutions = new java.util.LinkedHashSet<>();
        java.util.Set<String> history = new java.util.LinkedHashSet<>();
        java.util.Set<String> items = new java.util.HashSet<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject call = rows.getJSONObject(i);
            callKeys.add(call.optString("ServiceCallID"));
            if (call.optLong("ContractID", 0) > 0) {
                contracts.add(call.optString("ContractID"));
            }
            if (!call.optString("ItemCode").isEmpty()) {
                items.add(call.optString("ItemCode"));
            }
            JSONArray sol = call.optJSONArray("ServiceCallSolutions");
            for (int j = 0; sol != null && j < sol.length(); j++) {
                solutions.add(sol.getJSONObject(j).optString("SolutionID"));
            }
        }
        StandInServer.EntitySet orderSet = server.set("Orders");
        for (JSONObject o : orderSet.rows) {
            if (callKeys.contains(o.optString("ServiceCallID"))) {
                orders.add(o.optString("DocEntry"));
            }
        }
        for (JSONObject h : server.set("ServiceHistory").rows) {
            if (items.contains(h.optString("ItemCode")) && !callKeys.contains(h.optString("ServiceCallID"))) {
                history.add(h.optString("ServiceCallID"));
            }
        }
        JSONObject out = new JSONObject().put("Technician", q.optString("Technician"))
            .put("StartDate", q.optString("StartDate")).put("EndDate", q.optString("EndDate"))
            .put("ServiceCall", keys(callKeys)).put("SalesOrder", keys(orders)).put("ServiceContract", keys(contracts))
            .put("ServiceHistory", keys(history)).put("KnowledgeBaseSolution", keys(solutions));
        return StandInServer.Reply.json(200, out);
    }

    private static JSONArray keys(java.util.Set<String> keys) throws JSONException {
        JSONArray a = new JSONArray();
        for (String k : keys) {
            a.put(new JSONObject().put("Key", k));
        }
        return a;
    }

    /**
     * An offline edit sent back: {"ServiceCall":{...},"UploadAttachments":[{...}]}. The call's fields
     * are merged into the held call (added when it is new); each attachment is added to Attachments2.
     * Answers the held call with its Attachment ({"AbsoluteEntry"}).
     */
    static StandInServer.Reply syncBack(StandInServer server, JSONObject body) throws JSONException {
        JSONObject call = body.optJSONObject("ServiceCall");
        if (call == null) {
            return StandInServer.error(400, "-5002", "ServiceCall is required");
        }
        StandInServer.EntitySet calls = server.set("ServiceCalls");
        JSONObject held = call.optLong("ServiceCallID", 0) > 0 ? calls.find(call.optString("ServiceCallID")) : null;
        if (held == null) {
            call.put("ServiceCallID", calls.nextKey++);
            calls.rows.add(call);
            held = call;
        } else {
            for (java.util.Iterator<String> it = call.keys(); it.hasNext(); ) {
                String k = it.next();
                held.put(k, call.get(k));
            }
        }
        JSONArray uploads = body.optJSONArray("UploadAttachments");
        StandInServer.EntitySet att = server.set("Attachments2");
        for (int i = 0; uploads != null && i < uploads.length(); i++) {
            JSONObject a = uploads.getJSONObject(i);
            if (!a.has("File")) {
                a.put("AbsoluteEntry", att.nextKey++);
                att.rows.add(a);
                held.put("AttachmentEntry", a.getLong("AbsoluteEntry"));
                continue;
            }
            if (!a.has("AttachmentEntry") || a.optLong("AttachmentEntry", 0) <= 0) {
                a.put("AttachmentEntry", held.optLong("AttachmentEntry", 0));
            }
            a.put("BusinessObjectType", "ServiceCalls").put("BusinessObjectKey", held.optString("ServiceCallID"));
            held.put("AttachmentEntry", upload(server, a).getLong("AbsoluteEntry"));
        }
        // the call as now held, with its attachment's entry (the app takes the call's from it)
        return StandInServer.Reply.json(200, new JSONObject(held.toString())
            .put("Attachment", new JSONObject().put("AbsoluteEntry", held.optLong("AttachmentEntry", 0))));
    }

    /**
     * An uploaded file {"BusinessObjectType","BusinessObjectKey","AttachmentEntry","FileName","File"
     * (Base64)}: added as a line to the attachment AttachmentEntry, or to a new attachment, which the
     * business object (e.g. ServiceCalls 5) then names as its AttachmentEntry. Answers the attachment
     * without the files' contents.
     */
    static JSONObject upload(StandInServer server, JSONObject a) throws JSONException {
        StandInServer.EntitySet att = server.set("Attachments2");
        long entry = a.optLong("AttachmentEntry", 0);
        JSONObject row = entry > 0 ? att.find(String.valueOf(entry)) : null;
        if (row == null) {
            row = new JSONObject().put("AbsoluteEntry", att.nextKey++).put("Attachments2_Lines", new JSONArray());
            att.rows.add(row);
            StandInServer.EntitySet owner = server.set(a.optString("BusinessObjectType"));
            JSONObject bo = owner == null ? null : owner.find(a.optString("BusinessObjectKey"));
            if (bo != null) {
                bo.put("AttachmentEntry", row.getLong("AbsoluteEntry"));
            }
        }
        JSONArray lines = row.getJSONArray("Attachments2_Lines");
        String name = a.optString("FileName");
        int dot = name.lastIndexOf('.');
        lines.put(new JSONObject().put("LineNum", lines.length() + 1)
            .put("FileName", dot > 0 ? name.substring(0, dot) : name)
            .put("FileExtension", dot > 0 ? name.substring(dot + 1) : "")
            .put("SourcePath", "/attachments")
            .put("AttachmentDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()))
            .put("Content", a.optString("File").replaceAll("\\s", "")));
        JSONObject answer = new JSONObject().put("AbsoluteEntry", row.getLong("AbsoluteEntry"));
        JSONArray shown = new JSONArray();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = new JSONObject(lines.getJSONObject(i).toString());
            line.remove("Content");
            shown.put(line);
        }
        return answer.put("Attachments2_Lines", shown);
    }

    /**
     * A service call's report: the parameters ServiceCallId and Line name the call and its
     * scheduling line; the answer is one row {"Name","Type":"application/pdf","Value":PDF in Base64}
     * whose PDF lists the call's fields, the line's and the names of the call's attached files.
     */
    static StandInServer.Reply report(StandInServer server, JSONArray params) throws JSONException {
        java.util.Map<String, String> p = new java.util.HashMap<>();
        for (int i = 0; i < params.length(); i++) {
            p.put(params.getJSONObject(i).optString("Name"), params.getJSONObject(i).optString("Value"));
        }
        JSONObject call = server.set("ServiceCalls").find(p.getOrDefault("ServiceCallId", ""));
        if (call == null) {
            return StandInServer.error(404, "-2028", "No matching records found (ServiceCalls " + p.get("ServiceCallId") + ")");
        }
        java.util.List<String> lines = new java.util.ArrayList<>();
        lines.add("Service Call " + call.optString("DocNum") + ": " + call.optString("Subject"));
        for (String f : new String[] {"CustomerCode", "CustomerName", "ContactName", "BPShipToAddress", "ItemCode",
            "ItemDescription", "InternalSerialNum", "ManufacturerSerialNum", "Description", "Resolution"}) {
            lines.add(f + ": " + call.optString(f));
        }
        JSONArray schedulings = call.optJSONArray("ServiceCallSchedulings");
        for (int i = 0; schedulings != null && i < schedulings.length(); i++) {
            JSONObject sc = schedulings.getJSONObject(i);
            if (sc.optString("LineNum").equals(p.getOrDefault("Line", "").replaceAll("\\.0*$", ""))) {
                for (String f : new String[] {"StartDate", "StartTime", "EndDate", "EndTime", "Remark", "ActualDuration",
                    "IsClosed", "SalesOrders", "SignatureName"}) {
                    lines.add(f + ": " + sc.optString(f));
                }
            }
        }
        JSONObject att = server.set("Attachments2").find(call.optString("AttachmentEntry"));
        JSONArray files = att == null ? null : att.optJSONArray("Attachments2_Lines");
        for (int i = 0; files != null && i < files.length(); i++) {
            lines.add("Attachment: " + files.getJSONObject(i).optString("FileName") + "." + files.getJSONObject(i).optString("FileExtension"));
        }
        JSONObject row = new JSONObject().put("Name", "ServiceCall" + call.optString("DocNum") + "Report")
            .put("Type", "application/pdf").put("Value", java.util.Base64.getEncoder().encodeToString(pdf(lines)));
        return StandInServer.Reply.json(200, new JSONObject().put("resultSet", new JSONArray().put(row)));
    }

    /** A one-page PDF (Helvetica, A4) of the lines. */
    static byte[] pdf(java.util.List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 800 Td 15 TL");
        for (String l : lines) {
            text.append(" (").append(l.replaceAll("[^\\x20-\\xff]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = b.length();
        b.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
            .append(start).append("\n%%EOF\n");
        return b.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    private static String day(String s) {
        return s.length() >= 10 ? s.substring(0, 10) : s;
    }

    private static boolean contains(JSONArray a, String v) {
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optString(i).equals(v)) {
                return true;
            }
        }
        return false;
    }

    /** The path (after /sap/) of the KPI page. */
    static final String KPI_PAGE = "sbo/pervasive/IMCC/pa_src/MobileAdvanceDashboard.html";

    /**
     * The KPI page of the session's technician (the user's EmployeeID): of the service calls with a
     * scheduling of that technician, how many are open (Status -3), pending (-2) and closed (-1),
     * the open ones by priority, and the technician's schedulings open and done.
     */
    static String kpiPage(StandInServer server, StandInServer.Session s) throws JSONException {
        String tech = s.user.optString("EmployeeID");
        int open = 0, pending = 0, closed = 0, visitsOpen = 0, visitsDone = 0;
        java.util.Map<String, Integer> priorities = new java.util.TreeMap<>();
        for (JSONObject call : server.set("ServiceCalls").rows) {
            JSONArray schedulings = call.optJSONArray("ServiceCallSchedulings");
            boolean mine = false;
            for (int i = 0; schedulings != null && i < schedulings.length(); i++) {
                JSONObject sc = schedulings.getJSONObject(i);
                if (tech.equals(sc.optString("Technician"))) {
                    mine = true;
                    if ("tYES".equals(sc.optString("IsClosed"))) {
                        visitsDone++;
                    } else {
                        visitsOpen++;
                    }
                }
            }
            if (!mine) {
                continue;
            }
            int status = call.optInt("Status", -3);
            if (status == -1) {
                closed++;
            } else if (status == -2) {
                pending++;
            } else {
                open++;
                String priority = call.optString("Priority", "").replace("scp_", "");
                priorities.merge(priority.isEmpty() ? "-" : priority, 1, Integer::sum);
            }
        }
        StringBuilder b = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\">"
            + "<title>KPI</title></head><body><h3>" + html(s.user.optString("UserName")) + "</h3><table id=\"kpi\">");
        row(b, "open", open);
        row(b, "pending", pending);
        row(b, "closed", closed);
        for (java.util.Map.Entry<String, Integer> e : priorities.entrySet()) {
            row(b, "open-" + e.getKey(), e.getValue());
        }
        row(b, "visits-open", visitsOpen);
        row(b, "visits-done", visitsDone);
        return b.append("</table></body></html>").toString();
    }

    private static void row(StringBuilder b, String name, int value) {
        b.append("<tr id=\"").append(html(name)).append("\"><td>").append(html(name)).append("</td><td>")
            .append(value).append("</td></tr>");
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * ApprovalDrafts: each approval request joined to the draft it approves, as the app reads them
     * ({"Code","DocObjectCode","OriginatorID","ApprovalRequests":{request},"Drafts":{draft}}), from
     * the ApprovalDrafts rows' references into ApprovalRequests and Drafts. DocObjectCode is the
     * draft's document type as an object code ("oOrders" gives "17", "oQuotations" "23"). The
     * request's query (filter, order, page) applies to the joined rows.
     */
    static JSONArray approvalDrafts(StandInServer server, Query q) throws JSONException {
        java.util.List<JSONObject> joined = new java.util.ArrayList<>();
        for (JSONObject row : server.set("ApprovalDrafts").rows) {
            JSONObject request = server.set("ApprovalRequests").find(firstKey(row.opt("ApprovalRequests"), "Code", row.optString("Code")));
            JSONObject draft = server.set("Drafts").find(firstKey(row.opt("Drafts"), "DocEntry", ""));
            if (request == null || draft == null) {
                continue;
            }
            String type = draft.optString("DocObjectCode", row.optString("DocObjectCode"));
            joined.add(new JSONObject().put("Code", request.opt("Code"))
                .put("DocObjectCode", "oQuotations".equals(type) ? "23" : "oOrders".equals(type) ? "17" : type)
                .put("OriginatorID", request.opt("OriginatorID"))
                .put("ApprovalRequests", request).put("Drafts", draft));
        }
        return q.apply(joined);
    }

    private static String firstKey(Object ref, String field, String otherwise) {
        if (ref instanceof JSONArray && ((JSONArray) ref).length() > 0) {
            ref = ((JSONArray) ref).opt(0);
        }
        return ref instanceof JSONObject ? ((JSONObject) ref).optString(field, otherwise) : otherwise;
    }

    /** A copy of a service call whose schedulings carry TechnicianName ("First Last" of the Technician's employee row). */
    static JSONObject withTechnicianNames(StandInServer server, JSONObject call) throws JSONException {
        JSONObject out = new JSONObject(call.toString());
        JSONArray schedulings = out.optJSONArray("ServiceCallSchedulings");
        for (int i = 0; schedulings != null && i < schedulings.length(); i++) {
            JSONObject sc = schedulings.getJSONObject(i);
            JSONObject e = server.set("EmployeesInfo").find(sc.optString("Technician"));
            if (e != null) {
                sc.put("TechnicianName", (e.optString("FirstName") + " " + e.optString("LastName")).trim());
            }
        }
        return out;
    }

    /**
     * DocumentPreview: the document priced, not saved. A line keeps a unit price it was given, else
     * takes its item's price; the line total is quantity x price less the line's discount, the
     * document total the lines' sum less the document's discount (no tax here).
     */
    static JSONObject preview(StandInServer server, JSONObject doc) throws JSONException {
        JSONObject out = new JSONObject(doc.toString());
        JSONArray lines = out.optJSONArray("DocumentLines");
        double sum = 0;
        for (int i = 0; lines != null && i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject item = server.set("Items").find(line.optString("ItemCode"));
            double price = line.optDouble("UnitPrice", Double.NaN);
            if (Double.isNaN(price)) {
                price = item == null ? 0 : item.optDouble("Price", 0);
            }
            double total = price * line.optDouble("Quantity", 1) * (1 - line.optDouble("DiscountPercent", 0) / 100);
            line.put("UnitPrice", price).put("Price", price).put("LineTotal", total).put("Currency", out.optString("DocCurrency"));
            if (item != null && line.optString("WarehouseCode").isEmpty()) {
                line.put("WarehouseCode", item.optString("DefaultWarehouse"));
            }
            sum += total;
        }
        double docTotal = sum * (1 - out.optDouble("DiscountPercent", 0) / 100);
        return out.put("DocTotal", docTotal).put("DocTotalSys", docTotal).put("TotalDiscount", sum - docTotal).put("VatSum", 0.0);
    }

    /**
     * A new order for a service call ({"SalesOrder","ServiceCall"}): the order priced and opened for
     * the call; after it is added, link puts its lines into the call's inventory and expenses.
     */
    static JSONObject serviceOrder(StandInServer server, JSONObject body) throws JSONException {
        JSONObject order = preview(server, body.getJSONObject("SalesOrder"));
        JSONObject call = body.optJSONObject("ServiceCall");
        order.put("ServiceCallID", call == null ? 0 : call.optLong("ServiceCallID"));
        order.put("DocNum", 0).put("DocumentStatus", "bost_Open").put("Cancelled", "tNO").put("ObjType", "17");
        if (!order.has("DocType")) {
            order.put("DocType", "dDocument_Items");
        }
        return order;
    }

    static void link(StandInServer server, JSONObject order) throws JSONException {
        JSONObject call = server.set("ServiceCalls").find(order.optString("ServiceCallID"));
        JSONArray lines = order.optJSONArray("DocumentLines");
        if (call == null || lines == null) {
            return;
        }
        if (!call.has("ServiceCallInventoryExpenses")) {
            call.put("ServiceCallInventoryExpenses", new JSONArray());
        }
        JSONArray expenses = call.getJSONArray("ServiceCallInventoryExpenses");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            expenses.put(new JSONObject().put("LineNum", expenses.length()).put("ItemCode", l.optString("ItemCode"))
                .put("ItemDescription", l.optString("ItemDescription")).put("Quantity", l.optDouble("Quantity", 1))
                .put("WarehouseCode", l.optString("WarehouseCode")).put("DocEntry", order.optLong("DocEntry")));
        }
    }

    /**
     * DocumentApproval: the approval requests a document would start. Each row of ApprovalTemplates
     * of the document's type whose MinTotal the priced document's total exceeds gives one pending
     * request, to be decided by the template's approver. A draft (112) is of the type of the
     * document it stands for (its Drafts row's DocObjectCode).
     */
    static JSONObject approval(StandInServer server, JSONObject doc) throws JSONException {
        JSONObject out = preview(server, doc);
        JSONArray requests = new JSONArray();
        String type = out.optString("ObjType");
        JSONObject draft = "112".equals(type) ? server.set("Drafts").find(out.optString("DocEntry")) : null;
        if (draft != null) {
            String code = draft.optString("DocObjectCode");
            type = "oQuotations".equals(code) ? "23" : "oOrders".equals(code) ? "17" : type;
        }
        StandInServer.EntitySet templates = server.set("ApprovalTemplates");
        for (int i = 0; templates != null && i < templates.rows.size(); i++) {
            JSONObject t = templates.rows.get(i);
            if (t.optString("ObjectType").equals(type) && out.optDouble("DocTotal", 0) > t.optDouble("MinTotal", 0)) {
                requests.put(new JSONObject().put("ApprovalTemplatesName", t.optString("Name")).put("ObjectType", t.optString("ObjectType"))
                    .put("Status", "arsPending").put("Remarks", t.optString("Remarks"))
                    .put("ApprovalRequestLines", new JSONArray().put(new JSONObject().put("UserCode", t.optString("Approver")).put("Status", "arsPending"))));
            }
        }
        return out.put("Document_ApprovalRequests", requests);
    }
}
