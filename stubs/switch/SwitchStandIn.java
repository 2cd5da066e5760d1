// Stand-in for the Fibre Channel switch: a plain HTTP server on 127.0.0.1 that answers the pages the program requests.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * A switch stand-in for runs and tests: {@code java stubs/switch/SwitchStandIn.java PORT}, or in
 * a test {@code new SwitchStandIn(0).start()} (port 0 takes any free port, see {@link #getPort()}).
 * <p>
 * Pages are block pages: {@code --BEGIN X} / {@code key=value} lines / {@code --END X}. Posts are
 * form bodies {@code Key=<url-encoded block>}. Every reply carries {@code Weblicense: Lost} with a
 * reason ({@code Weblicense-Reason}, {@code Weblicense-Reason-Text}): this switch has no Web
 * licence and no feature licence, always.
 * <p>
 * Login: {@code authenticate.html} with {@code Authorization: Basic base64(user:password)} answers
 * an AUTHENTICATE block (ErrorCode 0 with authToken, user, role; 2 for a wrong user or password;
 * 15 while the password has expired). Later requests carry {@code Authorization: Token <authToken>};
 * an unknown token gets HTTP 401. Accounts: admin/password (role admin), user/password (role user),
 * expired/password (expired: change it through changePassword.html first).
 */
public class SwitchStandIn {

    /** Answers one page request: the body text, or null when the page is not known. */
    public interface Page {
        String answer(String page, String query, Map<String, String> form, String user) throws IOException;
    }

    /** This switch's WWN, as FabricInfo.html and the FCS policy members tell it. */
    private static final String WWN = "10:00:00:05:1e:00:00:01";

    private final int requestedPort;
    private HttpServer server;
    private final Map<String, Page> pages = new HashMap<>();
    private final Map<String, String[]> accounts = new HashMap<>(); // name -> {password, role, expired}
    private final Map<String, String> sessions = new HashMap<>();  // token -> user name

    // HA state: index of the active CP, time of the last HA change
    private int activeCp = 0;
    private long lastHaChange = System.currentTimeMillis() / 1000;
    private long lastSync = lastHaChange;

    public SwitchStandIn(int port) {
        this.requestedPort = port;
        accounts.put("admin", new String[] {"password", "admin", "0"});
        accounts.put("user", new String[] {"password", "user", "0"});
        accounts.put("expired", new String[] {"password", "admin", "1"});
        pages.put("authenticate.html", this::authenticate);
        pages.put("session.html", this::session);
        pages.put("changePassword.html", this::changePassword);
        pages.put("securityBanner.html", (p, q, f, u) -> block("BANNER", "banner="));
        // These switch values are the same on every request, whereas a real switch reports its own
        // firmware, type, port count and name.
        pages.put("NewSwitch.html", (p, q, f, u) -> block("SWITCH INFORMATION",
                "swFWVersion=v6.1.0", "swType=10", "maxPort=64", "subSwitch=0", "swName=standin"));
        pages.put("DynamicData.html", (p, q, f, u) -> block("SWITCH INFO",
                "swTime=" + System.currentTimeMillis() / 1000));
        Page lastEvent = (p, q, f, u) -> block("WT_LAST_EVENT", "lastHAChanged=" + lastHaChange);
        pages.put("WTLastEvent.html", lastEvent);
        pages.put("wtlastevent.html", lastEvent);
        pages.put("HaCp.html", this::haInfo);
        pages.put("HaInfo.html", this::haInfo);
        pages.put("FabricInfo.html", (p, q, f, u) -> block("SWITCH 1", "worldname=" + WWN,
                "switchname=standin", "domainid=1", "switchetherIP=127.0.0.1", "switchgwIP=127.0.0.1"));
        registerDataAccess();
    }

    public SwitchStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds or replaces the handler of a page. */
    public void register(String page, Page handler) {
        pages.put(page, handler);
    }

    public static void main(String[] args) throws IOException {
        SwitchStandIn s = new SwitchStandIn(Integer.parseInt(args[0])).start();
        System.out.println("Switch stand-in at 127.0.0.1:" + s.getPort() + " (Web licence: Lost)");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String page = path.substring(path.lastIndexOf('/') + 1);
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> form = parseForm(readAll(ex.getRequestBody()));
        if (query != null) {
            form.putAll(parseForm(query));
        }
        ex.getResponseHeaders().set("Weblicense", "Lost");
        ex.getResponseHeaders().set("Weblicense-Reason", "WEB_LICENSE_MISSING");
        ex.getResponseHeaders().set("Weblicense-Reason-Text", "The Web Tools license is not installed on this switch.");
        ex.getResponseHeaders().set("Content-Type", "text/html");
        int code = 200;
        String body;
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String user = null;
        if (auth != null && auth.startsWith("Token ")) {
            user = sessions.get(auth.substring(6).trim());
        }
        Page handler = pages.get(page);
        if (auth != null && auth.startsWith("Token ") && user == null) {
            code = 401;
            body = "Unauthorized\n";
        } else if (handler == null) {
            code = 404;
            body = "Not found: " + page + "\n";
        } else {
            if ("authenticate.html".equals(page) && auth != null) {
                form.put("Authorization", auth);
            }
            body = handler.answer(page, query, form, user);
            if (body == null) {
                code = 404;
                body = "Not found: " + page + "\n";
            }
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String authenticate(String page, String query, Map<String, String> form, String user) {
        String auth = form.getOrDefault("Authorization", "");
        String name = "";
        String pass = "";
        if (auth.startsWith("Basic ")) {
            String plain = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = plain.indexOf(':');
            name = colon < 0 ? plain : plain.substring(0, colon);
            pass = colon < 0 ? "" : plain.substring(colon + 1);
        }
        String[] account = accounts.get(name);
        if (account == null || !account[0].equals(pass)) {
            return block("AUTHENTICATE", "authenticated=no", "ErrorCode=2");
        }
        if ("1".equals(account[2])) {
            return block("AUTHENTICATE", "authenticated=no", "ErrorCode=15");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, name);
        return block("AUTHENTICATE", "authenticated=yes", "ErrorCode=0", "user=" + name,
                "role=" + account[1], "authToken=" + token);
    }

    private String session(String page, String query, Map<String, String> form, String user) {
        Map<String, String> post = blockValues(form.get("Session"));
        if ("logout".equals(post.get("action"))) {
            sessions.values().remove(user);
            return block("SESSION", "ErrorCode=0");
        }
        if ("apply".equals(post.get("action"))) {
            // no admin domains or logical fabrics other than the home one exist on this switch
            if (post.containsKey("LFId") && !"128".equals(post.get("LFId"))) {
                return block("SESSION", "ErrorCode=-1", "ErrorMessage=Logical fabric " + post.get("LFId") + " does not exist");
            }
            if (post.containsKey("adName") && !"AD0".equals(post.get("adName"))) {
                return block("SESSION", "ErrorCode=-1", "ErrorMessage=Admin domain " + post.get("adName") + " does not exist");
            }
            return block("SESSION", "ErrorCode=0", "adId=0", "sessionLFId=128");
        }
        String role = user == null ? "" : accounts.get(user)[1];
        return block("SESSION", "user=" + (user == null ? "" : user), "role=" + role, "adCapable=0",
                "vfEnabled=false", "vfSupported=false", "currentAD=AD0", "homeAD=AD0", "adList=ALL",
                "effectiveADList=AD0", "userEffectiveADList=AD0", "HomeVF=128",
                "activeLFList=128", "userAccessibleLFList=128", "userAccessibleLFRoleList=" + role);
    }

    private String changePassword(String page, String query, Map<String, String> form, String user) {
        Map<String, String> post = blockValues(form.get("UserAdmin"));
        String[] account = accounts.get(post.getOrDefault("name", ""));
        String oldPass = decode(post.get("passwd"));
        String newPass = decode(post.get("newPasswd"));
        if (account == null || !account[0].equals(oldPass)) {
            return block("ACCOUNT", "ErrorCode=-2", "ErrorMessage=Invalid user name or password");
        }
        if (newPass.length() < 8 || newPass.equals(oldPass)) {
            return block("ACCOUNT", "ErrorCode=-3", "ErrorMessage=The new password must have 8 characters;and differ from the old one");
        }
        account[0] = newPass;
        account[2] = "0";
        return block("ACCOUNT", "ErrorCode=0");
    }

    private String haInfo(String page, String query, Map<String, String> form, String user) {
        Map<String, String> post = blockValues(form.containsKey("HaInfo") ? form.get("HaInfo") : form.get("HaCp"));
        long now = System.currentTimeMillis() / 1000;
        if ("true".equals(post.get("forceFailover"))) {
            activeCp = 1 - activeCp;
            lastHaChange = now;
        }
        if ("true".equals(post.get("SyncServices"))) {
            lastSync = now;
            lastHaChange = now;
        }
        StringBuilder sb = new StringBuilder();
        if (page.equals("HaInfo.html")) {
            sb.append(block("SUMMARY", "chassisId=standin", "summary=1", "failovertime=" + time(lastHaChange)));
        }
        for (int cp = 0; cp < 2; cp++) {
            boolean active = cp == activeCp;
            sb.append(block("CP " + cp, "cpName=CP" + cp, "cpRole=" + (active ? "Active" : "Standby"),
                    "cpStatus=Healthy", "cpSlot=" + (6 + cp), "haEvent=Failover", "haEventTime=" + time(lastHaChange),
                    "cpStatusDetails=", "cpFOSVersion=v6.1.0", "cpType=1"));
        }
        if (page.equals("HaInfo.html")) {
            String[] services = {"Fabric", "Zoning"};
            for (int i = 0; i < 2 * services.length; i++) {
                boolean active = i % 2 == 0;
                sb.append(block("SERVICE " + i, "svcName=" + services[i / 2], "svcRole=" + (active ? "Active" : "Standby"),
                        "svcStatus=In Sync", "svcLocation=CP" + (active ? activeCp : 1 - activeCp), "haEvent=Sync",
                        "haEventTime=" + time(lastSync), "svcLastSyncTime=" + time(lastSync), "svcLastOutSyncTime=",
                        "svcStatusDetails=", "svcStandbyCount=" + (active ? 1 : 0)));
            }
        }
        return sb.toString();
    }

    // ---- data-access store (DataAccess.html) ----

    /*
     * DataAccess.html answers the requests of com.obroren.da.DaoImpl (the format is described
     * there) from a store in memory that starts empty: what is created or set can be read back,
     * what is deleted is gone. Property lines are kept as they were sent. An instance is found by
     * the key properties a request carries (the names in DA_KEYS, and for some classes those in
     * DA_CLASS_KEYS, as the switch tells their instances apart); a request with none names the
     * only instance of its class; a SetInstance whose Action is append or remove adds or removes
     * the Members values it carries. Changes in a transaction are kept when it commits; when it
     * aborts, the classes it changed are put back as they were when it first changed them.
     */

    private static final java.util.Set<String> DA_KEYS = java.util.Set.of("Name", "UserName", "SlotNumber", "Slot",
            "ISCSIPort", "tag", "spi", "PolicyNumber", "PolicyType", "InitiatorName", "TargetName", "ISID", "SystemName", "SwitchWwn",
            "TrunkArea", "GigEPort", "TunnelId", "Id", "SeqNumber");

    /** Further keys of some classes: IP interfaces by address, IP routes by address, mask and gateway. */
    private static final Map<String, java.util.Set<String>> DA_CLASS_KEYS = Map.of(
            "Obroren_IPInterface", java.util.Set.of("IPAddress"),
            "Obroren_IPRoute", java.util.Set.of("IPAddress", "NetMask", "Gateway"));

    /** An instance, or a request: its class and property lines, by property name. */
    private static class DaObject {
        String cls = "";
        final Map<String, java.util.List<String>> props = new LinkedHashMap<>();
        final Map<String, String> fields = new HashMap<>();
        final Map<String, java.util.List<DaObject>> assoc = new LinkedHashMap<>();
        final java.util.List<DaObject> associated = new java.util.ArrayList<>();

        String value(String name) {
            for (String line : props.getOrDefault(name, java.util.List.of())) {
                if (line.startsWith("prop.")) {
                    return URLDecoder.decode(line.substring(line.indexOf('=') + 1), StandardCharsets.UTF_8);
                }
            }
            return null;
        }

        Map<String, String> keys() {
            Map<String, String> k = new HashMap<>();
            for (String name : props.keySet()) {
                String decoded = URLDecoder.decode(name, StandardCharsets.UTF_8);
                if (DA_KEYS.contains(decoded) || DA_CLASS_KEYS.getOrDefault(cls, java.util.Set.of()).contains(decoded)) {
                    k.put(name, value(name));
                }
            }
            return k;
        }

        /** True when this object has every property of o with the same first value. */
        boolean covers(DaObject o) {
            return o.props.keySet().stream().allMatch(n -> java.util.Objects.equals(value(n), o.value(n)));
        }

        DaObject copy(java.util.Set<String> only) {
            DaObject c = new DaObject();
            c.cls = cls;
            props.forEach((n, l) -> {
                if (only == null || only.contains(n)) {
                    c.props.put(n, new java.util.ArrayList<>(l));
                }
            });
            assoc.forEach((n, l) -> c.assoc.put(n, new java.util.ArrayList<>(l)));
            return c;
        }

        void lines(StringBuilder sb) {
            sb.append("class=").append(java.net.URLEncoder.encode(cls, StandardCharsets.UTF_8)).append('\n');
            props.values().forEach(l -> l.forEach(line -> sb.append(line).append('\n')));
        }
    }

    /** An open transaction: its type, the classes it changed as they were before, the outcome of each send. */
    private static class DaTransaction {
        String type;
        int seq;
        final Map<String, java.util.List<DaObject>> saved = new HashMap<>();
        final Map<Integer, String> outcomes = new HashMap<>();
    }

    private final Map<String, java.util.List<DaObject>> daStore = new HashMap<>();
    private final Map<String, DaTransaction> daTransactions = new HashMap<>();
    private int daLastXid = 0;

    /** Registers the data-access pages with {@link #register(String, Page)}. */
    private void registerDataAccess() {
        register("DataAccess.html", (p, q, f, u) -> dataAccess(f.getOrDefault("Requests", "")));
    }

    private String dataAccess(String text) {
        java.util.List<DaObject> requests = new java.util.ArrayList<>();
        DaObject cur = null;
        for (String line : text.split("\r?\n")) {
            if (line.startsWith("--BEGIN ")) {
                cur = new DaObject();
                if (line.endsWith(" ASSOCIATED") && !requests.isEmpty()) {
                    requests.get(requests.size() - 1).associated.add(cur);
                } else {
                    requests.add(cur);
                }
            } else if (line.startsWith("--END ")) {
                cur = null;
            } else if (cur != null && line.indexOf('=') > 0) {
                String key = line.substring(0, line.indexOf('='));
                String val = URLDecoder.decode(line.substring(key.length() + 1), StandardCharsets.UTF_8);
                int dot = key.indexOf('.');
                if (key.equals("class")) {
                    cur.cls = val;
                } else if (dot > 0 && (key.startsWith("prop.") || key.startsWith("count.") || key.startsWith("enc."))) {
                    cur.props.computeIfAbsent(key.substring(dot + 1), n -> new java.util.ArrayList<>()).add(line);
                } else {
                    cur.fields.put(key, val);
                }
            }
        }
        StringBuilder reply = new StringBuilder();
        int seq = 0;
        for (int i = 0; i < requests.size(); i++) {
            DaObject r = requests.get(i);
            String op = r.fields.getOrDefault("opCode", "");
            DaTransaction t = r.fields.containsKey("xid") ? daTransactions.get(r.fields.get("xid")) : null;
            boolean sent = t != null && !op.equals("StartTransaction") && !op.equals("EndTransaction")
                    && !op.equals("EnumerateAssociatedInstancesWithoutArgs");
            if (sent && seq == 0) {
                seq = ++t.seq;
            }
            StringBuilder body = new StringBuilder();
            String[] head = {"0", null, r.fields.get("xid")};
            try {
                daAnswer(r, op, t, body, head);
            } catch (IllegalStateException e) {
                head[0] = "1";
                head[1] = e.getMessage();
                body.setLength(0);
                body.append("--BEGIN R DTO\n");
                r.lines(body);
                body.append("--END R DTO\n--BEGIN R ERROR\nseverity=Error\ndescription=")
                        .append(java.net.URLEncoder.encode(e.getMessage(), StandardCharsets.UTF_8)).append("\n--END R ERROR\n");
            }
            if (sent) {
                t.outcomes.merge(seq, body.toString(), String::concat);
            }
            String name = "RESPONSE " + i;
            reply.append(block(name, "opCode=" + op, "status=" + head[0],
                    "message=" + java.net.URLEncoder.encode(head[1] == null ? "" : head[1], StandardCharsets.UTF_8),
                    "xid=" + java.net.URLEncoder.encode(head[2] == null ? "" : head[2], StandardCharsets.UTF_8),
                    "seqNumber=" + (sent ? seq : 0)));
            reply.append(body.toString().replace("--BEGIN R ", "--BEGIN " + name + " ").replace("--END R ", "--END " + name + " "));
        }
        return reply.toString();
    }

    /**
     * Carries out one request: DTO blocks go to body, head is {status, message, xid}.
     *
     * @throws IllegalStateException with the error text when the request fails
     */
    private void daAnswer(DaObject r, String op, DaTransaction t, StringBuilder body, String[] head) {
        if (r.fields.containsKey("xid") && t == null) {
            throw new IllegalStateException("No transaction " + r.fields.get("xid"));
        }
        java.util.List<DaObject> all = daStore.computeIfAbsent(r.cls, c -> new java.util.ArrayList<>());
        if (t != null && !op.startsWith("Enumerate") && !op.equals("GetInstance") && !op.endsWith("Transaction")
                && !t.saved.containsKey(r.cls)) {
            java.util.List<DaObject> before = new java.util.ArrayList<>();
            all.forEach(o -> before.add(o.copy(null)));
            t.saved.put(r.cls, before);
        }
        java.util.List<DaObject> found = new java.util.ArrayList<>();
        for (DaObject o : all) {
            if (r.keys().entrySet().stream().allMatch(e -> java.util.Objects.equals(o.value(e.getKey()), e.getValue()))) {
                found.add(o);
            }
        }
        java.util.List<DaObject> out = new java.util.ArrayList<>();
        switch (op) {
            case "EnumerateInstances" -> out.addAll(all);
            case "EnumerateInstanceNames" -> all.forEach(o -> out.add(o.copy(o.keys().keySet())));
            case "EnumerateSelectedInstances" -> all.forEach(o -> out.add(o.copy(r.props.keySet())));
            case "GetInstance", "EnumerateAssociatedInstances", "DeleteInstance", "CreateAssociatedInstances",
                    "DeleteAssociatedInstances" -> {
                if (found.isEmpty()) {
                    throw new IllegalStateException("No " + r.cls + " " + r.keys().values());
                }
                DaObject o = found.get(0);
                java.util.List<DaObject> members = o.assoc.computeIfAbsent(r.fields.getOrDefault("association", ""),
                        n -> new java.util.ArrayList<>());
                switch (op) {
                    case "GetInstance" -> out.add(o);
                    case "EnumerateAssociatedInstances" -> out.addAll(members);
                    case "DeleteInstance" -> all.removeAll(found);
                    case "CreateAssociatedInstances" -> members.addAll(r.associated);
                    default -> members.removeIf(m -> r.associated.stream().anyMatch(m::covers));
                }
            }
            case "SetInstance" -> {
                if (found.isEmpty() && !r.keys().isEmpty()) {
                    throw new IllegalStateException("No " + r.cls + " " + r.keys().values());
                }
                if (found.isEmpty()) {
                    DaObject o = new DaObject();
                    o.cls = r.cls;
                    all.add(o);
                    found.add(o);
                }
                String action = r.value("Action");
                if ("append".equals(action) || "remove".equals(action)) {
                    // an ACL policy's members added or removed: only those lines change
                    java.util.List<String> sent = r.props.getOrDefault("Members", java.util.List.of());
                    java.util.List<String> members = found.get(0).props.computeIfAbsent("Members", n -> new java.util.ArrayList<>());
                    members.removeIf(l -> !l.startsWith("prop.") || sent.contains(l));
                    if (action.equals("append")) {
                        sent.stream().filter(l -> l.startsWith("prop.")).forEach(members::add);
                    }
                } else {
                    found.get(0).props.putAll(r.copy(null).props);
                }
            }
            case "CreateInstance" -> {
                if (!found.isEmpty() && !r.keys().isEmpty()) {
                    throw new IllegalStateException(r.cls + " " + r.keys().values() + " already exists");
                }
                DaObject o = r.copy(null);
                all.add(o);
                out.add(o);
            }
            case "StartTransaction" -> {
                String type = r.fields.getOrDefault("type", "");
                for (Map.Entry<String, DaTransaction> e : daTransactions.entrySet()) {
                    if (e.getValue().type.equals(type)) {
                        head[0] = "2";
                        head[1] = "A " + type + " transaction (" + e.getKey() + ") is in progress.";
                        head[2] = e.getKey();
                        return;
                    }
                }
                DaTransaction nt = new DaTransaction();
                nt.type = type;
                head[2] = String.valueOf(++daLastXid);
                daTransactions.put(head[2], nt);
            }
            case "EndTransaction" -> {
                if (t == null) {
                    throw new IllegalStateException("No transaction to end");
                }
                if ("abort".equals(r.fields.get("action"))) {
                    daStore.putAll(t.saved);
                }
                daTransactions.remove(r.fields.get("xid"));
            }
            case "EnumerateAssociatedInstancesWithoutArgs" -> {
                String outcome = t == null ? null : t.outcomes.get(Integer.valueOf(r.value("SeqNumber")));
                if (outcome == null) {
                    throw new IllegalStateException("No outcome of " + r.value("Id") + "/" + r.value("SeqNumber"));
                }
                if (outcome.contains("--BEGIN R ERROR")) {
                    head[0] = "1";
                    head[1] = "The transaction request failed";
                }
                body.append(outcome);
            }
            default -> throw new IllegalStateException("Unknown operation " + op);
        }
        for (DaObject sent : out) {
            // What the switch reports of a whole instance: an associated one as it is stored, and
            // the values an iSCSI switch keeps itself (commit status, target state, member counts).
            boolean assoc = op.equals("EnumerateAssociatedInstances");
            DaObject o = daStore.getOrDefault(sent.cls, java.util.List.of()).stream()
                    .filter(s -> assoc && !sent.props.isEmpty() && s.covers(sent)).findFirst().orElse(sent).copy(null);
            Map<String, String> own = new HashMap<>();
            // These values are added only when the instance does not already carry the property. A
            // virtual target then reads Offline and a discovery domain set reads disabled whatever
            // was done to them, whereas a real switch reports their actual state.
            if (o.cls.equals("Obroren_ISCSIVirtualTarget")) {
                own.put("OperState", "Offline");
            } else if (o.cls.equals("Obroren_DiscoveryDomainSet")) {
                own.put("Enable", "0");
                own.put("NumMembers", String.valueOf(o.assoc.getOrDefault("DDInDDSet", java.util.List.of()).size()));
            } else if (o.cls.equals("Obroren_DiscoveryDomain")) {
                own.put("NumMembers", String.valueOf(o.assoc.getOrDefault("MemberInDD", java.util.List.of()).size()));
            }
            if (!own.isEmpty() || o.cls.equals("Obroren_ISCSIAuth")) {
                own.put("ConfigStatus", daTransactions.values().stream().anyMatch(x -> x.saved.containsKey(o.cls))
                        ? "Not Committed" : "Committed");
            }
            if (o.cls.equals("Obroren_ACLPolicy") && "FCS".equalsIgnoreCase(o.value("Type"))) {
                // an FCS policy's members as wwn(domain)(name): this switch as FabricInfo.html names it
                // (also for the "*" of a lock-down, all switches of its fabric), any other unknown; the
                // first member's WWN is the primary FCS
                o.props.getOrDefault("Members", new java.util.ArrayList<>()).replaceAll(l -> {
                    if (!l.startsWith("prop.")) {
                        return l;
                    }
                    int colon = l.indexOf(':');
                    String wwn = URLDecoder.decode(l.substring(colon + 1), StandardCharsets.UTF_8);
                    wwn = wwn.equals("*") ? WWN : wwn;
                    own.putIfAbsent("PrimaryFCS", wwn);
                    return l.substring(0, colon + 1) + java.net.URLEncoder.encode(wwn
                            + (wwn.equalsIgnoreCase(WWN) ? "(1)(standin)" : "(Unknown)(Unknown)"), StandardCharsets.UTF_8);
                });
            }
            // names or selected properties only carry what was asked for
            boolean whole = !op.equals("EnumerateInstanceNames") && !op.equals("EnumerateSelectedInstances");
            own.forEach((n, v) -> o.props.computeIfAbsent(n, k -> !whole ? null : new java.util.ArrayList<>(java.util.List.of(
                    "prop." + n + "=" + java.net.URLEncoder.encode(v, StandardCharsets.UTF_8)))));
            body.append("--BEGIN R DTO\n");
            o.lines(body);
            body.append("--END R DTO\n");
        }
    }

    // ---- end of data-access store ----

    static String block(String name, String... lines) {
        StringBuilder sb = new StringBuilder("--BEGIN ").append(name).append('\n');
        for (String l : lines) {
            sb.append(l).append('\n');
        }
        return sb.append("--END ").append(name).append('\n').toString();
    }

    /** The key=value lines of a posted block. */
    static Map<String, String> blockValues(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        if (text != null) {
            for (String line : text.split("\r?\n")) {
                int eq = line.indexOf('=');
                if (!line.startsWith("--") && eq > 0) {
                    m.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        }
        return m;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static String decode(String b64) {
        return b64 == null ? "" : new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US).format(new Date(seconds * 1000));
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
