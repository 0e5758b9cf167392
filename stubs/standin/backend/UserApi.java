/*
 * Stand-in for the account endpoints of the app's REST backend (Constant.APP_URL) and for its SMS
 * gateway, which can't be had: registered by AppBackend.
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Accounts, SMS codes and sign-in: GET /user/check, POST /sms/sendSmsCheckCode,
 * /user/registerUser, /user/login and /user/findUserPassword; with a token POST /user/updateUser,
 * /user/updatePassword and GET /user/logout. No SMS is sent: the last code issued
 * for each phone is kept, printed and readable through {@link #lastCode(String)}.
 */
public class UserApi {

    /** The phone (or other account key) belongs to no account. */
    static final String ERROR_NO_USER = "4001";
    static final String ERROR_USER_EXISTS = "4002";
    static final String ERROR_WRONG_PASSWORD = "4003";

    private static final String SMS_REGISTER = "1";
    private static final String SMS_FIND_PASSWORD = "2";
    private static final String TYPE_MOBILE_PHONE = "2";

    private static final class Account {
        long id;
        String phone;
        String password;
        String nickName;
        String icon;
    }

    private final AppBackend backend;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    /** phone -> {purpose, code} of the last code issued. */
    private final Map<String, String[]> codes = new HashMap<>();
    private long nextId = 1;

    UserApi(AppBackend backend) {
        this.backend = backend;
        backend.open("GET", "/user/check", this::check);
        backend.open("POST", "/sms/sendSmsCheckCode", this::sendSmsCheckCode);
        backend.open("POST", "/user/registerUser", this::register);
        backend.open("POST", "/user/login", this::login);
        backend.open("POST", "/user/findUserPassword", this::findPassword);
        backend.route("POST", "/user/updateUser", this::updateUser);
        backend.route("POST", "/user/updatePassword", this::updatePassword);
        backend.route("GET", "/user/logout", this::logout);
    }

    /** The last SMS code issued to the phone, or null. */
    public synchronized String lastCode(String phone) {
        String[] code = codes.get(phone);
        return code == null ? null : code[1];
    }

    /** The id of the account with this phone, or null. */
    public synchronized Long idOf(String phone) {
        Account account = accounts.get(phone);
        return account == null ? null : account.id;
    }

    /** The phone of the account with this id, or null. */
    public synchronized String phoneOf(long id) {
        for (Account account : accounts.values()) {
            if (account.id == id) {
                return account.phone;
            }
        }
        return null;
    }

    /** GET /user/check/{value}/{type}: success when an account has that phone (type "2"). */
    private synchronized Object check(AppBackend.Call call) throws AppBackend.ApiError {
        if (!TYPE_MOBILE_PHONE.equals(call.arg(1))) {
            throw new AppBackend.ApiError(AppBackend.ERROR_BUSINESS, "Unsupported account type");
        }
        account(call.arg(0));
        return Boolean.TRUE;
    }

    /** Issues a 6-digit code for registering a new phone ("1") or resetting a password ("2"). */
    private synchronized Object sendSmsCheckCode(AppBackend.Call call) throws AppBackend.ApiError {
        String phone = call.field("mobilePhone");
        String type = call.field("type");
        if (SMS_REGISTER.equals(type)) {
            if (accounts.containsKey(phone)) {
                throw new AppBackend.ApiError(ERROR_USER_EXISTS, "This phone number is already registered");
            }
        } else if (SMS_FIND_PASSWORD.equals(type)) {
            account(phone);
        } else {
            throw new AppBackend.ApiError(AppBackend.ERROR_BUSINESS, "Unknown code type");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new String[]{type, code});
        System.out.println("BACKEND SMS to " + phone + ": " + code);
        return null;
    }

