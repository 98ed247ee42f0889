/*
 * Stand-in for the Gigya (SAP Customer Data Cloud) SDK, which no registry serves. Only the members
 * the app calls. Accounts are kept by the stand-in itself in the app's private preferences
 * ("gigya_standin"): sign-up, login with e-mail and password, the session, reading and updating the
 * account, password reset requests and logout work on them. A sign-up opens no session; the login
 * that follows does. The back-end stand-in's account deletion drops the account (deleteAccount).
 * Each account carries a uidSignature over its uid and signatureTimestamp, made by
 * com.veltato.stubs.server.Signer, which the replacement back ends check before they hand out a
 * token. Social providers are not available on this machine: a social login reports an error.
 * Callbacks run synchronously on the caller's thread.
 */
package com.gigya.android.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.gigya.android.sdk.account.models.GigyaAccount;
import com.gigya.android.sdk.api.GigyaApiResponse;
import com.gigya.android.sdk.network.GigyaError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltato.stubs.server.Signer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps every account as one JSON object in the app's preferences, keyed by the lower-case e-mail,
 * with the signed-in uid and a random token stored beside it; each call reads that object, changes
 * it and writes it back before the callback runs.
 */
public class Gigya<T extends GigyaAccount> {
    private static Application application;
    private static Gigya<?> instance;

    private final Class<T> accountClass;
    private final Gson gson = new Gson();
    private String apiKey;

    private Gigya(Class<T> accountClass) {
        this.accountClass = accountClass;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <V extends GigyaAccount> Gigya<V> getInstance(Class<V> accountClass) {
        if (instance == null || instance.accountClass != accountClass) instance = new Gigya<>(accountClass);
        return (Gigya<V>) instance;
    }

    /**
     * The domain is ignored here, whereas the real SDK uses it to choose the data centre its calls
     * go to.
     */
    public void init(String apiKey, String domain) {
        this.apiKey = apiKey;
    }

    // ---- store ------------------------------------------------------------------------------

    private static SharedPreferences prefs() {
        if (application == null) throw new IllegalStateException("Gigya.setApplication was not called");
        return application.getSharedPreferences("gigya_standin", Context.MODE_PRIVATE);
    }

    private static JsonObject accounts() {
        return JsonParser.parseString(prefs().getString("accounts", "{}")).getAsJsonObject();
    }

    private static void saveAccounts(JsonObject accounts) {
        prefs().edit().putString("accounts", accounts.toString()).apply();
    }

    private static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject accountByUid(String uid) {
        for (Map.Entry<String, JsonElement> e : accounts().entrySet()) {
            if (e.getValue().getAsJsonObject().get("UID").getAsString().equals(uid)) return e.getValue().getAsJsonObject();
        }
        return null;
    }

    private T toAccount(JsonObject stored) {
        JsonObject json = new JsonObject();
        String uid = stored.get("UID").getAsString();
        long ts = System.currentTimeMillis() / 1000;
        json.addProperty("UID", uid);
        // The signature is made locally on every read, with the current time as its timestamp,
        // instead of coming back from the server.
        json.addProperty("UIDSignature", Signer.INSTANCE.sign(uid, ts));
        json.addProperty("signatureTimestamp", ts);
        json.add("profile", stored.get("profile"));
        if (stored.has("data")) json.add("data", stored.get("data"));
        return gson.fromJson(json, accountClass);
    }

    private void openSession(String uid) {
        prefs().edit().putString("session_uid", uid).putString("session_token", UUID.randomUUID().toString()).apply();
    }

    private JsonObject signedIn() {
        SessionInfo session = getSession();
        return session == null ? null : accountByUid(prefs().getString("session_uid", ""));
    }

    private static JsonObject parse(Object value) {
        if (value == null) return new JsonObject();
        if (value instanceof String) return JsonParser.parseString((String) value).getAsJsonObject();
        return new Gson().toJsonTree(value).getAsJsonObject();
    }

    private static GigyaError notSignedIn() {
        return new GigyaError(403005, "Unauthorized user");
    }

    // ---- API --------------------------------------------------------------------------------

    public SessionInfo getSession() {
        String token = prefs().getString("session_token", null);
        return token == null ? null : new SessionInfo(token, 0);
    }

    /**
     * invalidateCache and params are ignored: the account is always rebuilt from the stored copy,
     * while the real SDK may fetch it from the server again.
     */
    public void getAccount(boolean invalidateCache, Map<String, ?> params, GigyaCallback<T> callback) {
        JsonObject stored = signedIn();
        if (stored == null) callback.onError(notSignedIn());
        else callback.onSuccess(toAccount(stored));
    }

    public void getAccount(boolean invalidateCache, GigyaCallback<T> callback) {
        getAccount(invalidateCache, null, callback);
    }

    public void setAccount(T account, GigyaCallback<T> callback) {
        JsonObject stored = signedIn();
        if (stored == null || account == null || !stored.get("UID").getAsString().equals(account.getUid())) {
            callback.onError(notSignedIn());
            return;
        }
        JsonObject json = gson.toJsonTree(account).getAsJsonObject();
        JsonObject profile = json.has("profile") ? json.getAsJsonObject("profile") : new JsonObject();
        // The login e-mail stays the account's own.
        profile.add("email", stored.getAsJsonObject("profile").get("email"));
        stored.add("profile", profile);
        if (json.has("data") && !json.get("data").isJsonNull()) stored.add("data", json.get("data"));
        JsonObject accounts = accounts();
        accounts.add(profile.get("email").getAsString().toLowerCase(), stored);
        saveAccounts(accounts);
        callback.onSuccess(toAccount(stored));
    }

    public void login(Map<String, ?> params, GigyaLoginCallback<T> callback) {
        String loginId = String.valueOf(params.get("loginID")).toLowerCase();
        Object password = params.get("password");
        JsonObject stored = accounts().has(loginId) ? accounts().getAsJsonObject(loginId) : null;
        if (stored == null || password == null || !stored.get("password").getAsString().equals(hash(password.toString()))) {
            callback.onError(new GigyaError(403042, "Invalid LoginID"));
            return;
        }
        openSession(stored.get("UID").getAsString());
        callback.onSuccess(toAccount(stored));
    }

    public void login(String provider, Map<String, Object> params, GigyaLoginCallback<T> callback) {
        callback.onError(new GigyaError(400093, "Social provider " + provider + " is not available"));
    }

    public void register(String email, String password, Map<String, ?> params, GigyaLoginCallback<T> callback) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            callback.onError(new GigyaError(400006, "Invalid email"));
            return;
        }
        if (password == null || password.length() < 6) {
            callback.onError(new GigyaError(400006, "Password too short"));
            return;
        }
        JsonObject accounts = accounts();
        String key = email.toLowerCase();
        if (accounts.has(key)) {
            callback.onError(new GigyaError(400009, "Email already exists"));
            return;
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("UID", UUID.randomUUID().toString().replace("-", ""));
        stored.addProperty("password", hash(password));
        JsonObject profile = parse(params.get("profile"));
        profile.addProperty("email", email);
        // The profile sends one phone; the account keeps a list of phones.
        if (profile.has("phones") && profile.get("phones").isJsonObject()) {
            com.google.gson.JsonArray phones = new com.google.gson.JsonArray();
            phones.add(profile.get("phones"));
            profile.add("phones", phones);
        }
        stored.add("profile", profile);
        stored.add("data", parse(params.get("data")));
        accounts.add(key, stored);
        saveAccounts(accounts);
        callback.onSuccess(toAccount(stored));
    }

