/*
 * Stand-in for the app's backend, which can't be had here: the account API at
 * https://apps.calltracker.example/ as MinutizerAppApiService calls it (login, user, pages of
 * calls and payments, phone verification by SMS pin, registering the tracking phone), plus the
 * avatar pictures its user objects point at.
 */
package stubs.backend;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import stubs.backend.BackendServer.Reply;
import stubs.backend.BackendServer.Request;

final class AppApi {
    private static final long TOKEN_LIFETIME_MILLIS = TimeUnit.HOURS.toMillis(24);
    private static final Pattern TOKEN_PATH = Pattern.compile("/user/(id|calls|payments)/([^/]+)\\.json");
    private static final Pattern AVATAR_PATH = Pattern.compile("/avatar/([^/]+)\\.png");

    private final Data data;
    private final Map<String, Session> sessions = new HashMap<>();
    /** Pins sent and not yet entered, by account id and phone. */
    private final Map<String, String> pins = new HashMap<>();

    AppApi(Data data) {
        this.data = data;
    }

    private static final class Session {
        final Data.Account account;
        final long expires;

        Session(Data.Account account, long expires) {
            this.account = account;
            this.expires = expires;
        }
    }

    Reply handle(Request request) throws IOException {
        Matcher avatar = AVATAR_PATH.matcher(request.path);
        if (avatar.matches()) {
            return avatar(avatar.group(1), request.param("size"));
        }
        if (!data.app.appId.equals(request.param("appid")) || !data.app.appKey.equals(request.param("appkey"))
                || !data.app.service.equals(request.param("service"))) {
            return Reply.json(BackendServer.error(403, "This application is not allowed"));
        }
        if (request.path.equals("/users/singleLogin.json")) {
            return login(request);
        }
        Matcher tokenPath = TOKEN_PATH.matcher(request.path);
        boolean isTokenPath = tokenPath.matches();
        Session session = sessions.get(isTokenPath ? tokenPath.group(2) : request.param("userToken"));
        if (session == null || session.expires < System.currentTimeMillis()) {
            return Reply.json(BackendServer.error(401, "Your session has expired, please log in again"));
        }
        Data.Account account = session.account;
        if (isTokenPath) {
            switch (tokenPath.group(1)) {
                case "id":
                    JsonObject json = new JsonObject();
                    json.add("user", user(account, request.host));
                    return Reply.json(json);
                case "calls":
                    return page("calls", data.calls, account, request.param("page"));
                default:
                    return page("payments", data.payments, account, request.param("page"));
            }
        }
        switch (request.path) {
            case "/user/sendVerificationSms.json":
                return sendVerificationSms(account, request.param("phone"));
            case "/user/verifyPin.json":
                return verifyPin(account, request.param("phone"), request.param("pin"));
            case "/user/updateService.json":
                return updateService(account, request);
            default:
                return Reply.status(404, "Not found");
        }
    }

    private Reply login(Request request) {
        Data.Account account = data.accountByName(request.param("username"));
        if (account == null || !account.password.equals(request.param("password"))) {
            return Reply.json(BackendServer.error(401, "Wrong login name or password"));
        }
        String token = Data.newToken();
        long expires = System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS;
        sessions.put(token, new Session(account, expires));
        JsonObject json = new JsonObject();
        json.addProperty("token", token);
        json.addProperty("expire", String.valueOf(expires / 1000));
        json.addProperty("id", account.id);
        json.add("domain", data.domain(account.domain));
        return Reply.json(json);
    }

    private JsonObject user(Data.Account account, String host) {
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        user.addProperty("localId", account.localId);
        user.addProperty("username", account.username);
        user.addProperty("amount", Data.money(account.amount));
        user.addProperty("verified", account.phone != null && account.verifiedPhones.contains(account.phone) ? 1 : 0);
        user.addProperty("type", account.type);
        user.addProperty("firstName", account.firstName);
        user.addProperty("lastName", account.lastName);
        if (account.avatar) {
            String url = "https://" + host + "/avatar/" + account.id + ".png";
            JsonObject avatar = new JsonObject();
            avatar.addProperty("thumb", url + "?size=64");
            avatar.addProperty("orig", url);
            user.add("avatar", avatar);
        } else {
            user.addProperty("avatar", false);
        }
        return user;
    }

