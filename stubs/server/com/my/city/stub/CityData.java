/*
 * Builds the one city the server answers for, with its notices, issues, categories, opinions and
 * waste zones, in the constructor. It also builds the sign-ins, utility accounts, payment methods
 * and patrol requests tied to the RESIDENT and OTHER user keys. Notice times and patrol dates are
 * set relative to the moment the instance is constructed. Read flags are changed only through the
 * synchronized isRead and markRead. Issue.toJson and UtilityAccount.detail turn entries into JSON;
 * detail sums every transaction into the balance and sets the due date to the 25th of the last
 * bill's month.
 */
package com.my.city.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN data for the replacement city server ({@link CityServer}): one city with its languages,
 * notifications, reported issues, utility accounts and payment methods, plus what the server
 * remembers between requests (sessions, read flags, device languages, registered devices).
 * The city's menus, dashboard and weather live in the database file that {@link CityDatabase} builds.
 */
public class CityData {

    public static final String CITY_ID = "0f801cbe48d698987f56359a1acab78f";
    public static final String SESSION_KEY = "b1946ac92492d2347c6235b4d2611184";
    public static final String RESIDENT = "resident";
    public static final String OTHER = "neighbour";

    public final Map<String, City> cities = new HashMap<>();
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    public final Map<String, String> emails = new HashMap<>();
    public final Map<String, UtilityAccount> accounts = new LinkedHashMap<>();
    public final List<PaymentMethod> paymentMethods = new ArrayList<>();
    public final Map<String, String> deviceLanguages = new ConcurrentHashMap<>();
    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    public final List<PatrolRequest> patrolRequests = new ArrayList<>();
    private final Map<String, Set<String>> readByDevice = new HashMap<>();
    /** Sign-in: each user's password and {first name, last name, phone}. */
    public final Map<String, String> passwords = new HashMap<>();
    public final Map<String, String[]> names = new HashMap<>();
    /** Restricted access: the members' {book number, SSN} pairs. */
    public final List<String[]> members = new ArrayList<>();
    /** Utility service requests received: {account number, request type}. */
    public final List<String[]> serviceRequests = new ArrayList<>();

