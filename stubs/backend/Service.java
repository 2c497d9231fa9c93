// Stand-in for the app's server (which can't be had here): the SOAP methods the app calls, worked
// out on the server's state (users, vehicles and ownership requests, subscriptions, notice-board
// answers, favourite categories, push switches, notifications with read marks, histories, contact
// messages, locations), seeded from seed.xml beside this file, and the seed files it serves
// (solid-shape PNGs, small videos, txt/doc/xls files and pages made here from the seed rows).
package backend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

final class Service {

    private static final int PAGE_SIZE = 50;
    private static final long ALERT_PAUSE_MS = 5 * 60 * 1000;
    private static final String PARKING_PUSH = "Parking Alert";
    private static final String[] NOTE_FIELDS = {"NotificationId", "CompanyId", "ComapanyName", "ComapanyImage", "PushType",
            "SentDateTime", "CampaignPushType", "Subject", "Message", "ImagePath", "ReadStatus", "PushFromId", "VehicalNo",
            "RequestStatus", "AdminMessage", "AdminSubject", "PostBackURL"};

    /** Seed rows by element name (Language, Label, Country, Category, Company, ...), attributes as fields. */
    private final Map<String, List<Map<String, String>>> seed = new HashMap<>();
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final List<Map<String, String>> vehicles = new ArrayList<>();
    private final List<Map<String, String>> notes = new ArrayList<>();
    private final Map<String, String> subscriptions = new LinkedHashMap<>(); // user|company -> SubscribId
    private final Set<String> answered = new HashSet<>(), favourites = new HashSet<>(), pushOff = new HashSet<>(),
            read = new HashSet<>();
    private final List<Map<String, String>> clicks = new ArrayList<>(), downloads = new ArrayList<>(),
            messages = new ArrayList<>();
    private final Map<String, Long> lastAlert = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUser = 1, nextNote = 1, nextSubscription = 1;