    /** One page of the account's entries, newest first, pages counted from 1. */
    private Reply page(String key, List<? extends Data.Entry> entries, Data.Account account, String pageParam) {
        List<Data.Entry> own = new ArrayList<>();
        for (Data.Entry entry : entries) {
            if (account.username.equals(entry.fromUser) || account.username.equals(entry.toUser)) {
                own.add(entry);
            }
        }
        own.sort((a, b) -> a.date().equals(b.date()) ? b.id - a.id : b.date().compareTo(a.date()));
        int limit = data.pageLimit;
        int total = own.size();
        int pages = (total + limit - 1) / limit;
        int page = pageParam.matches("\\d+") ? Math.max(1, Integer.parseInt(pageParam)) : 1;
        int from = Math.min((page - 1) * limit, total);
        int to = Math.min(from + limit, total);
        JsonObject info = new JsonObject();
        info.addProperty("page", page);
        info.addProperty("limit", limit);
        info.addProperty("start", to > from ? from + 1 : 0);
        info.addProperty("end", to);
        info.addProperty("prevPage", Math.max(1, page - 1));
        info.addProperty("nextPage", Math.min(page + 1, Math.max(1, pages)));
        info.addProperty("pages", pages);
        info.addProperty("total", total);
        info.add("results", Data.GSON.toJsonTree(own.subList(from, to)));
        JsonObject json = new JsonObject();
        json.add(key, info);
        return Reply.json(json);
    }

    private Reply sendVerificationSms(Data.Account account, String phone) {
        if (!phone.matches("\\+\\d{6,15}")) {
            return Reply.json(BackendServer.error(400, "Invalid phone number"));
        }
        if (account.verifiedPhones.contains(phone)) {
            return Reply.json(BackendServer.state("verified"));
        }
        String pin = String.format("%04d", Data.RANDOM.nextInt(10000));
        pins.put(account.id + " " + phone, pin);
        BackendServer.log("SMS to " + phone + ": pin " + pin);
        return Reply.json(BackendServer.state("sent"));
    }

    private Reply verifyPin(Data.Account account, String phone, String pin) {
        String sentPin = pins.get(account.id + " " + phone);
        if (sentPin == null || !sentPin.equals(pin.trim())) {
            return Reply.json(BackendServer.error(400, "Wrong pin code"));
        }
        pins.remove(account.id + " " + phone);
        account.verifiedPhones.add(phone);
        return Reply.json(BackendServer.state("verified"));
    }

    private Reply updateService(Data.Account account, Request request) {
        String phone = "+" + request.param("calling_code").replaceFirst("^\\+", "") + request.param("number");
        if (!account.verifiedPhones.contains(phone)) {
            return Reply.json(BackendServer.error(400, "Verify this phone number first"));
        }
        Data.Account owner = data.accountByPhone(phone);
        if (owner != null && owner != account) {
            return Reply.json(BackendServer.error(409, "This phone number belongs to another account"));
        }
        account.phone = phone;
        return Reply.json(BackendServer.state("success"));
    }

    /** A picture made for the account: a disc in a colour of its own. */
    private Reply avatar(String accountId, String sizeParam) throws IOException {
        Data.Account account = data.accountById(accountId);
        if (account == null || !account.avatar) {
            return Reply.status(404, "No picture");
        }
        int size = sizeParam.matches("\\d{1,3}") ? Math.max(16, Integer.parseInt(sizeParam)) : 128;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, size, size);
        graphics.setColor(Color.getHSBColor((accountId.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
        graphics.fillOval(size / 8, size / 8, size * 3 / 4, size * 3 / 4);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }
}