    public CityData() {
        City city = new City();
        city.id = CITY_ID;
        city.name = "Riverton";
        city.languages.put("en", "English");
        city.languages.put("fr", "Français");
        city.dbVersion = 3;
        city.updatedAt = 1765800000L;
        city.utilityBilling = true;
        city.siteSettings.put("utility", new SiteSetting(true, true));
        city.siteSettings.put("waste", new SiteSetting(true, false));
        // Notifications were sent in the last days before the server started (epoch seconds).
        long now = System.currentTimeMillis() / 1000;
        city.notices.add(new Notice("100", "Spring clean-up", "<p>Clean-up day was a success.</p>", now - 40 * 86400, null));
        city.notices.add(new Notice("101", "Water main repair", "<p>Elm Street is closed until Friday.</p>", now - 3 * 86400, null));
        city.notices.add(new Notice("102", "Leaf collection", "<p>Leaf collection starts Monday.</p>", now - 86400, null));
        city.notices.add(new Notice("103", "Your bill is ready", "<p>Your bill is ready.</p>", now - 7200, RESIDENT));
        Issue pothole = new Issue();
        pothole.report_id = "5001";
        pothole.user = RESIDENT;
        pothole.displayWo = "WO-5001";
        pothole.report_type = "Pothole";
        pothole.rai_issue_type = "standard";
        pothole.report_address = "12 Elm Street, Riverton";
        pothole.description = "Deep pothole in the right lane.";
        pothole.report_status = "in progress";
        pothole.report_statusColor = "255,152,0";
        pothole.subtype = "Road surface";
        pothole.added_on = "1765600000000";
        pothole.latitude = "40.7128";
        pothole.longitude = "-74.0060";
        pothole.images.add("https://riverton.example/photos/5001-1.jpg");
        pothole.details.put("Lane", "Right");
        pothole.details.put("Size", "About 40 cm");
        pothole.statuses.add("open");
        pothole.statuses.add("in progress");
        pothole.statuses.add("closed");
        city.issues.put(pothole.report_id, pothole);
        Issue pole = new Issue();
        pole.report_id = "5002";
        pole.user = RESIDENT;
        pole.displayWo = "WO-5002";
        pole.report_type = "Street light out";
        pole.rai_issue_type = "Light Pole Issue Report";
        pole.report_address = "3 Oak Avenue, Riverton";
        pole.description = "";
        pole.report_status = "open";
        pole.report_statusColor = "211,47,47";
        pole.subtype = "";
        pole.added_on = "1765700000000";
        pole.latitude = "0";
        pole.longitude = "0";
        pole.light_pole_number = "LP-0417";
        pole.statuses.add("open");
        pole.statuses.add("closed");
        city.issues.put(pole.report_id, pole);
        Issue graffiti = new Issue();
        graffiti.report_id = "5003";
        graffiti.user = OTHER;
        graffiti.displayWo = "WO-5003";
        graffiti.report_type = "Graffiti";
        graffiti.rai_issue_type = "standard";
        graffiti.report_address = "14 Elm Street, Riverton";
        graffiti.description = "Paint on the bus shelter.";
        graffiti.report_status = "open";
        graffiti.report_statusColor = "211,47,47";
        graffiti.subtype = "";
        graffiti.added_on = "1765650000000";
        graffiti.latitude = "0";
        graffiti.longitude = "0";
        graffiti.statuses.add("open");
        city.issues.put(graffiti.report_id, graffiti);
        Issue tip = new Issue();
        tip.report_id = "5004";
        tip.user = OTHER;
        tip.displayWo = "WO-5004";
        tip.report_type = "Crime tip";
        tip.rai_issue_type = "Crime Info";
        tip.report_address = "";
        tip.description = "Bike taken from the rack.";
        tip.report_status = "open";
        tip.report_statusColor = "211,47,47";
        tip.subtype = "";
        tip.added_on = "1765550000000";
        tip.latitude = "0";
        tip.longitude = "0";
        tip.crime_info = "[{\"victim_info\": [{\"fname\": \"Ann\", \"lname\": \"Lee\", \"email\": \"ann@riverton.example\","
                + " \"phone\": \"555-0142\", \"victim_info\": \"Bike owner\"}]}]";
        city.issues.put(tip.report_id, tip);
        RaiCategory roads = new RaiCategory("C1", "Roads", "standard", "no");
        roads.subcategories.add(new RaiSubcategory("S1", "Pothole", "no"));
        roads.subcategories.add(new RaiSubcategory("S2", "Damaged sign", "yes"));
        city.raiCategories.add(roads);
        RaiCategory lights = new RaiCategory("C2", "Street lights", "Light Pole Issue Report", "yes");
        city.raiCategories.add(lights);
        Opinion park = new Opinion("O1", "Should the park stay open until 10 pm?");
        park.answers.add("Yes, summer evenings are the best time.");
        park.answers.add("Only on weekends.");
        city.opinions.add(park);
        city.opinions.add(new Opinion("O2", "Which street needs a bike lane first?"));
        city.opinions.get(1).answers.add("Elm Street");
        city.contactSetting.put("first_name_required", true);
        city.contactSetting.put("last_name_required", false);
        city.contactSetting.put("email_address_required", true);
        city.contactSetting.put("phone_number_required", false);
        city.wasteZones.put("12 Elm Street", java.util.Arrays.asList(new String[]{"Z1", "Elm North (Monday)"},
                new String[]{"Z4", "Recycling A (Thursday)"}));
        city.wasteZones.put("8 Lake Road", java.util.Collections.singletonList(new String[]{"Z2", "Lakeside (Tuesday)"}));
        cities.put(city.id, city);

        sessions.put(SESSION_KEY, RESIDENT);
        emails.put(RESIDENT, "resident@riverton.example");
        emails.put(OTHER, "neighbour@riverton.example");
        passwords.put(RESIDENT, "river-2025");
        names.put(RESIDENT, new String[]{"Jane", "Resident", "(555) 010-0199"});
        passwords.put(OTHER, "elm-street");
        names.put(OTHER, new String[]{"Sam", "Neighbour", ""});
        members.add(new String[]{"B-1001", "123-45-6789"});
        members.add(new String[]{"B-1002", "987-65-4321"});
        UtilityAccount water = new UtilityAccount("100-200-300", RESIDENT, "Jane Resident", "12 Elm Street");
        water.transactions.add(new Transaction("T1", "Bill", 84.50, "2025-11-01T00:00:00"));
        water.transactions.add(new Transaction("T2", "Payment", -84.50, "2025-11-20T00:00:00"));
        water.transactions.add(new Transaction("T3", "Bill", 91.25, "2025-12-01T00:00:00"));
        water.services.add(new String[]{"W1", "Water", "Residential water", "true"});
        water.autoPayMethod = "PM1";
        accounts.put(water.number, water);
        UtilityAccount sewer = new UtilityAccount("100-200-400", RESIDENT, "Jane Resident", "12 Elm Street");
        sewer.transactions.add(new Transaction("T5", "Bill", 42.10, "2025-12-01T00:00:00"));
        sewer.services.add(new String[]{"S1", "Sewer", "Residential sewer", "false"});
        accounts.put(sewer.number, sewer);
        // Sam Neighbour has not linked his account yet.
        UtilityAccount trash = new UtilityAccount("400-500-600", null, "Sam Neighbour", "14 Elm Street");
        trash.transactions.add(new Transaction("T9", "Bill", 30.00, "2025-12-01T00:00:00"));
        accounts.put(trash.number, trash);
        paymentMethods.add(new PaymentMethod("PM1", RESIDENT, "card", "Visa", "4242"));
        paymentMethods.add(new PaymentMethod("PM2", RESIDENT, "bank", "Checking", "6789"));
        paymentMethods.add(new PaymentMethod("PM3", OTHER, "card", "Mastercard", "5555"));
        // Patrol requests on days around the day the server started.
        java.time.LocalDate today = java.time.LocalDate.now();
        PatrolRequest away = new PatrolRequest(RESIDENT, "12 Elm Street", today.minusDays(5), "Closed");
        away.notes.add(new PatrolNote("House checked, all doors locked.", today.minusDays(5)));
        patrolRequests.add(away);
        PatrolRequest tonight = new PatrolRequest(RESIDENT, "12 Elm Street", today, "Open");
        tonight.notes.add(new PatrolNote("Request received.", today));
        tonight.notes.add(new PatrolNote("Officer assigned for the night shift.", today));
        patrolRequests.add(tonight);
        patrolRequests.add(new PatrolRequest(RESIDENT, "8 Lake Road", today.plusDays(10), "Open"));
        patrolRequests.add(new PatrolRequest(OTHER, "14 Elm Street", today, "Open"));
    }