    Service() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Element root;
        try (InputStream in = Service.class.getResourceAsStream("seed.xml")) {
            root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        }
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Map<String, String> row = new LinkedHashMap<>();
                NamedNodeMap attributes = n.getAttributes();
                for (int i = 0; i < attributes.getLength(); i++) {
                    row.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
                }
                seed.computeIfAbsent(n.getNodeName(), k -> new ArrayList<>()).add(row);
            }
        }
        for (Map<String, String> u : rows("User")) {
            Map<String, String> user = new LinkedHashMap<>(u);
            user.putIfAbsent("ParkingAlert", "1");
            users.put(user.get("UserId"), user);
            nextUser = Math.max(nextUser, Integer.parseInt(user.get("UserId")) + 1);
            for (String c : list(user.remove("CategoryId"))) {
                favourites.add(user.get("UserId") + "|" + c);
            }
        }
        for (Map<String, String> v : rows("Vehicle")) {
            vehicles.add(row("UserId", v.get("UserId"), "VehicalNo", v.get("VehicalNo"), "CountryId", v.get("CountryId"),
                    "ParkingStatus", "Approved"));
        }
        for (Map<String, String> s : rows("Subscription")) {
            subscribe(s.get("UserId"), s.get("CompanyId"));
        }
        for (Map<String, String> n : rows("Notification")) {
            notes.add(new LinkedHashMap<>(n));
            nextNote = Math.max(nextNote, Integer.parseInt(n.get("NotificationId")) + 1);
        }
        makeFiles();
    }

    // ---- the SOAP methods -------------------------------------------------------------------

    /** The answer text of one SOAP method: a sentinel sentence or a DataSet string. */
    synchronized String call(String method, Map<String, String> p) {
        String uid = p.getOrDefault("UserId", "").trim();
        Map<String, String> user = users.get(uid);
        String no = p.getOrDefault("VehicalNo", "").trim(), country = p.getOrDefault("CountryId", "").trim();
        List<Map<String, String>> table = new ArrayList<>();
        switch (method) {
            case "GetMobileLabelsList": {
                List<Map<String, String>> labels = new ArrayList<>();
                for (String lang : languages()) {
                    table.add(row("LanguageName", lang));
                }
                for (Map<String, String> label : rows("Label")) {
                    Map<String, String> r = row("Name", label.get("Name"));
                    for (String lang : languages()) {
                        r.put(lang, label.getOrDefault(lang, ""));
                    }
                    labels.add(r);
                }
                return dataSet(table, labels);
            }
            case "GetLanguageList":
                for (Map<String, String> l : rows("Language")) {
                    table.add(pick(l, "LanguageId", "LanguageName", "Direction", "RegionName"));
                }
                return dataSet(table, null);
            case "GetCountryList":
                for (Map<String, String> c : rows("Country")) {
                    Map<String, String> r = pick(c, "CountryId", "CountryName");
                    for (String lang : languages()) {
                        r.put(lang, c.getOrDefault(lang, c.get("CountryName")));
                    }
                    r.putAll(pick(c, "ISOCode", "VehicalNo_Formate"));
                    table.add(r);
                }
                return dataSet(table, null);
            case "GetCategoryList":
                for (Map<String, String> c : rows("Category")) {
                    table.add(pick(c, "CategoryId", "CategoryName"));
                }
                return dataSet(table, null);
            case "UserRegistration": {
                String mobile = p.getOrDefault("MobileNo", "").trim();
                for (Map<String, String> u : users.values()) {
                    if (u.get("MobileNo").trim().equals(mobile) && u.getOrDefault("CountryId", "").equals(country)) {
                        user = u;
                    }
                }
                if (user == null) {
                    user = row("UserId", String.valueOf(nextUser++), "ParkingAlert", "1");
                    users.put(user.get("UserId"), user);
                }
                for (String k : new String[] {"Name", "Gender", "MobileNo", "DeviceId", "DeviceType", "CountryId", "lat_long",
                        "City", "Area", "LanguageId", "IMEI_No"}) {
                    user.put(k, p.getOrDefault(k, "").trim());
                }
                String id = user.get("UserId");
                favourites.removeIf(f -> f.startsWith(id + "|"));
                for (String c : list(p.get("CategoryId"))) {
                    favourites.add(id + "|" + c);
                }
                boolean hasVehicle = vehicles.stream().anyMatch(v -> v.get("UserId").equals(id));
                return dataSet(one(row("UserId", id, "VehicalStatus", hasVehicle ? "1" : "0")), null);
            }
            case "HowitsWorkScreensList":
                for (Map<String, String> s : rows("Screen")) {
                    table.add(pick(s, "ScreenId", "ScreenName", "ImagePath", "SequenceId"));
                }
                table.sort(Comparator.comparingInt(s -> Integer.parseInt(s.get("SequenceId"))));
                return table.isEmpty() ? "No Screens list" : dataSet(table, null);
            case "UpdateLocation":
                store(user, p, "Area", "lat_long", "City");
                return status("Success");
            case "SetLanguage":
                store(user, p, "LanguageId");
                return status("Success");
            case "GetCompanyListsWithStatus": {
                List<Map<String, String>> all = new ArrayList<>();
                for (Map<String, String> c : companiesByCategory()) {
                    all.add(companyRow(c, uid));
                }
                int page = Math.max(1, number(p.get("PageIndex"), 1));
                List<Map<String, String>> shown = all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE),
                        Math.min(all.size(), page * PAGE_SIZE));
                return shown.isEmpty() ? "No Company list found"
                        : dataSet(shown, one(row("TotalCount", String.valueOf(all.size()))));
            }
            case "SearchCompany": {
                String search = p.getOrDefault("Search", "").trim().toLowerCase(Locale.ROOT);
                for (Map<String, String> c : companiesByCategory()) {
                    if (c.get("CompanyName").toLowerCase(Locale.ROOT).contains(search)) {
                        table.add(companyRow(c, uid));
                    }
                }
                return table.isEmpty() ? "No Company list found" : dataSet(table, null);
            }
            case "SetCompanySubscribe":
                if ("Subscribe".equalsIgnoreCase(p.get("Type"))) {
                    subscribe(uid, p.get("CompanyId"));
                } else {
                    subscriptions.remove(uid + "|" + p.get("CompanyId"));
                }
                return status("Success");
            case "GetCompanyDetails": {
                Map<String, String> c = company(p.get("CompanyId"));
                if (c != null) {
                    Map<String, String> r = row("Name", c.get("CompanyName"), "Image", c.get("CompanyImage"));
                    r.putAll(pick(c, "ContactNo", "Email", "Website", "FacebookLink", "TwitterLink", "InstagramLink"));
                    r.put("SubscribersCount", String.valueOf(subscriptions.keySet().stream()
                            .filter(k -> k.endsWith("|" + c.get("CompanyId"))).count()));
                    table.add(r);
                }
                return dataSet(table, null);
            }
            case "GetNoticeNewCompanyWithStatus":
                for (Map<String, String> c : companiesByCategory()) {
                    String key = uid + "|" + c.get("CompanyId");
                    if (!subscriptions.containsKey(key) && !answered.contains(key)) {
                        table.add(row("CompanyId", c.get("CompanyId"), "CompanyName", c.get("CompanyName"), "CompanyImage",
                                c.get("CompanyImage"), "CategoryId", c.get("CategoryId"), "CategoryName",
                                categoryName(c.get("CategoryId"))));
                    }
                }
                return table.isEmpty() ? "No Company list found" : dataSet(table, null);
            case "SetNoticeNewCompany":
                if ("Yes".equalsIgnoreCase(p.get("Type"))) {
                    subscribe(uid, p.get("CompanyId"));
                }
                answered.add(uid + "|" + p.get("CompanyId"));
                return status("Success");
            case "SetVehicleNumber": {
                if (user == null) {
                    return "Invalid user";
                }
                List<String> waiting = new ArrayList<>();
                boolean blocked = false;
                for (String n : list(p.get("VehicalNo"))) {
                    Map<String, String> holder = vehicle(null, n, country, "Approved");
                    if (holder != null && holder.get("UserId").equals(uid)) {
                        continue;
                    }
                    if (vehicle(null, n, country, "Pending") != null) {
                        blocked = waiting.add(n);
                    } else if (holder != null) {
                        request(uid, n, country, holder);
                        waiting.add(n);
                    } else {
                        vehicles.add(row("UserId", uid, "VehicalNo", n, "CountryId", country, "ParkingStatus", "Approved"));
                    }
                }
                return vehicleStatus(blocked ? "Already one request not approved" : "success", String.join(",", waiting));
            }
            case "GetCompanyListForImages":
            case "GetCompanyListForVideos": {
                boolean images = method.equals("GetCompanyListForImages");
                for (Map<String, String> c : subscribedCompanies(uid)) {
                    List<Map<String, String>> albums = albums(images ? "ImageAlbum" : "VideoAlbum", c.get("CompanyId"));
                    if (!albums.isEmpty()) {
                        table.add(row("CompanyId", c.get("CompanyId"), "SubscribId", subscriptions.get(uid + "|" + c.get("CompanyId")),
                                "Name", c.get("CompanyName"), "Image", c.get("CompanyImage"), "EntDate", albums.get(0).get("EntDate")));
                    }
                }
                return !table.isEmpty() ? dataSet(table, null) : images ? "No Images list found" : "No videos found";
            }
            case "GetAlbumForImage":
            case "GetVideoImages": {
                boolean images = method.equals("GetAlbumForImage");
                Map<String, String> c = company(p.get("CompanyId"));
                for (Map<String, String> a : albums(images ? "ImageAlbum" : "VideoAlbum", p.get("CompanyId"))) {
                    table.add(row("EntDate", a.get("EntDate"), "AlbumId", a.get("AlbumId"), "companyId", a.get("CompanyId"),
                            "AlbumName", a.get("AlbumName"), "CompanyName", c == null ? "" : c.get("CompanyName"),
                            "CoverImagePath", a.get("CoverImagePath")));
                }
                return !table.isEmpty() ? dataSet(table, null) : images ? "No AlbumImages list found" : "No Video images list found";
            }
            case "GetImages":
            case "GetAlbumVideos": {
                boolean images = method.equals("GetImages");
                Map<String, String> album = find(images ? "ImageAlbum" : "VideoAlbum", "AlbumId", p.get("AlbumId"));
                for (Map<String, String> u : rows(images ? "Image" : "Video")) {
                    if (album != null && u.get("AlbumId").equals(album.get("AlbumId"))) {
                        table.add(images
                                ? row("AlbumId", u.get("AlbumId"), "AlbumName", album.get("AlbumName"), "UploadId", u.get("UploadId"),
                                        "Path", u.get("Path"))
                                : row("AlbumId", u.get("AlbumId"), "UploadId", u.get("UploadId"), "AlbumName", album.get("AlbumName"),
                                        "Path", u.get("Path"), "CoverImagePath", u.get("CoverImagePath")));
                    }
                }
                return !table.isEmpty() ? dataSet(table, null) : images ? "No Images list found" : "No Videos list found";
            }
            case "GetNotificationsList": {
                List<Map<String, String>> mine = new ArrayList<>();
                for (Map<String, String> n : notes) {
                    if (visible(n, uid)) {
                        mine.add(n);
                    }
                }
                mine.sort(Comparator.comparing((Map<String, String> n) -> n.get("SentDateTime"))
                        .thenComparingInt(n -> Integer.parseInt(n.get("NotificationId"))).reversed());
                for (Map<String, String> n : mine) {
                    Map<String, String> c = company(n.getOrDefault("CompanyId", ""));
                    Map<String, String> r = new LinkedHashMap<>();
                    for (String f : NOTE_FIELDS) {
                        r.put(f, n.getOrDefault(f, ""));
                    }
                    r.put("ComapanyName", c == null ? "" : c.get("CompanyName"));
                    r.put("ComapanyImage", c == null ? "" : c.get("CompanyImage"));
                    r.put("ReadStatus", read.contains(uid + "|" + n.get("NotificationId")) ? "1" : "0");
                    table.add(r);
                }
                return table.isEmpty() ? "No Notification list found" : dataSet(table, null);
            }
            case "UpdateNotificationReadStatus":
                read.add(uid + "|" + p.getOrDefault("NotificationId", "").trim());
                return status("Success");
            case "ReplayParking": {
                if (user == null) {
                    return "Invalid user";
                }
                String minutes = p.getOrDefault("Message", "").trim();
                note(p.getOrDefault("ReplayId", "").trim(), "Parking Reply", minutes.isEmpty()
                        ? "The driver of " + no + " has seen your parking alert."
                        : "The driver of " + no + " will move it within " + minutes + " minutes.", no, uid, "");
                return status("Success");
            }
            case "AcceptORDecilneRequest": {
                String asker = p.getOrDefault("ReqAcceptedId", "").trim();
                Map<String, String> request = null;
                for (Map<String, String> n : notes) {
                    if (uid.equals(n.get("To")) && "Vehical Request".equals(n.get("Subject")) && asker.equals(n.get("PushFromId"))
                            && no.equalsIgnoreCase(n.get("VehicalNo"))) {
                        request = n;
                    }
                }
                Map<String, String> held = vehicle(uid, no, null, "Approved");
                if (held == null) {
                    if (request != null && "Pending".equals(request.get("RequestStatus"))) {
                        request.put("RequestStatus", "Expired");
                    }
                    return "Vehical number not found";
                }
                Map<String, String> pending = vehicle(asker, no, held.get("CountryId"), "Pending");
                boolean accept = "Y".equalsIgnoreCase(p.get("Type"));
                if (accept) {
                    vehicles.remove(held);
                    if (pending == null) {
                        vehicles.add(row("UserId", asker, "VehicalNo", held.get("VehicalNo"), "CountryId", held.get("CountryId"),
                                "ParkingStatus", "Approved"));
                    } else {
                        pending.put("ParkingStatus", "Approved");
                    }
                } else if (pending != null) {
                    vehicles.remove(pending);
                }
                if (request != null) {
                    request.put("RequestStatus", accept ? "Accept" : "Reject");
                }
                return status("Success");
            }
            case "PushClickHistory_Insert":
                if (user == null) {
                    return "Invalid user";
                }
                clicks.add(row("UserId", uid, "NotificationId", p.getOrDefault("NotificationId", ""), "EntDate", now()));
                return status("Success");
            case "GetCompanyListForFiles":
                for (Map<String, String> c : subscribedCompanies(uid)) {
                    if (find("File", "CompanyId", c.get("CompanyId")) != null) {
                        table.add(row("SubscribId", subscriptions.get(uid + "|" + c.get("CompanyId")), "CompanyId",
                                c.get("CompanyId"), "Name", c.get("CompanyName"), "Image", c.get("CompanyImage")));
                    }
                }
                return table.isEmpty() ? "Company files not found" : dataSet(table, null);
            case "GetCompanyWiseFiles":
                for (Map<String, String> f : rows("File")) {
                    if (f.get("CompanyId").equals(p.getOrDefault("CompanyId", "").trim())) {
                        byte[] bytes = files.get("/WebPages/Company/FilesList/Files/" + f.get("Path"));
                        table.add(row("UploadId", f.get("UploadId"), "Name", f.get("Name"), "Path", f.get("Path"), "Size",
                                Math.max(1, (bytes.length + 1023) / 1024) + " KB"));
                    }
                }
                return table.isEmpty() ? "No files found" : dataSet(table, null);
            case "UploadHistory_Insert":
                downloads.add(row("UserId", uid, "UploadId", p.getOrDefault("UploadId", ""), "DocType",
                        p.getOrDefault("DocType", ""), "EntDate", now()));
                return status("Success");
            case "SearchNumber": {
                Map<String, String> holder = vehicle(null, no, country, "Approved");
                if (holder == null) {
                    return "Vehical number not found";
                }
                return holder.get("UserId").equals(uid) ? status("This is your own vehical number")
                        : dataSet(one(row("ReciverId", holder.get("UserId"), "Status", "Success")), null);
            }
            case "SentParkingMiraren": {
                Map<String, String> holder = vehicle(null, no, country, "Approved");
                if (holder == null) {
                    return "Vehical number not found";
                }
                String key = uid + "|" + country + "|" + no.toUpperCase(Locale.ROOT);
                Long last = lastAlert.get(key);
                if (last != null && System.currentTimeMillis() - last < ALERT_PAUSE_MS) {
                    return status("Wait 5 minutes");
                }
                lastAlert.put(key, System.currentTimeMillis());
                note(holder.get("UserId"), "No Parking Zone", "Your vehicle " + holder.get("VehicalNo")
                        + " is parked in a no parking zone. Please move it.", holder.get("VehicalNo"), uid, "");
                return status("Success");
            }
            case "AndriodShareMiraren":
                for (Map<String, String> s : rows("Share")) {
                    Map<String, String> r = new LinkedHashMap<>();
                    for (String lang : languages()) {
                        r.put(lang, s.getOrDefault(lang, ""));
                    }
                    r.putAll(pick(s, "EmailSupport", "Facebook", "Twitter", "Instagram"));
                    table.add(r);
                }
                return dataSet(table, null);
            case "SetContactUs":
                if (user == null) {
                    return "Data not sent successfully";
                }
                messages.add(row("UserId", uid, "Name", p.getOrDefault("Name", ""), "Email", p.getOrDefault("Email", ""),
                        "Mobile", p.getOrDefault("Mobile", ""), "Message", p.getOrDefault("Message", ""), "EntDate", now()));
                return "Data sent successfully";
            case "GetPushMirarenCategList":
                for (Map<String, String> c : rows("Category")) {
                    table.add(row("CategoryId", c.get("CategoryId"), "CategoryName", c.get("CategoryName"), "CategoryStatus",
                            favourites.contains(uid + "|" + c.get("CategoryId")) ? "1" : "0"));
                }
                return dataSet(table, null);
            case "SetCategory":
                if ("1".equals(p.getOrDefault("Status", "").trim())) {
                    favourites.add(uid + "|" + p.getOrDefault("CategoryId", "").trim());
                } else {
                    favourites.remove(uid + "|" + p.getOrDefault("CategoryId", "").trim());
                }
                return status("Success");
            case "GetPushMirarenCompanyList":
                for (Map<String, String> c : subscribedCompanies(uid)) {
                    table.add(row("CompanyId", c.get("CompanyId"), "CompanyName", c.get("CompanyName"), "CompanyImage",
                            c.get("CompanyImage"), "PushStatus", pushOff.contains(uid + "|" + c.get("CompanyId")) ? "0" : "1"));
                }
                return table.isEmpty() ? "No data found" : dataSet(table, null);
            case "SetPushMirarenCompanywise":
                if ("0".equals(p.getOrDefault("PushStatus", "").trim())) {
                    pushOff.add(uid + "|" + p.getOrDefault("CompanyId", "").trim());
                } else {
                    pushOff.remove(uid + "|" + p.getOrDefault("CompanyId", "").trim());
                }
                return status("Success");
            case "ListVehicalStatus":
                for (Map<String, String> v : vehicles) {
                    if (v.get("UserId").equals(uid)) {
                        table.add(pick(v, "UserId", "VehicalNo", "ParkingStatus"));
                    }
                }
                return dataSet(table, one(row("ParkingAlert", user == null ? "0" : user.get("ParkingAlert"))));
            case "SetParkingAlert":
                store(user, p, "ParkingAlert");
                return "Success";
            case "AddOneMoreVehical": {
                if (user == null) {
                    return "Invalid user";
                }
                Map<String, String> holder = vehicle(null, no, country, "Approved");
                if (holder != null && holder.get("UserId").equals(uid)) {
                    return vehicleStatus(rows("Text").get(0).get("vehicle_already_registered"), "");
                }
                if (vehicle(null, no, country, "Pending") != null) {
                    return vehicleStatus("Already one request not approved", no);
                }
                if (holder != null) {
                    request(uid, no, country, holder);
                    return vehicleStatus("Success", no);
                }
                vehicles.add(row("UserId", uid, "VehicalNo", no, "CountryId", country, "ParkingStatus", "Approved"));
                return vehicleStatus("Success", "");
            }
            case "UpdateVehicalNumber": {
                if (user == null) {
                    return "Invalid user";
                }
                String newNo = p.getOrDefault("NewVehicalNo", "").trim();
                Map<String, String> holder = vehicle(null, newNo, country, "Approved");
                if (holder != null && holder.get("UserId").equals(uid)) {
                    return vehicleStatus("Same vehical number exist", "");
                }
                if (vehicle(null, newNo, country, "Pending") != null) {
                    return vehicleStatus("Already one request not approved", newNo);
                }
                if (holder != null) {
                    request(uid, newNo, country, holder);
                    return vehicleStatus("success", newNo);
                }
                Map<String, String> old = vehicle(uid, no, country, null);
                if (old == null) {
                    vehicles.add(row("UserId", uid, "VehicalNo", newNo, "CountryId", country, "ParkingStatus", "Approved"));
                } else {
                    old.put("VehicalNo", newNo);
                    old.put("ParkingStatus", "Approved");
                }
                return vehicleStatus("success", "");
            }
            case "DeleteVehical": {
                Map<String, String> v = vehicle(uid, no, country, null);
                if (v == null) {
                    return status("Vehical No not found");
                }
                vehicles.remove(v);
                return status("Success");
            }
            default:
                throw new IllegalArgumentException("Unknown method " + method);
        }
    }

    /** {"android_version": ..., "compulsory_update": ...} of the published version. */
    synchronized String versionJson() {
        Map<String, String> v = rows("Version").get(0);
        return "{\"android_version\": \"" + v.get("android_version") + "\", \"compulsory_update\": \""
                + v.get("compulsory_update") + "\"}";
    }

    /** A seed file by URL path, or null. */
    synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ---- state helpers ------------------------------------------------------------------------

    private List<Map<String, String>> rows(String kind) {
        return seed.getOrDefault(kind, Collections.emptyList());
    }

    private Map<String, String> find(String kind, String field, String value) {
        for (Map<String, String> r : rows(kind)) {
            if (r.get(field).equals(value == null ? "" : value.trim())) {
                return r;
            }
        }
        return null;
    }

    private List<String> languages() {
        List<String> names = new ArrayList<>();
        for (Map<String, String> l : rows("Language")) {
            names.add(l.get("LanguageName"));
        }
        return names;
    }

    private Map<String, String> company(String id) {
        return find("Company", "CompanyId", id);
    }

    private String categoryName(String id) {
        Map<String, String> c = find("Category", "CategoryId", id);
        return c == null ? "" : c.get("CategoryName");
    }

    private List<Map<String, String>> companiesByCategory() {
        List<Map<String, String>> sorted = new ArrayList<>(rows("Company"));
        sorted.sort(Comparator.comparingInt(c -> rows("Category").indexOf(find("Category", "CategoryId", c.get("CategoryId")))));
        return sorted;
    }

    private Map<String, String> companyRow(Map<String, String> c, String uid) {
        return row("CategoryId", c.get("CategoryId"), "CategoryName", categoryName(c.get("CategoryId")), "CompanyId",
                c.get("CompanyId"), "CompanyName", c.get("CompanyName"), "CompanyImage", c.get("CompanyImage"), "Status",
                subscriptions.containsKey(uid + "|" + c.get("CompanyId")) ? "Subscribe" : "Unsubscribe");
    }

    private List<Map<String, String>> subscribedCompanies(String uid) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> c : companiesByCategory()) {
            if (subscriptions.containsKey(uid + "|" + c.get("CompanyId"))) {
                list.add(c);
            }
        }
        return list;
    }

    private void subscribe(String uid, String companyId) {
        subscriptions.putIfAbsent(uid + "|" + (companyId == null ? "" : companyId.trim()), String.valueOf(nextSubscription++));
    }

    /** A company's albums of one kind, newest first. */
    private List<Map<String, String>> albums(String kind, String companyId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> a : rows(kind)) {
            if (a.get("CompanyId").equals(companyId == null ? "" : companyId.trim())) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparing((Map<String, String> a) -> a.get("EntDate")).reversed());
        return list;
    }

    /** A vehicle row: of the given user (null: anyone), number (any case), country (null: any) and status (null: any). */
    private Map<String, String> vehicle(String uid, String no, String country, String status) {
        for (Map<String, String> v : vehicles) {
            if ((uid == null || v.get("UserId").equals(uid)) && v.get("VehicalNo").equalsIgnoreCase(no)
                    && (country == null || v.get("CountryId").equals(country))
                    && (status == null || v.get("ParkingStatus").equals(status))) {
                return v;
            }
        }
        return null;
    }

    /** The asker gets a Pending row for a number another user holds; the holder is asked. */
    private void request(String uid, String no, String country, Map<String, String> holder) {
        vehicles.add(row("UserId", uid, "VehicalNo", holder.get("VehicalNo"), "CountryId", country, "ParkingStatus", "Pending"));
        note(holder.get("UserId"), "Vehical Request", users.get(uid).get("Name") + " asks to register the vehicle number "
                + holder.get("VehicalNo") + ".", holder.get("VehicalNo"), uid, "Pending");
    }

    /** A "Text" notification from one user to another (parking alert, reply, vehicle request). */
    private void note(String to, String subject, String message, String no, String from, String requestStatus) {
        notes.add(row("NotificationId", String.valueOf(nextNote++), "CompanyId", "", "PushType", PARKING_PUSH, "SentDateTime",
                now(), "CampaignPushType", "Text", "Subject", subject, "Message", message, "ImagePath", "", "PushFromId", from,
                "VehicalNo", no, "RequestStatus", requestStatus, "AdminMessage", "", "AdminSubject", "", "PostBackURL", "",
                "To", to));
    }

    /** Addressed notes go to their user; admin pushes to everyone; company pushes to its subscribers. */
    private boolean visible(Map<String, String> n, String uid) {
        String to = n.getOrDefault("To", "");
        if (!to.isEmpty()) {
            return to.equals(uid);
        }
        return users.containsKey(uid) && ("Admin Push".equals(n.get("PushType"))
                || subscriptions.containsKey(uid + "|" + n.getOrDefault("CompanyId", "")));
    }

    private static void store(Map<String, String> user, Map<String, String> p, String... keys) {
        if (user != null) {
            for (String k : keys) {
                user.put(k, p.getOrDefault(k, "").trim());
            }
        }
    }

    private static List<String> list(String commaList) {
        List<String> items = new ArrayList<>();
        for (String s : (commaList == null ? "" : commaList).split(",")) {
            if (!s.trim().isEmpty() && !items.contains(s.trim())) {
                items.add(s.trim());
            }
        }
        return items;
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
    }

    // ---- DataSet text ------------------------------------------------------------------------

    static Map<String, String> row(String... keysAndValues) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            r.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        return r;
    }

    private static Map<String, String> pick(Map<String, String> from, String... keys) {
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : keys) {
            r.put(k, from.getOrDefault(k, ""));
        }
        return r;
    }

    private static List<Map<String, String>> one(Map<String, String> r) {
        return new ArrayList<>(Collections.singletonList(r));
    }

    private static String status(String status) {
        return dataSet(one(row("Status", status)), null);
    }

    private static String vehicleStatus(String status, String numbers) {
        return dataSet(one(row("Status", status, "VehicalNo", numbers)), null);
    }

    /** A .NET DataSet string: Table rows, then Table1 rows. */
    private static String dataSet(List<Map<String, String>> table, List<Map<String, String>> table1) {
        StringBuilder sb = new StringBuilder("<NewDataSet>");
        for (List<Map<String, String>> t : Arrays.asList(table, table1)) {
            for (Map<String, String> r : t == null ? Collections.<Map<String, String>>emptyList() : t) {
                String name = t == table ? "Table" : "Table1";
                sb.append('<').append(name).append('>');
                for (Map.Entry<String, String> f : r.entrySet()) {
                    sb.append('<').append(f.getKey()).append('>').append(escape(f.getValue())).append("</").append(f.getKey()).append('>');
                }
                sb.append("</").append(name).append('>');
            }
        }
        return sb.append("</NewDataSet>").toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- seed files ---------------------------------------------------------------------------

    /** Every file the seed rows name, under the paths the app builds its URLs with. */
    private void makeFiles() {
        for (Map<String, String> c : rows("Company")) {
            byte[] logo = png(c.get("CompanyImage"), true);
            files.put("/WebPages/Company/CompanyProfiles/" + c.get("CompanyImage"), logo);
            files.put("/company/" + c.get("CompanyId") + "/profile_image/" + c.get("CompanyImage"), logo);
        }
        for (Map<String, String> s : rows("Screen")) {
            files.put("/HowItsWorkScreens/" + s.get("ImagePath"), png(s.get("ImagePath"), false));
        }
        for (Map<String, String> a : rows("ImageAlbum")) {
            files.put("/WebPages/Company/ImagesList/AlbumCoverImages/" + a.get("CoverImagePath"), png(a.get("CoverImagePath"), false));
        }
        for (Map<String, String> i : rows("Image")) {
            files.put("/WebPages/Company/Images/" + i.get("Path"), png(i.get("Path"), false));
        }
        for (Map<String, String> a : rows("VideoAlbum")) {
            files.put("/WebPages/Company/VideosList/VideoCoverImages/" + a.get("CoverImagePath"), png(a.get("CoverImagePath"), false));
        }
        for (Map<String, String> v : rows("Video")) {
            files.put("/WebPages/Company/VideosList/VideoCoverImages/" + v.get("CoverImagePath"), png(v.get("CoverImagePath"), false));
            // a small file in an MP4 container box: the app only downloads, shares or hands it to a player
            ByteBuffer mp4 = ByteBuffer.allocate(32).putInt(32).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                    .put("isomiso2avc1mp41".getBytes(StandardCharsets.US_ASCII));
            files.put("/WebPages/Company/VideosList/Videos/" + v.get("Path"), mp4.array());
        }
        for (Map<String, String> f : rows("File")) {
            String text = f.get("Text");
            String path = f.get("Path").toLowerCase(Locale.ROOT);
            String content = path.endsWith(".doc") ? "{\\rtf1\\ansi{\\b " + f.get("Name") + "}\\par " + text + "\\par}"
                    : path.endsWith(".xls") ? text.replace("|", "\t").replace(";", "\r\n") + "\r\n" : text + "\n";
            files.put("/WebPages/Company/FilesList/Files/" + f.get("Path"), content.getBytes(StandardCharsets.UTF_8));
        }
        for (Map<String, String> n : rows("Notification")) {
            if (!n.getOrDefault("ImagePath", "").isEmpty()) {
                String dir = "Admin Push".equals(n.get("PushType")) ? "/WebPages/Admin/CompaignImages/" : "/WebPages/Company/CompaignImages/";
                files.put(dir + n.get("ImagePath"), png(n.get("ImagePath"), false));
            }
        }
        for (Map<String, String> page : rows("Page")) {
            files.put(page.get("Path"), ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(page.get("Title"))
                    + "</title></head><body><h1>" + escape(page.get("Title")) + "</h1><p>" + escape(page.get("Text"))
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A 64x64 PNG: one solid circle (logos) or square on a light ground, its colour picked by the name. */
    static byte[] png(String name, boolean circle) {
        int[] palette = {0xC0392B, 0x2980B9, 0x27AE60, 0x8E44AD, 0xD35400, 0x16A085, 0x2C3E50, 0xF39C12};
        int colour = palette[Math.floorMod(name.hashCode(), palette.length)];
        int size = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                int dx = x - size / 2, dy = y - size / 2;
                boolean inside = circle ? dx * dx + dy * dy <= 26 * 26 : Math.abs(dx) <= 24 && Math.abs(dy) <= 24;
                int c = inside ? colour : 0xF2F2F2;
                raw.write(c >> 16);
                raw.write(c >> 8 & 0xFF);
                raw.write(c & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] head = ByteBuffer.allocate(8).putInt(data.length).put(typeBytes).array();
        out.write(head, 0, 8);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
