package com.my.city.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for the city's server (the app's backend, which cannot be had here): a small HTTP server on
 * loopback that answers every endpoint the app calls (see APIConstant) from the data set in
 * {@link CityData}, and serves the city's database file that {@link CityDatabase} builds.
 * Requests are multipart forms, parsed here. Refusals carry an HTTP error status and a JSON body
 * {response_code, response_message}: 400 for a missing or malformed field, 401 for a missing or unknown
 * session, 404 for an unknown city, language or id.
 * Start it with {@code new CityServer(dir).start()}; point the app at {@link #getUrl()} through the
 * system property {@code city.server.url}.
 */
public class CityServer {

    private final CityData data = new CityData();
    private final File fileDir;
    private HttpServer server;

    public CityServer(File fileDir) {
        this.fileDir = fileDir;
    }

    public CityData getData() {
        return data;
    }

    public CityServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    /** Not synchronized: stop waits for a request in progress, which may wait for this server's lock. */
    public void stop() {
        HttpServer running = server;
        server = null;
        if (running != null)
            running.stop(0);
    }

    public String getUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    /** A refused request: HTTP status, the endpoint family's failure code and a message. */
    static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/") && exchange.getRequestMethod().equals("GET")) {
                File file = new File(fileDir, path.substring("/files/".length()));
                if (!file.isFile() || !file.getParentFile().equals(fileDir))
                    throw new Refusal(404, "No such file");
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                return;
            }
            if (path.startsWith("/pages/") && exchange.getRequestMethod().equals("GET")) {
                String name = path.substring("/pages/".length());
                String page = CityData.PAGES.get(name);
                if (page == null)
                    throw new Refusal(404, "No such page");
                send(exchange, 200, name.endsWith(".pdf") ? "application/pdf" : "text/html",
                        page.getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            if (path.startsWith("/web/")) {
                webPage(exchange, path, exchange.getRequestMethod().equals("POST") ? parseMultipart(exchange) : query(exchange));
                return;
            }
            if (!exchange.getRequestMethod().equals("POST"))
                throw new Refusal(405, "POST expected");
            Map<String, String> form = parseMultipart(exchange);
            if (path.equals("/api/members")) {
                sendMembers(exchange);
                return;
            }
            JsonObject answer = answer(path, form);
            sendJson(exchange, 200, answer);
        } catch (Refusal r) {
            JsonObject body = new JsonObject();
            body.addProperty("response_code", "-1");
            body.addProperty("response_message", r.getMessage());
            sendJson(exchange, r.status, body);
        } catch (RuntimeException e) {
            JsonObject body = new JsonObject();
            body.addProperty("response_code", "-1");
            body.addProperty("response_message", "Server error: " + e);
            sendJson(exchange, 500, body);
        }
    }

    private JsonObject answer(String path, Map<String, String> f) {
        switch (path) {
            case "/api/get_main":
                return getMain(f);
            case "/api/notifications":
                return notifications(f);
            case "/api/notification_status":
                return notificationStatus(f);
            case "/api/language":
                return language(f);
            case "/api/ub_account_detail":
                return ubAccountDetail(f);
            case "/api/logout":
                return logout(f);
            case "/api/reported_issue_detail":
                return reportedIssueDetail(f);
            case "/api/reported_issues":
                return reportedIssues(f);
            case "/api/opinions":
                return opinions(f);
            case "/api/rai_categories":
                return raiCategories(f);
            case "/api/ub_accounts":
                return ubAccounts(f);
            case "/api/ub_autopay":
                return autoPay(f);
            case "/api/ub_autopay_enroll":
                return autoPayEnroll(f);
            case "/api/ub_autopay_cancel":
                return autoPayCancel(f);
            case "/api/ub_payment_methods":
                return paymentMethods(f);
            case "/api/incode_site_settings":
                return incodeSiteSettings(f);
            case "/api/register_device":
                return registerDevice(f);
            case "/api/my_request_patrol":
                return myRequestPatrol(f);
            case "/api/login":
                return login(f);
            case "/api/submit_report":
                return submitReport(f);
            case "/api/waste_account":
                return wasteAccount(f);
            case "/api/ub_payment":
                return payment(f);
            case "/api/ub_service_request":
                return serviceRequest(f);
            case "/api/ub_link_account":
                return linkAccount(f);
            default:
                throw new Refusal(404, "Unknown endpoint " + path);
        }
    }

    // ---- endpoints ----

    private JsonObject getMain(Map<String, String> f) {
        require(f, "city_id", "api_version", "device_id", "timestamp", "app_type", "language");
        CityData.City city = city(f.get("city_id"));
        String language = f.get("language");
        if (!city.languages.containsKey(language))
            throw new Refusal(404, "Language not offered by this city: " + language);
        long since = number(f, "timestamp");
        String name = "city_" + city.id + "_" + language + "_v" + city.dbVersion + ".sqlite";
        File db = new File(fileDir, name);
        synchronized (this) {
            if (!db.exists())
                CityDatabase.build(db, city, language);
        }
        JsonObject o = ok("0", "City data");
        o.addProperty("timestamp", String.valueOf(city.updatedAt));
        o.addProperty("has_update", since < city.updatedAt);
        o.addProperty("db_version", String.valueOf(city.dbVersion));
        o.addProperty("db_url", getUrl() + "files/" + name);
        o.addProperty("language", language);
        // A session key that the server does not know (expired or logged out) is reported, not refused.
        o.addProperty("session_invalid", f.containsKey("sessionkey") && !data.sessions.containsKey(f.get("sessionkey")));
        return o;
    }

    private JsonObject notifications(Map<String, String> f) {
        require(f, "city_id", "device_id", "api_version", "timestamp");
        CityData.City city = city(f.get("city_id"));
        long since = number(f, "timestamp");
        String user = optionalUser(f.get("session_key"));
        JsonArray list = new JsonArray();
        long newest = since;
        for (CityData.Notice n : city.notices) {
            if (n.timestamp <= since || (n.user != null && !n.user.equals(user)))
                continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", n.id);
            item.addProperty("title", n.title);
            item.addProperty("description", n.description);
            item.addProperty("timestamp", String.valueOf(n.timestamp));
            item.addProperty("is_read", data.isRead(f.get("device_id"), n.id) ? "1" : "0");
            list.add(item);
            newest = Math.max(newest, n.timestamp);
        }
        JsonObject o = ok("0", list.size() + " notification(s)");
        o.add("response_data", list);
        o.addProperty("timestamp", String.valueOf(newest));
        return o;
    }

    private JsonObject notificationStatus(Map<String, String> f) {
        require(f, "city_id", "notification_id", "device_id");
        CityData.City city = city(f.get("city_id"));
        String user = optionalUser(f.get("session_key"));
        CityData.Notice notice = null;
        for (CityData.Notice n : city.notices)
            if (n.id.equals(f.get("notification_id")) && (n.user == null || n.user.equals(user)))
                notice = n;
        if (notice == null)
            throw new Refusal(404, "Unknown notification: " + f.get("notification_id"));
        data.markRead(f.get("device_id"), notice.id);
        return ok("0", "Notification marked as read");
    }

    private JsonObject language(Map<String, String> f) {
        require(f, "language_code", "device_id", "api_version");
        String code = f.get("language_code");
        String name = null;
        for (CityData.City c : data.cities.values())
            if (c.languages.containsKey(code))
                name = c.languages.get(code);
        if (name == null)
            throw new Refusal(404, "Unknown language: " + code);
        optionalUser(f.get("session_key"));
        data.deviceLanguages.put(f.get("device_id"), code);
        return ok("0", "Language changed to " + name);
    }

    private JsonObject ubAccountDetail(Map<String, String> f) {
        require(f, "POST_JSON");
        JsonObject post;
        try {
            post = JsonParser.parseString(f.get("POST_JSON")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(400, "POST_JSON is not a JSON object");
        }
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : post.entrySet())
            if (e.getValue().isJsonPrimitive())
                fields.put(e.getKey(), e.getValue().getAsString());
        require(fields, "city_id", "device_id", "api_version");
        city(fields.get("city_id"));
        String user = user(fields.get("session_key"));
        if (!post.has("account_numbers") || !post.get("account_numbers").isJsonArray()
                || post.getAsJsonArray("account_numbers").size() == 0)
            throw new Refusal(400, "Missing field: account_numbers");
        JsonArray list = new JsonArray();
        for (JsonElement number : post.getAsJsonArray("account_numbers")) {
            CityData.UtilityAccount account = account(user, number.getAsString());
            if (account.detailUnavailable)
                throw new Refusal(503, "Account detail unavailable: " + account.number);
            JsonObject item = new JsonObject();
            item.add("ub_detail", account.detail(data.userEmail(user)));
            item.add("ub_autopay", account.autoPay());
            list.add(item);
        }
        JsonObject o = ok(1, "Account details");
        o.add("response_data", list);
        return o;
    }

    /** The signed-in user's utility accounts, each as its AccountBasic object. */
    private JsonObject ubAccounts(Map<String, String> f) {
        require(f, "city_id", "device_id");
        city(f.get("city_id"));
        String user = user(f.get("session_key"));
        JsonArray list = new JsonArray();
        for (CityData.UtilityAccount account : data.accounts.values())
            if (user.equals(account.user))
                list.add(account.detail(data.userEmail(user)).get("AccountBasic"));
        JsonObject o = ok(1, list.size() + " account(s)");
        o.add("response_data", list);
        return o;
    }

    private JsonObject logout(Map<String, String> f) {
        require(f, "city_id", "device_id", "session_id");
        city(f.get("city_id"));
        user(f.get("session_id"));
        data.sessions.remove(f.get("session_id"));
        return ok("0", "Logged out");
    }

    private JsonObject reportedIssueDetail(Map<String, String> f) {
        require(f, "city_id", "device_id", "report_id");
        CityData.City city = city(f.get("city_id"));
        CityData.Issue issue = city.issues.get(f.get("report_id"));
        if (issue == null)
            throw new Refusal(404, "Unknown report: " + f.get("report_id"));
        JsonObject o = ok("0", "Report detail");
        o.add("response_data", issue.toJson());
        return o;
    }

    /** The city's reported issues (with my_reports, the signed-in user's own), newest first, each as a list entry. */
    private JsonObject reportedIssues(Map<String, String> f) {
        require(f, "city_id", "device_id");
        CityData.City city = city(f.get("city_id"));
        java.util.List<CityData.Issue> issues = new java.util.ArrayList<>(city.issues.values());
        if (f.containsKey("my_reports")) {
            String user = user(f.get("session_key"));
            issues.removeIf(issue -> !user.equals(issue.user));
        }
        issues.sort((a, b) -> Long.compare(Long.parseLong(b.added_on), Long.parseLong(a.added_on)));
        JsonArray list = new JsonArray();
        for (CityData.Issue issue : issues) {
            JsonObject item = new JsonObject();
            item.addProperty("report_id", issue.report_id);
            item.addProperty("report_type", issue.report_type);
            item.addProperty("report_status", issue.report_status);
            item.addProperty("report_address", issue.report_address);
            list.add(item);
        }
        JsonObject o = ok("0", list.size() + " reported issue(s)");
        o.add("response_data", list);
        return o;
    }

    /** The city's opinions, each with its answers. */
    private JsonObject opinions(Map<String, String> f) {
        require(f, "city_id", "device_id");
        CityData.City city = city(f.get("city_id"));
        JsonObject o = ok("0", city.opinions.size() + " opinion(s)");
        o.add("response_data", new Gson().toJsonTree(city.opinions));
        return o;
    }

    /** The city's issue categories and the contact fields its issue service requires. */
    private JsonObject raiCategories(Map<String, String> f) {
        require(f, "city_id", "device_id");
        CityData.City city = city(f.get("city_id"));
        JsonObject data = new JsonObject();
        data.add("categories", new Gson().toJsonTree(city.raiCategories));
        data.add("tyler311_setting", new Gson().toJsonTree(city.contactSetting));
        JsonObject o = ok("0", city.raiCategories.size() + " categories");
        o.add("response_data", data);
        return o;
    }

    private JsonObject autoPay(Map<String, String> f) {
        require(f, "city_id", "device_id", "account_number");
        city(f.get("city_id"));
        CityData.UtilityAccount account = account(user(f.get("session_key")), f.get("account_number"));
        JsonObject o = ok(1, "Autopay information");
        o.add("response_data", account.autoPay());
        return o;
    }

    /** Enrols the account in autopay with one of the user's payment methods (or changes the method). */
    private JsonObject autoPayEnroll(Map<String, String> f) {
        require(f, "city_id", "device_id", "account_number", "payment_method_id");
        city(f.get("city_id"));
        String user = user(f.get("session_key"));
        CityData.UtilityAccount account = account(user, f.get("account_number"));
        paymentMethod(user, f.get("payment_method_id"));
        account.autoPayMethod = f.get("payment_method_id");
        JsonObject o = ok(1, "Enrolled in autopay");
        o.add("response_data", account.autoPay());
        return o;
    }

    private JsonObject autoPayCancel(Map<String, String> f) {
        require(f, "city_id", "device_id", "account_number");
        city(f.get("city_id"));
        CityData.UtilityAccount account = account(user(f.get("session_key")), f.get("account_number"));
        account.autoPayMethod = null;
        JsonObject o = ok(1, "Autopay cancelled");
        o.add("response_data", account.autoPay());
        return o;
    }

    private JsonObject paymentMethods(Map<String, String> f) {
        require(f, "city_id", "device_id");
        city(f.get("city_id"));
        String user = user(f.get("session_key"));
        JsonArray list = new JsonArray();
        for (CityData.PaymentMethod m : data.paymentMethods)
            if (m.user.equals(user))
                list.add(new Gson().toJsonTree(m));
        JsonObject o = ok(1, list.size() + " payment method(s)");
        o.add("response_data", list);
        return o;
    }

    private JsonObject incodeSiteSettings(Map<String, String> f) {
        require(f, "city_id", "device_id");
        CityData.City city = city(f.get("city_id"));
        if (!city.utilityBilling)
            throw new Refusal(404, "Utility billing is not enabled for this city");
        JsonObject o = ok(1, "Site settings");
        o.add("response_data", new Gson().toJsonTree(city.siteSettings));
        return o;
    }

    private JsonObject registerDevice(Map<String, String> f) {
        require(f, "device_id");
        if (!f.containsKey("city_id"))
            throw new Refusal(400, "Missing field: city_id");
        // An empty city id takes the device off every city.
        if (f.get("city_id").isEmpty()) {
            data.devices.remove(f.get("device_id"));
            return ok("0", "Device unregistered");
        }
        city(f.get("city_id"));
        CityData.Device device = new CityData.Device();
        device.pushToken = f.getOrDefault("registration_id", "");
        if (f.containsKey("latitude") || f.containsKey("longitude")) {
            device.latitude = decimal(f, "latitude");
            device.longitude = decimal(f, "longitude");
        }
        data.devices.put(f.get("device_id"), device);
        return ok("0", "Device registered");
    }

    /** The signed-in user's patrol requests, each with its notes. */
    private JsonObject myRequestPatrol(Map<String, String> f) {
        require(f, "city_id", "device_id");
        city(f.get("city_id"));
        String user = user(f.get("session_key"));
        JsonArray list = new JsonArray();
        for (CityData.PatrolRequest request : data.patrolRequests)
            if (request.user.equals(user))
                list.add(new Gson().toJsonTree(request));
        JsonObject o = ok("0", list.size() + " patrol request(s)");
        o.add("response_data", list);
        return o;
    }

    // ---- sign-in and restricted access ----

    /** Signs a user in by email and password (from CityData): a new session, the user's details and linked account. */
    private JsonObject login(Map<String, String> f) {
        require(f, "city_id", "device_id");
        city(f.get("city_id"));
        JsonObject details = signIn(f);
        String user = data.sessions.get(details.get("session_id").getAsString());
        for (CityData.UtilityAccount account : data.accounts.values())
            if (user.equals(account.user) && !details.has("ub_account"))
                details.add("ub_account", account.detail(data.userEmail(user)).get("AccountBasic"));
        JsonObject o = ok("0", "Signed in");
        o.add("response_data", details);
        return o;
    }

    /** Checks the email and password: the new session and the user's details. */
    private JsonObject signIn(Map<String, String> f) {
        require(f, "email", "password");
        String user = null;
        for (Map.Entry<String, String> e : data.emails.entrySet())
            if (e.getValue().equalsIgnoreCase(f.get("email").trim()))
                user = e.getKey();
        if (user == null || !f.get("password").equals(data.passwords.get(user)))
            throw new Refusal(401, "Wrong email or password");
        String session = java.util.UUID.randomUUID().toString().replace("-", "");
        data.sessions.put(session, user);
        String[] name = data.names.get(user);
        JsonObject details = new JsonObject();
        details.addProperty("session_id", session);
        details.addProperty("first_name", name[0]);
        details.addProperty("last_name", name[1]);
        details.addProperty("email", data.userEmail(user));
        details.addProperty("phone_number", name[2]);
        return details;
    }

    /** Links a utility account that no one has linked yet to the signed-in user, by its number. */
    private JsonObject linkAccount(Map<String, String> f) {
        require(f, "city_id", "device_id", "account_number");
        city(f.get("city_id"));
        String user = user(f.get("session_key"));
        CityData.UtilityAccount account = data.accounts.get(f.get("account_number").trim());
        if (account == null || account.user != null && !account.user.equals(user))
            throw new Refusal(404, "Unknown account number: " + f.get("account_number"));
        account.user = user;
        JsonObject o = ok(1, "Account linked");
        o.add("response_data", account.detail(data.userEmail(user)).get("AccountBasic"));
        return o;
    }

    /**
     * The city's web sign-in: GET /web/login shows the form, whose POST signs in and redirects to
     * /web/signed_in?session_id=...&first_name=... with the user's details (a refusal shows the form
     * again with the reason). GET /web/profile shows the session's user with a sign-out link, or
     * redirects to /web/session_invalid.
     */
    private void webPage(HttpExchange exchange, String path, Map<String, String> f) throws IOException {
        city(f.get("city_id"));
        String page;
        if (path.equals("/web/login")) {
            page = "";
            if (exchange.getRequestMethod().equals("POST")) {
                try {
                    StringBuilder query = new StringBuilder();
                    for (Map.Entry<String, JsonElement> e : signIn(f).entrySet())
                        query.append(query.length() == 0 ? "?" : "&").append(e.getKey()).append('=')
                                .append(java.net.URLEncoder.encode(e.getValue().getAsString(), StandardCharsets.UTF_8));
                    redirect(exchange, "web/signed_in" + query);
                    return;
                } catch (Refusal r) {
                    page = "<p>" + r.getMessage() + "</p>";
                }
            }
            page += "<form method=\"post\" enctype=\"multipart/form-data\"><input type=\"hidden\" name=\"city_id\" value=\""
                    + f.get("city_id") + "\"><input name=\"email\"><input name=\"password\" type=\"password\">"
                    + "<input type=\"submit\" value=\"Sign in\"></form>";
        } else if (path.equals("/web/profile")) {
            String user = data.sessions.get(f.getOrDefault("session_id", ""));
            if (user == null) {
                redirect(exchange, "web/session_invalid");
                return;
            }
            String[] name = data.names.get(user);
            page = "<h1>" + name[0] + " " + name[1] + "</h1><p>" + data.userEmail(user) + "</p><a href=\"" + getUrl()
                    + "web/signed_out\">Sign out</a>";
        } else {
            throw new Refusal(404, "No such page");
        }
        send(exchange, 200, "text/html; charset=utf-8", ("<html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private void redirect(HttpExchange exchange, String page) throws IOException {
        exchange.getResponseHeaders().set("Location", getUrl() + page);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    // ---- issue reports and waste addresses ----

    /** Keeps a new issue report of one of the city's categories; it is then in the reported-issue list. */
    private JsonObject submitReport(Map<String, String> f) {
        require(f, "city_id", "device_id", "category_id", "notes", "timestamp");
        CityData.City city = city(f.get("city_id"));
        CityData.RaiCategory category = null;
        for (CityData.RaiCategory c : city.raiCategories)
            if (c.id.equals(f.get("category_id")))
                category = c;
        if (category == null)
            throw new Refusal(404, "Unknown category: " + f.get("category_id"));
        CityData.Issue issue = new CityData.Issue();
        issue.user = optionalUser(f.get("session_key"));
        issue.report_type = category.name;
        for (String id : f.getOrDefault("subcategory_ids", "").split(",")) {
            CityData.RaiSubcategory found = null;
            for (CityData.RaiSubcategory sub : category.subcategories)
                if (sub.id.equals(id))
                    found = sub;
            if (found == null && !id.isEmpty())
                throw new Refusal(404, "Unknown subcategory: " + id);
            if (found != null)
                issue.report_type = found.name;
        }
        JsonObject contact = f.getOrDefault("contact_info", "").isEmpty() ? new JsonObject()
                : JsonParser.parseString(f.get("contact_info")).getAsJsonObject();
        contact.entrySet().forEach(e -> issue.details.put(e.getKey(), e.getValue().getAsString()));
        synchronized (this) {
            issue.report_id = String.valueOf(5001 + city.issues.size());
            city.issues.put(issue.report_id, issue);
        }
        issue.displayWo = "WO-" + issue.report_id;
        issue.rai_issue_type = category.category_type;
        issue.subtype = category.name;
        issue.report_address = f.getOrDefault("address", "");
        issue.light_pole_number = f.getOrDefault("light_pole_number", "");
        issue.description = f.get("notes");
        issue.report_status = "open";
        issue.report_statusColor = "211,47,47";
        issue.added_on = String.valueOf(number(f, "timestamp") * 1000);
        issue.latitude = f.getOrDefault("latitude", "0");
        issue.longitude = f.getOrDefault("longitude", "0");
        issue.statuses.add("open");
        issue.statuses.add("closed");
        JsonObject o = ok("0", "Report " + issue.displayWo + " received");
        JsonObject id = new JsonObject();
        id.addProperty("report_id", issue.report_id);
        o.add("response_data", id);
        return o;
    }

    /** The waste account of an address: the utility accounts serving it and its collection zones. */
    private JsonObject wasteAccount(Map<String, String> f) {
        require(f, "city_id", "device_id", "address");
        CityData.City city = city(f.get("city_id"));
        String street = f.get("address").split(",")[0].trim();
        java.util.List<String[]> zones = null;
        for (Map.Entry<String, java.util.List<String[]>> e : city.wasteZones.entrySet())
            if (e.getKey().equalsIgnoreCase(street))
                zones = e.getValue();
        if (zones == null)
            throw new Refusal(404, "No waste collection at: " + f.get("address"));
        JsonArray accounts = new JsonArray();
        for (CityData.UtilityAccount account : data.accounts.values())
            if (account.serviceAddress.equalsIgnoreCase(street))
                accounts.add(account.detail(data.userEmail(account.user)).get("AccountBasic"));
        JsonArray zoneArray = new JsonArray();
        for (String[] zone : zones) {
            JsonObject o = new JsonObject();
            o.addProperty("zone_id", zone[0]);
            o.addProperty("zone_name", zone[1]);
            zoneArray.add(o);
        }
        JsonObject account = new JsonObject();
        account.addProperty("address", street);
        account.add("accounts", accounts);
        account.add("zones", zoneArray);
        JsonObject o = ok("0", zoneArray.size() + " zone(s)");
        o.add("response_data", account);
        return o;
    }

    /** The restricted-access member list (a JSON array of {book_number, ssn}) that the city's URL gives. */
    private void sendMembers(HttpExchange exchange) throws IOException {
        JsonArray list = new JsonArray();
        for (String[] m : data.members) {
            JsonObject o = new JsonObject();
            o.addProperty("book_number", m[0]);
            o.addProperty("ssn", m[1]);
            list.add(o);
        }
        send(exchange, 200, "application/json; charset=utf-8", list.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- utility payments and service requests ----

    /**
     * The billing service's part: pays the user's accounts (payments, a JSON array of
     * {account_number, amount}) with one of the user's payment methods; each payment enters its
     * account's history and lowers its balance. Nothing is paid when any entry is refused.
     */
    private JsonObject payment(Map<String, String> f) {
        require(f, "city_id", "device_id", "payment_method_id", "payments");
        city(f.get("city_id"));
        String user = user(f.get("session_key"));
        paymentMethod(user, f.get("payment_method_id"));
        Map<String, Double> amounts = new LinkedHashMap<>();
        try {
            for (JsonElement e : JsonParser.parseString(f.get("payments")).getAsJsonArray())
                amounts.put(e.getAsJsonObject().get("account_number").getAsString(),
                        e.getAsJsonObject().get("amount").getAsDouble());
        } catch (RuntimeException e) {
            throw new Refusal(400, "payments is not a list of {account_number, amount}");
        }
        for (Map.Entry<String, Double> e : amounts.entrySet()) {
            account(user, e.getKey());
            if (e.getValue() <= 0)
                throw new Refusal(400, "The amount to pay must be more than zero");
        }
        for (Map.Entry<String, Double> e : amounts.entrySet()) {
            CityData.UtilityAccount account = account(user, e.getKey());
            account.transactions.add(new CityData.Transaction("P" + (account.transactions.size() + 1),
                    "Payment", -e.getValue(), java.time.LocalDate.now() + "T00:00:00"));
        }
        return ok(1, "Payment received");
    }

    /** Records the user's request (connect, disconnect or service_level) for one of the user's accounts. */
    private JsonObject serviceRequest(Map<String, String> f) {
        require(f, "city_id", "device_id", "account_number", "request_type");
        city(f.get("city_id"));
        CityData.UtilityAccount account = account(user(f.get("session_key")), f.get("account_number"));
        if (!java.util.Arrays.asList("connect", "disconnect", "service_level").contains(f.get("request_type")))
            throw new Refusal(400, "Unknown request type: " + f.get("request_type"));
        data.serviceRequests.add(new String[]{account.number, f.get("request_type")});
        return ok(1, "Service request received");
    }

    /** Refuses a payment method that is not one of the user's. */
    private void paymentMethod(String user, String id) {
        for (CityData.PaymentMethod m : data.paymentMethods)
            if (m.user.equals(user) && m.id.equals(id))
                return;
        throw new Refusal(404, "Unknown payment method: " + id);
    }

    // ---- checks ----

    private static void require(Map<String, String> f, String... names) {
        for (String name : names)
            if (f.get(name) == null || f.get(name).trim().isEmpty())
                throw new Refusal(400, "Missing field: " + name);
    }

    private CityData.City city(String id) {
        CityData.City city = data.cities.get(id);
        if (city == null)
            throw new Refusal(404, "Unknown city: " + id);
        return city;
    }

    /** The user of a session key that must be there and known. */
    private String user(String sessionKey) {
        if (sessionKey == null || sessionKey.isEmpty())
            throw new Refusal(401, "Login required");
        return optionalUser(sessionKey);
    }

    /** The user of a session key when one is sent (an unknown key is refused); null without one. */
    private String optionalUser(String sessionKey) {
        if (sessionKey == null)
            return null;
        String user = data.sessions.get(sessionKey);
        if (user == null)
            throw new Refusal(401, "Session expired");
        return user;
    }

    private CityData.UtilityAccount account(String user, String number) {
        CityData.UtilityAccount account = data.accounts.get(number);
        if (account == null || !user.equals(account.user))
            throw new Refusal(404, "Unknown account number: " + number);
        return account;
    }

    private static long number(Map<String, String> f, String name) {
        try {
            return Long.parseLong(f.get(name));
        } catch (NumberFormatException e) {
            throw new Refusal(400, "Not a number: " + name);
        }
    }

    private static double decimal(Map<String, String> f, String name) {
        try {
            return Double.parseDouble(f.get(name));
        } catch (NullPointerException | NumberFormatException e) {
            throw new Refusal(400, "Not a number: " + name);
        }
    }

    private static JsonObject ok(Object code, String message) {
        JsonObject o = new JsonObject();
        if (code instanceof Number)
            o.addProperty("response_code", (Number) code);
        else
            o.addProperty("response_code", String.valueOf(code));
        o.addProperty("response_message", message);
        return o;
    }

    // ---- HTTP ----

    /** The fields of a multipart/form-data body, by part name. */
    static Map<String, String> parseMultipart(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data") || !type.contains("boundary="))
            throw new Refusal(400, "multipart/form-data expected");
        String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> fields = new LinkedHashMap<>();
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0)
                continue;
            String headers = part.substring(0, headerEnd);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt < 0)
                continue;
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n"))
                value = value.substring(0, value.length() - 2);
            fields.put(name, value);
        }
        return fields;
    }

    /** The fields of a GET request's query. */
    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> fields = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