    public synchronized boolean isRead(String deviceId, String noticeId) {
        return readByDevice.getOrDefault(deviceId, new HashSet<>()).contains(noticeId);
    }

    public synchronized void markRead(String deviceId, String noticeId) {
        readByDevice.computeIfAbsent(deviceId, k -> new HashSet<>()).add(noticeId);
    }

    public String userEmail(String user) {
        return emails.get(user);
    }

    public static class City {
        public String id;
        public String name;
        public final Map<String, String> languages = new LinkedHashMap<>();
        public int dbVersion;
        public long updatedAt;
        public boolean utilityBilling;
        public final Map<String, SiteSetting> siteSettings = new LinkedHashMap<>();
        public final List<Notice> notices = new ArrayList<>();
        public final Map<String, Issue> issues = new LinkedHashMap<>();
        public final List<RaiCategory> raiCategories = new ArrayList<>();
        public final List<Opinion> opinions = new ArrayList<>();
        /** Which contact fields a report needs (field name to required). */
        public final Map<String, Boolean> contactSetting = new LinkedHashMap<>();
        /** How users sign in: city_info's login columns (login_type, tidc_login_enable, ...) that differ from the defaults. */
        public final Map<String, Object> signIn = new LinkedHashMap<>();
        /** The waste collection zones ({id, name}) of each street address. */
        public final Map<String, List<String[]>> wasteZones = new LinkedHashMap<>();
    }

