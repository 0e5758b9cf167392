/*
 * Stand-in for the family and community endpoints of the app's REST backend (Constant.APP_URL),
 * a server that can't be had: registered by AppBackend.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Families with their admin, members (relation and remark) and address, and the communities of a
 * few cities: GET /family/findJoinFamilyList, /family/queryUserListOfFamily and
 * /community/findByDistrict; POST /family/crateFamily, /family/updateFamily,
 * /family/inviteUserJoinFamily, /family/updateUserRelativeOfFamily and /family/quitFamily. A user
 * quitting removes them; the admin quitting dissolves the family; the admin may remove others.
 */
public class FamilyApi {

    static final String ERROR_NO_FAMILY = "4101";
    static final String ERROR_NOT_ADMIN = "4102";
    static final String ERROR_ALREADY_MEMBER = "4103";

    /** Relation codes run from 1 to 9 (RelativeEnum's ordinal plus one; 9 is a custom name). */
    private static final int RELATIVE_MAX = 9;

    /** District code -> the names of its communities. */
    private static final Map<String, String[]> COMMUNITIES = new LinkedHashMap<>();

    static {
        COMMUNITIES.put("110100", new String[]{"阳光花园", "阳光新城", "翠湖小区"});
        COMMUNITIES.put("310100", new String[]{"滨江花园", "世纪公寓"});
        COMMUNITIES.put("440300", new String[]{"海景花园"});
    }

    private static final class Member {
        long userId;
        Integer relative;
        String remark;
        String joinTime;
    }

    private static final class Family {
        long id;
        String code;
        String name;
        String address;
        long adminUserId;
        String createTime;
        String updateTime;
        final Map<Long, Member> members = new LinkedHashMap<>();
    }

    private final AppBackend backend;
    private final Map<String, Family> families = new LinkedHashMap<>();
    private long nextId = 1;

    FamilyApi(AppBackend backend) {
        this.backend = backend;
        backend.route("GET", "/family/findJoinFamilyList", this::findJoinFamilyList);
        backend.route("POST", "/family/crateFamily", this::create);
        backend.route("POST", "/family/updateFamily", this::update);
        backend.route("GET", "/family/queryUserListOfFamily", this::members);
        backend.route("POST", "/family/inviteUserJoinFamily", this::invite);
        backend.route("POST", "/family/updateUserRelativeOfFamily", this::updateRelative);
        backend.route("POST", "/family/quitFamily", this::quit);
        backend.route("GET", "/community/findByDistrict", this::communities);
    }

    /** GET /family/findJoinFamilyList/{userId}: the families the user belongs to. */
    private synchronized Object findJoinFamilyList(AppBackend.Call call) throws AppBackend.ApiError {
        if (!call.arg(0).equals(call.userId)) {
            throw new AppBackend.ApiError(AppBackend.ERROR_BUSINESS, "Not your account");
        }
        JsonArray list = new JsonArray();
        for (Family family : families.values()) {
            if (family.members.containsKey(Long.parseLong(call.userId))) {
                list.add(json(family));
            }
        }
        return list;
    }

    /** A new family named in the body; its creator is its admin and first member. */
    private synchronized Object create(AppBackend.Call call) throws AppBackend.ApiError {
        String name = call.field("name").trim();
        if (name.isEmpty()) {
            throw new AppBackend.ApiError(AppBackend.ERROR_BUSINESS, "Family name missing");
        }
        Family family = new Family();
        family.id = nextId++;
        family.code = UUID.randomUUID().toString().replace("-", "");
        family.name = name;
        family.address = call.field("address");
        family.adminUserId = Long.parseLong(call.userId);
        family.createTime = now();
        family.updateTime = family.createTime;
        Member admin = new Member();
        admin.userId = family.adminUserId;
        admin.joinTime = family.createTime;
        family.members.put(admin.userId, admin);
        families.put(family.code, family);
        return json(family);
    }

    /** Sets the name and/or the address that the body carries; a member may do it. */
    private synchronized Object update(AppBackend.Call call) throws AppBackend.ApiError {
        Family family = memberOf(call.field("familyCode"), call.userId);
        String name = call.field("name").trim();
        if (!name.isEmpty()) {
            family.name = name;
        }
        if (call.body.has("address")) {
            family.address = call.field("address");
        }
        family.updateTime = now();
        return null;
    }

    /** GET /family/queryUserListOfFamily/{familyCode}: the members, for a member. */
    private synchronized Object members(AppBackend.Call call) throws AppBackend.ApiError {
        Family family = memberOf(call.arg(0), call.userId);
        UserApi users = backend.api(UserApi.class);
        JsonArray list = new JsonArray();
        for (Member member : family.members.values()) {
            JsonObject user = new JsonObject();
            String phone = users.phoneOf(member.userId);
            user.addProperty("id", member.userId);
            user.addProperty("mobilePhone", phone);
            user.addProperty("nickName", phone);
            user.addProperty("relative", member.relative);
            user.addProperty("remarkOfFamily", member.remark);
            user.addProperty("joinFamilyTime", member.joinTime);
            list.add(user);
        }
        return list;
    }

