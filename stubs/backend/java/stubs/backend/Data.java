/*
 * Stand-in for the app's backend, which can't be had here: its data. Accounts, domains, calls and
 * payments are read from seed.json on the class path and then kept in memory; field names are
 * those the app's API models read.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class Data {
    static final Gson GSON = new Gson();
    static final SecureRandom RANDOM = new SecureRandom();

    App app;
    int pageLimit;
    List<JsonObject> domains = new ArrayList<>();
    List<Account> accounts = new ArrayList<>();
    List<Call> calls = new ArrayList<>();
    List<Payment> payments = new ArrayList<>();

    static Data load() {
        try (InputStream in = Data.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the class path");
            }
            return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static final class App {
        @SerializedName("app_id")
        String appId;
        @SerializedName("app_key")
        String appKey;
        String service;
    }

    static final class Account {
        String id;
        String localId;
        String username;
        String password;
        String domain;
        /** "0" payer, "1" payee, "2" company, as User.Type reads it. */
        String type;
        String firstName;
        String lastName;
        double amount;
        /** What a minute with this payee costs. */
        double rate;
        /** The payer's own number, or the payee's registered tracking phone. */
        String phone;
        boolean avatar;
        List<String> verifiedPhones = new ArrayList<>();

        boolean isPayer() {
            return "0".equals(type);
        }
    }

    abstract static class Entry {
        int id;
        @SerializedName("from_user")
        String fromUser;
        @SerializedName("to_user")
        String toUser;
        double amount;

        abstract String date();
    }

    static final class Call extends Entry {
        /** Whole minutes. */
        int duration;
        @SerializedName("start_date")
        String startDate;

        String date() {
            return startDate;
        }
    }

    static final class Payment extends Entry {
        @SerializedName("transfer_date")
        String transferDate;
        String source;
        /** Ordinal of TransactionItem.CallType; 0 is a normal transfer. */
        int type;

        String date() {
            return transferDate;
        }
    }

    Account accountByName(String username) {
        for (Account account : accounts) {
            if (account.username.equals(username)) {
                return account;
            }
        }
        return null;
    }

    Account accountById(String id) {
        for (Account account : accounts) {
            if (account.id.equals(id)) {
                return account;
            }
        }
        return null;
    }

    Account accountByPhone(String phone) {
        for (Account account : accounts) {
            if (phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    JsonObject domain(String id) {
        for (JsonObject domain : domains) {
            if (domain.get("id").getAsString().equals(id)) {
                return domain;
            }
        }
        return null;
    }

    /** Records a finished call, and the payment for it when it cost anything. */
    void addCall(Account payer, Account payee, double amount, int minutes, long start) {
        Call call = new Call();
        call.id = nextId(calls);
        call.fromUser = payer.username;
        call.toUser = payee.username;
        call.amount = amount;
        call.duration = minutes;
        call.startDate = formatDate(start);
        calls.add(call);
        if (amount > 0) {
            Payment payment = new Payment();
            payment.id = nextId(payments);
            payment.fromUser = payer.username;
            payment.toUser = payee.username;
            payment.amount = amount;
            payment.transferDate = formatDate(System.currentTimeMillis());
            payment.source = "call";
            payments.add(payment);
        }
    }

    private static int nextId(List<? extends Entry> entries) {
        int id = 0;
        for (Entry entry : entries) {
            id = Math.max(id, entry.id);
        }
        return id + 1;
    }

    /** The format the app parses: "yyyy-MM-dd HH:mm:ss" in UTC. */
    static String formatDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    static double money(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    static String newToken() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }
}