    /** An issue category; {@code category_type} names the kind of report its issues make. */
    public static class RaiCategory {
        final String id, name, category_type, contact_info_required;
        final List<RaiSubcategory> subcategories = new ArrayList<>();

        RaiCategory(String id, String name, String categoryType, String contactInfoRequired) {
            this.id = id;
            this.name = name;
            this.category_type = categoryType;
            this.contact_info_required = contactInfoRequired;
        }
    }

    public static class RaiSubcategory {
        final String id, name, contact_info_required;

        RaiSubcategory(String id, String name, String contactInfoRequired) {
            this.id = id;
            this.name = name;
            this.contact_info_required = contactInfoRequired;
        }
    }

    /** A question the city asks its residents, with the answers given so far. */
    public static class Opinion {
        final String opinion_id, question;
        final List<String> answers = new ArrayList<>();

        Opinion(String id, String question) {
            this.opinion_id = id;
            this.question = question;
        }
    }

    public static class SiteSetting {
        boolean allowOnlinePayments;
        boolean allowMultipleAccountsPerTransaction;

        SiteSetting(boolean allowOnlinePayments, boolean allowMultipleAccountsPerTransaction) {
            this.allowOnlinePayments = allowOnlinePayments;
            this.allowMultipleAccountsPerTransaction = allowMultipleAccountsPerTransaction;
        }
    }

    /** A notification; {@code user} is null for one sent to everyone. */
    public static class Notice {
        final String id, title, description, user;
        final long timestamp;

        Notice(String id, String title, String description, long timestamp, String user) {
            this.id = id;
            this.title = title;
            this.description = description;
            this.timestamp = timestamp;
            this.user = user;
        }
    }

