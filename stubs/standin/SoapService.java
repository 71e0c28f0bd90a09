// Stand-in for the payment provider's back-office SOAP service: devices, sign-in, session keys,
// the restaurant's info, tables, groups, foods, pictures, orders, baskets, customers and
// transactions, all kept in memory for the life of the run.
package standin;

import com.beldalix.app.android.restaurantposonline.utils.EncryptionDecryption;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapService extends LoopbackServer {

    static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String EMPTY = "XXXXXX";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd-MMM-yyyy HH:mm:ss", Locale.US);

    static class User {
        String id, pin, account, holder, walletName, wallet, qr, helpLine, masterKey, sessionId;
        List<String> transactions;
        String[] info;                                      // name, address, contact, logo file
        List<String[]> tables = new ArrayList<>();          // id, name
        List<String[]> groups = new ArrayList<>();          // name, picture file, parent ref, details, id
        List<String[]> foods = new ArrayList<>();           // id, name, details, price, vat, picture file, group id, food ref
        List<String[]> customers = new ArrayList<>();       // id, name, email, contact, occupation
        List<Order> orders = new ArrayList<>();
    }

    static class Order {
        // order no, date time, table id, customer id, price, vat, bill, sms, discount, device, customer phone, customer email
        String[] fields;
        LocalDate day;
        List<Map<String, String>> baskets = new ArrayList<>();
    }

    private final EncryptionDecryption crypto = new EncryptionDecryption();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Set<String> devices = new HashSet<>();
    private final Map<String, String> tags = new HashMap<>();       // device id -> user id
    private final Map<String, String> pictures = new HashMap<>();   // file name -> Base64

    public SoapService(int port) throws IOException {
        this(port, "stubs/standin/users.txt");
    }

    public SoapService(int port, String usersFile) throws IOException {
        super(port, "/QPAY.asmx");
        for (String line : Files.readAllLines(Paths.get(usersFile), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            User u = new User();
            u.id = f[0];
            u.pin = f[1];
            u.account = f[2];
            u.holder = f[3];
            u.walletName = f[4];
            u.wallet = f[5];
            u.qr = f[6];
            u.helpLine = f[7];
            u.transactions = f[8].isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(f[8].split(";")));
            u.masterKey = randomHex();
            users.put(u.id, u);
        }
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Node soapBody = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getElementsByTagNameNS(SOAP_NS, "Body").item(0);
            Element method = firstElement(soapBody.getFirstChild());
            Map<String, String> args = new HashMap<>();
            for (Element e = firstElement(method.getFirstChild()); e != null; e = firstElement(e.getNextSibling())) {
                args.put(e.getLocalName(), e.getTextContent());
            }
            String name = method.getLocalName();
            String ns = method.getNamespaceURI() == null ? "" : method.getNamespaceURI();
            body = "<" + name + "Response xmlns=\"" + escape(ns) + "\"><" + name + "Result>" + escape(call(name, args))
                    + "</" + name + "Result></" + name + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>";
        }
        reply(exchange, status, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
                + SOAP_NS + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>");
    }

    private String call(String method, Map<String, String> a) throws Exception {
        User u = users.get(a.get("UserID"));
        switch (method) {
            case "QPAY_DeviceRegistration":
                if (!GlobalData.getStrSecurityKey().equals(a.get("Securitykey"))) {
                    return "Invalid Key";
                }
                return devices.add(a.get("DeviceID")) ? "Device Registered" : "Device Already Registered";
            case "QPAY_GetMasterKeyByUserID":
                if (!GlobalData.getStrRegistrationSecurityKey().equals(a.get("Securitykey"))) {
                    return "Invalid Key";
                }
                return u == null ? "Master key is null" : u.masterKey + "*" + crypto.Encrypt(u.account, u.masterKey);
            case "QPAY_GetMasterKeyAndAcctIDByDeviceID":
                boolean tagged = u != null && u.id.equals(tags.get(a.get("Device_ID")));
                return tagged && GlobalData.getStrRegistrationSecurityKey().equals(a.get("Securitykey")) ? u.masterKey : "";
            case "QPAY_TagDevice":
                if (u == null || !u.pin.equals(decrypt(a.get("E_PIN"), u.masterKey))) {
                    return "Invalid User ID or PIN";
                }
                tags.put(a.get("DeviceID"), u.id);
                return "Device Tagged Successfully";
            case "QPAY_CheckDeviceIDByAccount":
                if (u == null || !u.account.equals(decrypt(a.get("E_AccountNumber"), u.masterKey))) {
                    return "Please insert correct username and password.";
                }
                return u.id.equals(tags.get(a.get("DeviceID"))) ? "Match" : "Device is not tagged with this account.";
            case "QPAY_GetHelpLinePhoneNo":
                return u == null ? "" : u.helpLine;
            case "QPAY_Login":
                return login(u, a);
            case "QPAY_GetSessionID":
                if (u == null) {
                    return "Session key null";
                }
                if (!u.account.equals(decrypt(a.get("E_AccountNumber"), u.masterKey))) {
                    return "Account null";
                }
                u.sessionId = randomHex();
                return crypto.Encrypt(u.sessionId, u.masterKey);
            case "QPAY_CheckSessionID":
                return u != null && u.sessionId != null && u.sessionId.equals(decrypt(a.get("E_SessionID"), u.masterKey)) ? "Match" : "Session mismatch";
            case "QPAY_KYC_ImageUpload":
                pictures.put(a.get("FileName"), a.get("Image"));
                return "000";
            case "QPAY_KYC_GetDocument":
                return pictures.getOrDefault(a.get("FileName"), "");
            case "QPAY_GetLastTransaction":
            case "QPAY_Restaurent_Info":
            case "QPAY_Restaurent_Table":
            case "QPAY_Restaurent_Group_Item":
            case "QPAY_Restaurent_Food_Item":
            case "QPAY_Restaurent_Order":
            case "QPAY_Restaurent_FoodBusket":
            case "QPAY_Restaurent_Order_Get":
            case "QPAY_Restaurent_Custoemr_Info":
                return restaurant(method, u, a);
            default:
                throw new IllegalArgumentException("Unknown method " + method);
        }
    }

    private String login(User u, Map<String, String> a) throws Exception {
        if (u == null) {
            return "Invalid User ID";
        }
        String pin = decrypt(a.get("E_PIN"), u.masterKey);
        if (pin == null) {
            return "Invalid Key";
        }
        if (!u.pin.equals(pin)) {
            return "Invalid PIN";
        }
        if (!u.id.equals(tags.get(a.get("DeviceID")))) {
            return "Device is not tagged with this account.";
        }
        String last = transactions(u);
        String accounts = "Main Account;N;" + u.account + ";Active;Y;1;0;" + EMPTY + "*" + u.walletName + ";Y;" + u.wallet + ";Active;Y;2;0;" + u.qr;
        StringBuilder reply = new StringBuilder("Login Successfully");
        for (String value : new String[]{"Merchant", u.account, u.holder, "Standard", "Active", last, EMPTY, accounts, last}) {
            reply.append('&').append(crypto.Encrypt(value, u.masterKey));
        }
        return reply.toString();
    }

    // Every E_ field comes encrypted with the user's session id; the account and PIN must be the user's.
    private String restaurant(String method, User u, Map<String, String> a) {
        Map<String, String> f = new HashMap<>();
        for (Map.Entry<String, String> e : a.entrySet()) {
            if (e.getKey().startsWith("E_")) {
                String plain = u == null || u.sessionId == null ? null : decrypt(e.getValue(), u.sessionId);
                if (plain == null) {
                    return "Invalid Key";
                }
                f.put(e.getKey(), plain);
            }
        }
        if (method.equals("QPAY_GetLastTransaction")) {
            return u.account.equals(f.get("E_AccountNumber")) && u.pin.equals(f.get("E_PIN")) ? transactions(u) : "Invalid User ID or PIN";
        }
        if (!u.account.equals(f.get("E_AccountNo")) || !u.pin.equals(f.get("E_PIN"))) {
            return "Invalid User ID or PIN";
        }
        String parameter = f.get("E_Parameter");
        if (method.equals("QPAY_Restaurent_Order_Get")) {
            return orders(u, f, parameter, a.get("DeviceID"));
        }
        if (parameter.equals("G")) {
            switch (method) {
                case "QPAY_Restaurent_Info":
                    return u.info == null ? "No data found" : String.join("*", u.info);
                case "QPAY_Restaurent_Table":
                    return records(u.tables);
                case "QPAY_Restaurent_Group_Item":
                    return records(u.groups);
                case "QPAY_Restaurent_Food_Item":
                    return records(u.foods);
            }
        } else if (parameter.equals("I")) {
            switch (method) {
                case "QPAY_Restaurent_Info":
                    u.info = new String[]{value(f, "E_Name"), value(f, "E_Address"), value(f, "E_ContactNo"), EMPTY};
                    return "Update";
                case "QPAY_Restaurent_Table":
                    u.tables.add(new String[]{String.valueOf(u.tables.size() + 1), value(f, "E_TableName")});
                    return "Update";
                case "QPAY_Restaurent_Group_Item":
                    u.groups.add(new String[]{value(f, "E_GroupName"), value(f, "E_Picture_Id"), value(f, "E_Grp_Ref_Id"),
                            value(f, "E_Group_Details"), String.valueOf(u.groups.size() + 1)});
                    return "Update";
                case "QPAY_Restaurent_Food_Item":
                    u.foods.add(new String[]{String.valueOf(u.foods.size() + 1), value(f, "E_FoodName"), value(f, "E_Food_Details"),
                            value(f, "E_Price"), value(f, "E_Vat"), value(f, "E_Picture_Id"), value(f, "E_Group_ID"), value(f, "E_Food_Ref_Id")});
                    return "Update";
                case "QPAY_Restaurent_Order":
                    return addOrder(u, f, a.get("DeviceID"));
                case "QPAY_Restaurent_FoodBusket":
                    for (Order order : u.orders) {
                        if (order.fields[0].equals(f.get("E_OrderID"))) {
                            order.baskets.add(f);
                            return "Update";
                        }
                    }
                    return "Order not found";
                case "QPAY_Restaurent_Custoemr_Info":
                    for (String[] c : u.customers) {
                        if (c[3].equals(value(f, "E_ContactNo"))) {
                            return "Customer info  already exits*" + String.join("*", c);
                        }
                    }
                    String id = String.valueOf(u.customers.size() + 1);
                    u.customers.add(new String[]{id, value(f, "E_Name"), value(f, "E_EmailAddress"), value(f, "E_ContactNo"), value(f, "E_Occupation")});
                    return "Update*" + id;
            }
        }
        return "Invalid Parameter";
    }

    private String addOrder(User u, Map<String, String> f, String deviceId) {
        Order order = new Order();
        order.day = LocalDate.now();
        String customerId = value(f, "E_CustoemrID");
        String phone = EMPTY, email = EMPTY;
        for (String[] c : u.customers) {
            if (c[0].equals(customerId)) {
                email = c[2];
                phone = c[3];
            }
        }
        order.fields = new String[]{String.valueOf(u.orders.size() + 1), LocalDateTime.now().format(TIME), value(f, "E_TableID"), customerId,
                value(f, "E_TotlePrice"), value(f, "E_TotleVat"), value(f, "E_TotleBillAmount"), value(f, "E_SendSMS"),
                value(f, "E_Discount"), deviceId, phone, email};
        u.orders.add(order);
        return order.fields[0];
    }

    private String orders(User u, Map<String, String> f, String mode, String deviceId) {
        LocalDate from = LocalDate.parse(f.get("E_FromDate"), DAY);
        LocalDate to = LocalDate.parse(f.get("E_ToDate"), DAY);
        List<String[]> found = new ArrayList<>();
        for (Order order : u.orders) {
            boolean match;
            switch (mode) {
                case "all":
                    match = true;
                    break;
                case "table":
                    match = order.fields[2].equals(f.get("E_TableID"));
                    break;
                case "customer":
                    match = order.fields[3].equals(f.get("E_CustoemrID")) || order.fields[10].equals(f.get("E_CustoemrID"));
                    break;
                case "device":
                    match = order.fields[9].equals(deviceId);
                    break;
                default:
                    match = false;
            }
            if (match && !order.day.isBefore(from) && !order.day.isAfter(to)) {
                found.add(order.fields);
            }
        }
        return records(found);
    }

    private String transactions(User u) {
        return u.transactions.isEmpty() ? "No data found" : String.join("\n", u.transactions);
    }

    // Callers split on "&&" only when the reply holds it, so every record ends with "&&".
    private static String records(List<String[]> list) {
        if (list.isEmpty()) {
            return "No data found";
        }
        StringBuilder reply = new StringBuilder();
        for (String[] record : list) {
            reply.append(String.join("*", record)).append("&&");
        }
        return reply.toString();
    }

    // The app's StringTokenizer drops empty fields, so an empty value goes out as XXXXXX.
    private static String value(Map<String, String> f, String name) {
        String v = f.get(name);
        return v == null || v.isEmpty() ? EMPTY : v;
    }

    private String decrypt(String text, String key) {
        try {
            return crypto.Decrypt(text, key);
        } catch (Exception e) {
            return null;
        }
    }

    private String randomHex() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static Element firstElement(Node node) {
        while (node != null && !(node instanceof Element)) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