    private synchronized Object register(AppBackend.Call call) throws AppBackend.ApiError {
        String phone = call.field("mobilePhone");
        if (accounts.containsKey(phone)) {
            throw new AppBackend.ApiError(ERROR_USER_EXISTS, "This phone number is already registered");
        }
        useCode(phone, SMS_REGISTER, call.field("checkCode"));
        Account account = new Account();
        account.id = nextId++;
        account.phone = phone;
        account.password = password(call);
        accounts.put(phone, account);
        return null;
    }

    /** Answers the user, a new token and the file server that relative file paths resolve against. */
    private synchronized Object login(AppBackend.Call call) throws AppBackend.ApiError {
        Account account = account(call.field("mobilePhone"));
        if (!account.password.equals(call.field("password"))) {
            throw new AppBackend.ApiError(ERROR_WRONG_PASSWORD, "Wrong phone number or password");
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        user.addProperty("mobilePhone", account.phone);
        user.addProperty("nickName", account.nickName == null ? account.phone : account.nickName);
        user.addProperty("icon", account.icon);
        JsonObject result = new JsonObject();
        result.add("user", user);
        result.addProperty("token", backend.issueToken(String.valueOf(account.id)));
        result.addProperty("fileServerUrl", backend.url() + FileApi.ROOT);
        return result;
    }

    private synchronized Object findPassword(AppBackend.Call call) throws AppBackend.ApiError {
        Account account = account(call.field("mobilePhone"));
        useCode(account.phone, SMS_FIND_PASSWORD, call.field("checkCode"));
        account.password = password(call);
        return null;
    }

    /** Sets the token's user's nickname and icon, where the body gives them; answers true. */
    private synchronized Object updateUser(AppBackend.Call call) throws AppBackend.ApiError {
        Account account = byId(call.userId);
        if (call.body.has("nickName") && call.field("nickName").trim().isEmpty()) {
            throw new AppBackend.ApiError(AppBackend.ERROR_BUSINESS, "Nickname missing");
        }
        if (call.body.has("nickName")) {
            account.nickName = call.field("nickName").trim();
        }
        if (call.body.has("icon")) {
            account.icon = call.field("icon");
        }
        return Boolean.TRUE;
    }

    /** Replaces the token's user's password when the old one matches; answers true. */
    private synchronized Object updatePassword(AppBackend.Call call) throws AppBackend.ApiError {
        Account account = byId(call.userId);
        if (!account.password.equals(call.field("oldPassword"))) {
            throw new AppBackend.ApiError(AppBackend.ERROR_BUSINESS, "Wrong old password");
        }
        account.password = password(call);
        return Boolean.TRUE;
    }

    /** GET /user/logout/{token}: ends that session. */
    private Object logout(AppBackend.Call call) {
        backend.revokeToken(call.arg(0));
        return null;
    }

    private Account byId(String userId) throws AppBackend.ApiError {
        for (Account account : accounts.values()) {
            if (String.valueOf(account.id).equals(userId)) {
                return account;
            }
        }
        throw new AppBackend.ApiError(ERROR_NO_USER, "No such user");
    }

    private Account account(String phone) throws AppBackend.ApiError {
        Account account = accounts.get(phone);
        if (account == null) {
            throw new AppBackend.ApiError(ERROR_NO_USER, "This phone number is not registered");
        }
        return account;
    }

    /** Accepts the phone's last code if it was issued for this purpose; it can be used once. */
    private void useCode(String phone, String purpose, String code) throws AppBackend.ApiError {
        String[] issued = codes.get(phone);
        if (issued == null || !issued[0].equals(purpose) || !issued[1].equals(code)) {
            throw new AppBackend.ApiError(AppBackend.ERROR_BUSINESS, "Wrong verification code");
        }
        codes.remove(phone);
    }

    private static String password(AppBackend.Call call) throws AppBackend.ApiError {
        String password = call.field("password");
        if (password.isEmpty()) {
            throw new AppBackend.ApiError(AppBackend.ERROR_BUSINESS, "Password missing");
        }
        return password;
    }
}