    /** Called by com.veltato.stubs.server.BackEnds when it deletes the user: the account goes too. */
    public static void deleteAccount(String uid, String email) {
        JsonObject accounts = accounts();
        JsonElement stored = accounts.get(email.toLowerCase());
        if (stored != null && stored.getAsJsonObject().get("UID").getAsString().equals(uid)) {
            accounts.remove(email.toLowerCase());
            saveAccounts(accounts);
        }
    }

    public void logout(GigyaCallback<GigyaApiResponse> callback) {
        prefs().edit().remove("session_uid").remove("session_token").apply();
        callback.onSuccess(new GigyaApiResponse("{\"errorCode\":0}"));
    }

    public void isAvailableLoginId(String loginId, GigyaCallback<Boolean> callback) {
        callback.onSuccess(loginId != null && !accounts().has(loginId.toLowerCase()));
    }

    public void forgotPassword(String email, GigyaCallback<GigyaApiResponse> callback) {
        JsonObject accounts = accounts();
        String key = email == null ? "" : email.toLowerCase();
        if (!accounts.has(key)) {
            callback.onError(new GigyaError(403047, "Login identifier does not exist"));
            return;
        }
        // The reset link would go out by e-mail; the stand-in keeps the pending request.
        accounts.getAsJsonObject(key).addProperty("passwordResetToken", UUID.randomUUID().toString());
        saveAccounts(accounts);
        callback.onSuccess(new GigyaApiResponse("{\"errorCode\":0}"));
    }
}