    /** The admin adds a registered phone's account with a relation and remark. */
    private synchronized Object invite(AppBackend.Call call) throws AppBackend.ApiError {
        Family family = adminOf(call.field("familyCode"), call.userId);
        Long userId = backend.api(UserApi.class).idOf(call.field("mobilePhone"));
        if (userId == null) {
            throw new AppBackend.ApiError(UserApi.ERROR_NO_USER, "This phone number is not registered");
        }
        if (family.members.containsKey(userId)) {
            throw new AppBackend.ApiError(ERROR_ALREADY_MEMBER, "Already a member of this family");
        }
        Member member = new Member();
        member.userId = userId;
        member.relative = relative(call);
        member.remark = call.field("remarkOfFamily");
        member.joinTime = now();
        family.members.put(userId, member);
        return null;
    }

    /** A member changes their own relation and remark; the admin anyone's. */
    private synchronized Object updateRelative(AppBackend.Call call) throws AppBackend.ApiError {
        Family family = memberOf(call.field("familyCode"), call.userId);
        Member member = family.members.get(userIdField(call));
        if (member == null) {
            throw new AppBackend.ApiError(AppBackend.ERROR_BUSINESS, "Not a member of this family");
        }
        if (member.userId != Long.parseLong(call.userId) && family.adminUserId != Long.parseLong(call.userId)) {
            throw new AppBackend.ApiError(ERROR_NOT_ADMIN, "Only the family's admin may do this");
        }
        member.relative = relative(call);
        member.remark = call.field("remarkOfFamily");
        return null;
    }

    /** For oneself: leave, or dissolve as the admin. For another member: the admin removes them. */
    private synchronized Object quit(AppBackend.Call call) throws AppBackend.ApiError {
        Family family = memberOf(call.field("familyCode"), call.userId);
        long caller = Long.parseLong(call.userId);
        long target = userIdField(call);
        if (target == caller) {
            if (family.adminUserId == caller) {
                families.remove(family.code);
            } else {
                family.members.remove(caller);
            }
            return null;
        }
        if (family.adminUserId != caller) {
            throw new AppBackend.ApiError(ERROR_NOT_ADMIN, "Only the family's admin may do this");
        }
        if (family.members.remove(target) == null) {
            throw new AppBackend.ApiError(AppBackend.ERROR_BUSINESS, "Not a member of this family");
        }
        return null;
    }

    /** GET /community/findByDistrict/{districtCode}: the city's communities as one page. */
    private Object communities(AppBackend.Call call) {
        String code = call.arg(0);
        String[] names = COMMUNITIES.containsKey(code) ? COMMUNITIES.get(code) : new String[0];
        JsonArray rows = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Long.parseLong(code) * 100 + i + 1);
            row.addProperty("name", names[i]);
            rows.add(row);
        }
        JsonObject page = new JsonObject();
        page.addProperty("success", true);
        page.add("rows", rows);
        page.addProperty("total", names.length);
        return page;
    }

    /** The family as its members see it, with a "members" array of its members' phone,
     * relation and remark; null when there is no such family. For checks of the state kept. */
    public synchronized JsonObject family(String familyCode) {
        Family family = families.get(familyCode);
        if (family == null) {
            return null;
        }
        JsonObject json = json(family);
        JsonArray members = new JsonArray();
        for (Member member : family.members.values()) {
            JsonObject user = new JsonObject();
            user.addProperty("mobilePhone", backend.api(UserApi.class).phoneOf(member.userId));
            user.addProperty("relative", member.relative);
            user.addProperty("remarkOfFamily", member.remark);
            members.add(user);
        }
        json.add("members", members);
        return json;
    }

    private Family memberOf(String code, String userId) throws AppBackend.ApiError {
        Family family = families.get(code);
        if (family == null || !family.members.containsKey(Long.parseLong(userId))) {
            throw new AppBackend.ApiError(ERROR_NO_FAMILY, "No such family");
        }
        return family;
    }

    private Family adminOf(String code, String userId) throws AppBackend.ApiError {
        Family family = memberOf(code, userId);
        if (family.adminUserId != Long.parseLong(userId)) {
            throw new AppBackend.ApiError(ERROR_NOT_ADMIN, "Only the family's admin may do this");
        }
        return family;
    }

    private static long userIdField(AppBackend.Call call) throws AppBackend.ApiError {
        try {
            return Long.parseLong(call.field("userId"));
        } catch (NumberFormatException e) {
            throw new AppBackend.ApiError(AppBackend.ERROR_BUSINESS, "User missing");
        }
    }

    private static int relative(AppBackend.Call call) throws AppBackend.ApiError {
        try {
            int relative = Integer.parseInt(call.field("relative"));
            if (relative >= 1 && relative <= RELATIVE_MAX) {
                return relative;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new AppBackend.ApiError(AppBackend.ERROR_BUSINESS, "Unknown relation");
    }

    private static JsonObject json(Family family) {
        JsonObject json = new JsonObject();
        json.addProperty("id", family.id);
        json.addProperty("familyCode", family.code);
        json.addProperty("name", family.name);
        json.addProperty("address", family.address);
        json.addProperty("adminUserId", family.adminUserId);
        json.addProperty("createTime", family.createTime);
        json.addProperty("updateTime", family.updateTime);
        return json;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