    public static class Issue {
        String report_id, displayWo, report_type, rai_issue_type, report_address, description;
        String report_status, report_statusColor, subtype, added_on, latitude, longitude;
        String light_pole_number = "";
        /** The crime-info entries as JSON text, or null. */
        String crime_info;
        /** The user who reported it. */
        String user;
        final List<String> images = new ArrayList<>();
        final Map<String, String> details = new LinkedHashMap<>();
        final List<String> statuses = new ArrayList<>();

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("report_id", report_id);
            o.addProperty("displayWo", displayWo);
            o.addProperty("report_type", report_type);
            o.addProperty("rai_issue_type", rai_issue_type);
            o.addProperty("report_address", report_address);
            o.addProperty("description", description);
            o.addProperty("report_status", report_status);
            o.addProperty("report_statusColor", report_statusColor);
            o.addProperty("subtype", subtype);
            o.addProperty("added_on", added_on);
            o.addProperty("latitude", latitude);
            o.addProperty("longitude", longitude);
            o.addProperty("light_pole_number", light_pole_number);
            JsonArray imageArray = new JsonArray();
            images.forEach(imageArray::add);
            o.add("issue_image", imageArray);
            JsonObject detailObject = new JsonObject();
            details.forEach(detailObject::addProperty);
            o.addProperty("report_details", detailObject.toString());
            JsonArray types = new JsonArray();
            for (String status : statuses) {
                JsonObject type = new JsonObject();
                type.addProperty("name", status);
                types.add(type);
            }
            o.add("issueTypes", types);
            if (crime_info != null)
                o.add("crime_info", JsonParser.parseString(crime_info));
            return o;
        }
    }

    public static class Transaction {
        final String id, type, date;
        final double amount;

        public Transaction(String id, String type, double amount, String date) {
            this.id = id;
            this.type = type;
            this.amount = amount;
            this.date = date;
        }
    }

    public static class UtilityAccount {
        final String number, customerName, serviceAddress;
        /** The user who linked the account (null until someone links it). */
        public String user;
        public final List<Transaction> transactions = new ArrayList<>();
        /** Each: id, meter group, description, smart meter ("true"/"false"). */
        final List<String[]> services = new ArrayList<>();
        String autoPayMethod;
        /** The billing office cannot give this account's detail for now (its detail is refused). */
        public boolean detailUnavailable;

        UtilityAccount(String number, String user, String customerName, String serviceAddress) {
            this.number = number;
            this.user = user;
            this.customerName = customerName;
            this.serviceAddress = serviceAddress;
        }

        /** The account's detail; balance and current bill come from its transactions. */
        JsonObject detail(String email) {
            JsonObject basic = new JsonObject();
            basic.addProperty("AccountNumber", number);
            basic.addProperty("CustomerName", customerName);
            basic.addProperty("ServiceAddress", serviceAddress);
            basic.addProperty("EmailAddress", email);
            basic.addProperty("BillPdfUrl", "https://riverton.example/bills/" + number + ".pdf");
            double balance = 0;
            Transaction lastBill = null;
            JsonArray transactionArray = new JsonArray();
            for (Transaction t : transactions) {
                balance += t.amount;
                if (t.type.equals("Bill"))
                    lastBill = t;
                JsonObject o = new JsonObject();
                o.addProperty("Id", t.id);
                o.addProperty("TransactionType", t.type);
                o.addProperty("Amount", String.valueOf(t.amount));
                o.addProperty("Date", t.date);
                transactionArray.add(o);
            }
            JsonObject financial = new JsonObject();
            financial.addProperty("AccountId", number);
            financial.addProperty("Balance", balance);
            financial.addProperty("ItemizedBalance", balance);
            financial.addProperty("PendingActivity", 0.0);
            JsonArray serviceArray = new JsonArray();
            for (String[] s : services) {
                JsonObject o = new JsonObject();
                o.addProperty("Id", s[0]);
                o.addProperty("AccountId", number);
                o.addProperty("MeterGroup", s[1]);
                o.addProperty("Description", s[2]);
                o.addProperty("IsSmartMeter", Boolean.parseBoolean(s[3]));
                serviceArray.add(o);
            }
            JsonObject detail = new JsonObject();
            detail.add("AccountBasic", basic);
            detail.add("AccountFinancial", financial);
            detail.addProperty("statement_balance", String.valueOf(lastBill == null ? 0 : lastBill.amount));
            detail.addProperty("due_date", lastBill == null ? "" : lastBill.date.substring(0, 8) + "25T00:00:00");
            detail.addProperty("current_bill_transaction_id", lastBill == null ? "" : lastBill.id);
            detail.add("AccountTransactions", transactionArray);
            detail.add("AccountServices", serviceArray);
            return detail;
        }

        JsonObject autoPay() {
            JsonObject o = new JsonObject();
            o.addProperty("account_number", number);
            o.addProperty("is_enrolled", autoPayMethod != null);
            o.addProperty("payment_method_id", autoPayMethod == null ? "" : autoPayMethod);
            return o;
        }
    }

    public static class PaymentMethod {
        final String id, type, name, last_four;
        final transient String user;

        PaymentMethod(String id, String user, String type, String name, String lastFour) {
            this.id = id;
            this.user = user;
            this.type = type;
            this.name = name;
            this.last_four = lastFour;
        }
    }

    /** The city's web pages that menu items and HTML tabs link to (GET /pages/<name>). */
    static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put("welcome.html", "<html><body><h1>Welcome</h1><a href=\"tel:5551234\">Call city hall</a></body></html>");
        PAGES.put("guide.pdf", "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
                + "4 0 obj << /Type /Page /Parent 2 0 R >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n");
    }

    /** A request to patrol an address on a day ({@code patrol_date} yyyy-MM-dd), with its notes. */
    public static class PatrolRequest {
        final transient String user;
        final String address, patrol_date, status;
        final List<PatrolNote> notes = new ArrayList<>();

        PatrolRequest(String user, String address, java.time.LocalDate date, String status) {
            this.user = user;
            this.address = address;
            this.patrol_date = date.toString();
            this.status = status;
        }
    }

    public static class PatrolNote {
        final String note, added_on;

        PatrolNote(String note, java.time.LocalDate date) {
            this.note = note;
            this.added_on = date.toString();
        }
    }

    public static class Device {
        public String pushToken;
        public Double latitude, longitude;
    }
}
