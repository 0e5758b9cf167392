/*
 * Drives the family jobs through the app's screens and managers under Robolectric, against a new
 * backend for each test. UserApi and FamilyApi give the backend's side for assertions. Accounts
 * and families are set up through the app's own calls (signUp, logIn, create, familyWithMember),
 * and screens are walked with home, follow, returnTo, answerDialog and the click helpers.
 * newProcess clears the in-memory family state, so the next home() loads the way a fresh start
 * does, from storage and the backend. A content provider registered under the contacts authority
 * feeds the contact picker from rows that each test sets.
 */
package com.fenvato.smarthome.moudle.family;

import static com.fenvato.smarthome.TestServers.await;
import static com.fenvato.smarthome.TestServers.awaitIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.PackageUtils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.TestServers;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.EFamily;
import com.fenvato.smarthome.entity.EUser;
import com.fenvato.smarthome.entity.emun.RelativeEnum;
import com.fenvato.smarthome.entity.vo.CreateFamilyVo;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.FamilyManager;
import com.fenvato.smarthome.manager.UserManager;
import com.fenvato.smarthome.moudle.family.address.FamilyChooseCommunityActivity;
import com.fenvato.smarthome.moudle.family.address.FamilySetAddressActivity;
import com.fenvato.smarthome.moudle.family.bind.BindingActivity;
import com.fenvato.smarthome.moudle.family.member.EditFamilyMemberActivity;
import com.fenvato.smarthome.moudle.family.member.FamilyMembersActivity;
import com.fenvato.smarthome.moudle.family.member.FamilyRelationshipActivity;
import com.fenvato.smarthome.moudle.family.member.invite.ContactsActivity;
import com.fenvato.smarthome.moudle.family.member.invite.InvitefamilyActivcity;
import com.fenvato.smarthome.moudle.family.member.invite.SortModel;
import com.fenvato.smarthome.moudle.home.HomeActivity;
import com.fenvato.smarthome.moudle.main.GuideActivity;
import com.fenvato.smarthome.moudle.main.MainActivity;
import com.fenvato.smarthome.storage.AppSp;
import com.fenvato.smarthome.storage.FamilySp;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.CommenService;
import com.fenvato.smarthome.storage.szs.services.SzsUserService;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.backend.AppBackend;
import standin.backend.FamilyApi;
import standin.backend.UserApi;

/**
 * The family jobs from the program's start after a login against the backend stand-in: load and
 * pick, switch, create, rename, set the address, list and invite members, change a relation,
 * remove, quit and dissolve; and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsTest {

    /**
     * ADMIN creates the families; MEMBER is registered and invited into them.
     */
    private static final String ADMIN = "13800138000";
    private static final String MEMBER = "13900139000";
    private static final String PASSWORD = "abc123";

    private AppBackend backend;
    private UserApi users;
    private FamilyApi families;

    @BeforeClass
    public static void startPlatform() throws Exception {
        // Starts the shared platform; its return value is not needed here.
        TestServers.platform();
    }

    @Before
    public void setUp() throws Exception {
        backend = new AppBackend().start();
        users = backend.api(UserApi.class);
        families = backend.api(FamilyApi.class);
        // Marks the guide as seen for this version, so that follow can expect the splash to open
        // HomeActivity.
        AppSp.putInt(GuideActivity.GuidUpdate, PackageUtils.getVersionCode());
        TestServers.bindDeviceStateService();
        // Every contacts query the app makes goes to Contacts, which answers from its static rows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Granted up front so the contact picker can query without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void withNoFamilyTheUserCreatesOneThatBecomesCurrent() throws Exception {
        EUser me = logIn(ADMIN);
        HomeActivity home = home();
        assertEquals("Manage families", title(home));
        RecyclerView devices = main(home).findViewById(R.id.rcl_content);
        ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) devices.getAdapter()).getEmptyView().performClick();
        FamilyManegeActivity manage = follow(home, FamilyManegeActivity.class);
        click(manage.findViewById(R.id.manege_add_rl));
        BindingActivity bind = follow(manage, BindingActivity.class);
        // Save stays disabled until a name is typed.
        assertFalse(bind.findViewById(R.id.bt_success).isEnabled());
        ((EditText) bind.findViewById(R.id.et_name)).setText("Sunny Home");
        click(bind.findViewById(R.id.ll_address));
        answerDialog("12 Lake Road");
        click(bind.findViewById(R.id.bt_success));
        // Waits for the bind screen to finish and delivers its result to the management screen.
        returnTo(bind, manage);

        assertEquals("Sunny Home", title(home));
        EFamily current = AppDataManager.currientFaimly;
        assertEquals(me.id, current.adminUserId);
        // The creator becomes the family's admin, both in the app and in the backend.
        assertEquals(me.id.longValue(), families.family(current.familyCode).get("adminUserId").getAsLong());
        assertEquals("12 Lake Road", families.family(current.familyCode).get("address").getAsString());
    }

    @Test
    public void loadPicksTheSavedFamilyElseTheFirst() throws Exception {
        EUser me = logIn(ADMIN);
        create("Home A");
        create("Home B");
        // The family created last is current and its code has been saved, so a fresh load picks
        // Home B.
        newProcess();
        assertEquals("Home B", title(home()));

        // The saved code is keyed by the user's id. Replacing it with a code that no family has
        // makes the load fall back to the first family, Home A.
        FamilySp.putString("family_code_" + me.id, "gone");
        newProcess();
        assertEquals("Home A", title(home()));
    }

    @Test
    public void switchingFromTheTitleReloadsDevicesAndMessagesForTheFamily() throws Exception {
        EUser me = logIn(ADMIN);
        String first = create("Home A");
        create("Home B");
        HomeActivity home = home();
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        // Both routes record the family code of each request before answering with empty lists.
        backend.route("GET", "/device/queryDeviceList", call -> {
            asked.add("devices " + call.arg(0));
            return new ArrayList<>();
        });
        backend.route("GET", "/msg/queryMsgRecord", call -> {
            asked.add("messages " + call.arg(0));
            return new AppBackend.Page(new ArrayList<>());
        });

        // Row 0 is Home A, the first family created.
        pickInTitlePopup(home, 0);
        assertEquals("Home A", title(home));
        // Switching also saves the new family's code under the user's key.
        assertEquals(first, FamilySp.getString("family_code_" + me.id));
        await(() -> asked.contains("devices " + first) && asked.contains("messages " + first));
    }

    @Test
    public void renameFromSettingsAndAsAdminFromMembers() throws Exception {
        logIn(ADMIN);
        String code = create("Home A");
        HomeActivity home = home();
        // There is only one family, so row 1 is the row after it, which opens family management.
        pickInTitlePopup(home, 1);
        FamilyManegeActivity manage = follow(home, FamilyManegeActivity.class);
        clickRow(manage.findViewById(R.id.manege_lv), 0);
        FamilySettingActivity setting = follow(manage, FamilySettingActivity.class);
        click(setting.findViewById(R.id.tv_set_familyname));
        answerDialog("Home B");
        // The title changes only after the rename call returns, hence the wait.
        await(() -> "Home B".equals(title(home)));
        assertEquals("Home B", families.family(code).get("name").getAsString());

        // A second rename path, available to the admin, through the Mine tab's members screen.
        FamilyMembersActivity members = openFromMine(home, R.id.tv_mine_family_members, FamilyMembersActivity.class);
        click(members.findViewById(R.id.layout_familyname));
        answerDialog("Home C");
        await(() -> "Home C".equals(title(home)));
        assertEquals("Home C", families.family(code).get("name").getAsString());
        assertEquals("Home C", text(members, R.id.set_familyinfo_familyname));
    }

    @Test
    public void setAddressFromACommunityOfTheCity() throws Exception {
        logIn(ADMIN);
        String code = create("Home A");
        HomeActivity home = home();
        FamilySetAddressActivity address = openFromMine(home, R.id.tv_mine_family_address, FamilySetAddressActivity.class);
        click(address.findViewById(R.id.tv_address));
        FamilyChooseCommunityActivity choose = follow(address, FamilyChooseCommunityActivity.class);
        click(choose.findViewById(R.id.tv_address));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        RecyclerView communities = choose.findViewById(R.id.rcl_content);
        // That city has three communities. Typing a filter narrows the list to two, and the second
        // of those is chosen.
        await(() -> communities.getAdapter().getItemCount() == 3);
        ((EditText) choose.findViewById(R.id.et_community)).setText("阳光");
        assertEquals(2, communities.getAdapter().getItemCount());
        clickRow(communities, 1);
        returnTo(choose, address);

        // The address shows the city and the community joined.
        assertEquals("北京市阳光新城", text(address, R.id.tv_address));
        ((EditText) address.findViewById(R.id.tv_address_detail)).setText("3-502");
        click(address.findViewById(R.id.btn_save));
        await(address::isFinishing);
        // The saved address is the chosen community text, then "---", then the detail "3-502".
        assertEquals("北京市阳光新城---3-502", families.family(code).get("address").getAsString());
        assertEquals("北京市阳光新城---3-502", AppDataManager.currientFaimly.address);
    }

    @Test
    public void inviteAContactWithARelationThenTheInviteeSeesTheFamily() throws Exception {
        // MEMBER must already be registered for the invite to find the account.
        signUp(MEMBER);
        Contacts.rows = new String[][]{{"Li Ming", "139 0013-9000"}, {"Wang Fang", "+86 188-1122-3344"}};
        logIn(ADMIN);
        String code = create("Home A");
        FamilyMembersActivity members = openFromMine(home(), R.id.tv_mine_family_members, FamilyMembersActivity.class);
        // At first, the admin is the only member.
        assertEquals(1, memberList(members).getCount());
        click(((CustomTitleBar) members.findViewById(R.id.title)).getIvRight2());
        InvitefamilyActivcity invite = follow(members, InvitefamilyActivcity.class);
        click(invite.findViewById(R.id.tv_relationship));
        FamilyRelationshipActivity relation = follow(invite, FamilyRelationshipActivity.class);
        // The relation is picked by its position in the grid, which equals Dad's ordinal.
        clickItem(relation.findViewById(R.id.gv_family_member), RelativeEnum.Dad.ordinal());
        returnTo(relation, invite);
        // Picks row 1 and then row 0, so the field ends with row 0's number. In letter order, Li
        // Ming comes before Wang Fang, so "139 0013-9000" is entered and shows as 13900139000 with
        // the spaces and dash removed.
        for (int row : new int[]{1, 0}) {
            click(invite.findViewById(R.id.img_contact));
            ContactsActivity contacts = follow(invite, ContactsActivity.class);
            ListView list = contacts.findViewById(R.id.choose_family_list);
            await(() -> list.getAdapter().getCount() == 2);
            list.getAdapter().getView(row, null, list).performClick();
            returnTo(contacts, invite);
        }
        assertEquals(MEMBER, text(invite, R.id.etw_invite_phone));
        click(invite.findViewById(R.id.bt_welcome_familyBtn));
        returnTo(invite, members);

        await(() -> memberList(members).getCount() == 2);
        assertEquals(string(R.string.father), rowRelation(members, 1));
        JsonObject invited = families.family(code).getAsJsonArray("members").get(1).getAsJsonObject();
        assertEquals(MEMBER, invited.get("mobilePhone").getAsString());
        // The backend stores the father relation chosen above as relative 1.
        assertEquals(1, invited.get("relative").getAsInt());

        // The invitee, starting fresh, loads the family as its current one.
        logIn(MEMBER);
        newProcess();
        assertEquals("Home A", title(home()));
    }

    @Test
    public void changeAMembersRelationToACustomNameShowsTheRemark() throws Exception {
        String code = familyWithMember();
        FamilyMembersActivity members = openFromMine(home(), R.id.tv_mine_family_members, FamilyMembersActivity.class);
        EditFamilyMemberActivity edit = openMember(members, 1);
        Fragment form = edit.getSupportFragmentManager().getFragments().get(0);
        click(form.getView().findViewById(R.id.layout_remark));
        FamilyRelationshipActivity relation = follow(edit, FamilyRelationshipActivity.class);
        // Position 8 in the grid asks for a custom name in a dialog; it is saved as relative 9,
        // with the typed name as its remark.
        clickItem(relation.findViewById(R.id.gv_family_member), 8);
        answerDialog("Uncle Li");
        returnTo(relation, edit);
        // The toolbar's right text saves the edited member.
        click(((CustomTitleBar) form.getView().findViewById(R.id.toolbar)).getTvRight());
        returnTo(edit, members);

        assertEquals("Uncle Li", rowRelation(members, 1));
        JsonObject member = families.family(code).getAsJsonArray("members").get(1).getAsJsonObject();
        assertEquals(9, member.get("relative").getAsInt());
        assertEquals("Uncle Li", member.get("remarkOfFamily").getAsString());
    }

    @Test
    public void adminRemovesAMember() throws Exception {
        String code = familyWithMember();
        FamilyMembersActivity members = openFromMine(home(), R.id.tv_mine_family_members, FamilyMembersActivity.class);
        EditFamilyMemberActivity edit = openMember(members, 1);
        // On the edit screen, btn_save starts the removal, which the dialog then confirms.
        click(edit.findViewById(R.id.btn_save));
        answerDialog(null);
        returnTo(edit, members);

        assertEquals(1, memberList(members).getCount());
        assertEquals(1, families.family(code).getAsJsonArray("members").size());
    }

    @Test
    public void removingOneselfIsRefusedLocally() throws Exception {
        String code = familyWithMember();
        EUser me = AppDataManager.getUser();
        Done<DataResult<Void>> done = new Done<>();
        // Removing one's own id ends in an error, and the backend still has both members.
        FamilyManager.getInstance().removeUserFromFamily(code, me.getUserId(), done);
        assertNotNull(done.error);
        assertEquals(2, families.family(code).getAsJsonArray("members").size());
    }

    @Test
    public void memberQuitsThenAdminDissolvesAndBothGoHome() throws Exception {
        String code = familyWithMember();
        logIn(MEMBER);
        newProcess();
        FamilyMembersActivity members = openFromMine(home(), R.id.tv_mine_family_members, FamilyMembersActivity.class);
        // For a member, the title's right icon quits the family. For the admin, the same icon
        // dissolves it.
        click(((CustomTitleBar) members.findViewById(R.id.title)).getIvRight());
        answerDialog(null);
        follow(members, HomeActivity.class);
        assertEquals(1, families.family(code).getAsJsonArray("members").size());
        // After quitting, the member has no families left in memory.
        assertTrue(AppDataManager.familys.isEmpty());

        logIn(ADMIN);
        newProcess();
        members = openFromMine(home(), R.id.tv_mine_family_members, FamilyMembersActivity.class);
        click(((CustomTitleBar) members.findViewById(R.id.title)).getIvRight());
        answerDialog(null);
        follow(members, HomeActivity.class);
        // Dissolving deletes the family from the backend.
        assertNull(families.family(code));
    }

    @Test
    public void contactsAreListedInLetterOrderWithOneHeaderALetter() throws Exception {
        // "No number", whose number is empty, is left out, so only 5 of the 6 rows are listed.
        Contacts.rows = new String[][]{{"Zoe", "131"}, {"123 Shop", "132"}, {"张三", "133"}, {"bob", "134"},
                {"No number", ""}, {"Amy", "135"}};
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        ListView list = contacts.findViewById(R.id.choose_family_list);
        await(() -> list.getAdapter().getCount() == 5);
        StringBuilder order = new StringBuilder();
        StringBuilder headers = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            SortModel contact = (SortModel) list.getAdapter().getItem(i);
            order.append(contact.sortLetters).append(contact.name.charAt(0));
            TextView header = list.getAdapter().getView(i, null, list).findViewById(R.id.txt_catalog);
            headers.append(header.getVisibility() == View.VISIBLE ? header.getText() : "-");
        }
        // Each entry is its sort letter followed by its first character. A Amy, B bob
        // (upper-cased), Z Zoe, Z 张三, and # for 123 Shop, which starts with a digit.
        assertEquals("AABbZZZ张#1", order.toString());
        // A header shows only on the first entry of each letter; the second Z shows none, which is
        // written as "-".
        assertEquals("ABZ-#", headers.toString());
    }

    /** An admin with a family (current) of which MEMBER is a member as the admin's son. */
    private String familyWithMember() throws Exception {
        // Both accounts exist, the admin is signed in, and Home A is the current family.
        signUp(MEMBER);
        logIn(ADMIN);
        String code = create("Home A");
        Done<DataResult<Void>> invited = new Done<>();
        // Adds MEMBER with the Son relation and the remark "son".
        FamilyManager.getInstance().inviteUserJoinFamily(code, MEMBER, RelativeEnum.Son, "son", invited);
        invited.await();
        return code;
    }

    /** Registers the phone's account through the app's own calls. */
    private void signUp(String phone) throws Exception {
        Done<DataResult<Void>> sent = new Done<DataResult<Void>>() { };
        CommenService.sendSmsCheckCode(phone, "1", sent);
        sent.await();
        Done<DataResult<Void>> registered = new Done<DataResult<Void>>() { };
        SzsUserService.registerUser(phone, PASSWORD, users.lastCode(phone), registered);
        registered.await();
    }

    /** Signs in with the login screen's call (registering the phone first if needed). */
    private EUser logIn(String phone) throws Exception {
        // Registers the phone only when the backend does not know it yet.
        if (users.idOf(phone) == null) {
            signUp(phone);
        }
        Done<DataResult<com.fenvato.smarthome.entity.vo.LoginResultVo>> done = new Done<>();
        UserManager.getInstance().login(phone, PASSWORD, done);
        done.await();
        // Waits until the SDK is bound for the user who has just logged in.
        TestServers.awaitAndlinkBound(backend);
        return AppDataManager.getUser();
    }

    /** Creates a family through the app's manager; it becomes current and its code is saved. */
    private String create(String name) throws Exception {
        CreateFamilyVo vo = new CreateFamilyVo();
        vo.name = name;
        Done<DataResult<EFamily>> done = new Done<>();
        FamilyManager.getInstance().createFamily(vo, done);
        done.await();
        // The created family becomes current, so its code is the current family code.
        return AppDataManager.getFamilyCode();
    }

    /** Drops the families held in memory (not the stored ones), as a new process starts. */
    private static void newProcess() {
        // Stored values, such as the saved family code, are kept.
        AppDataManager.familys.clear();
        AppDataManager.currientFaimly = null;
        AppDataManager.familyMemberInfos = null;
    }

    /** The splash of a start with a session, and the home screen that it opens, loaded. */
    private static HomeActivity home() throws Exception {
        // With a session, the splash opens home; awaitIdle lets its loads finish.
        HomeActivity home = follow(Robolectric.buildActivity(MainActivity.class).setup().get(), HomeActivity.class);
        awaitIdle();
        return home;
    }

    private static View main(HomeActivity home) {
        // The rb_one tab's fragment holds the family title and the device list.
        return home.getFragment(R.id.rb_one).getView();
    }

    private static String title(HomeActivity home) {
        return ((TextView) main(home).findViewById(R.id.tv_title)).getText().toString();
    }

    /** Opens the title's family popup and picks its row (the row after the families manages them). */
    private static void pickInTitlePopup(HomeActivity home, int row) throws Exception {
        click(main(home).findViewById(R.id.tv_title));
        // The popup is the one opened by the title click; its list holds the families and then the
        // management row.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_device_room);
        clickItem(list, row);
    }

    /** Opens a screen from the Mine tab's entry and waits for its first load. */
    private static <T extends Activity> T openFromMine(HomeActivity home, int entry, Class<T> type) throws Exception {
        ((RadioGroup) home.findViewById(R.id.rg_home)).check(R.id.rb_four);
        // Runs the tab switch so the Mine fragment's view exists before its entry is clicked.
        ShadowLooper.idleMainLooper();
        click(home.getFragment(R.id.rb_four).getView().findViewById(entry));
        T activity = follow(home, type);
        awaitIdle();
        return activity;
    }

    private static EditFamilyMemberActivity openMember(FamilyMembersActivity members, int row) throws Exception {
        // Waits until the list has a row at that position.
        await(() -> memberList(members).getCount() > row);
        clickItem(memberList(members), row);
        return follow(members, EditFamilyMemberActivity.class);
    }

    private static AdapterView<?> memberList(FamilyMembersActivity members) {
        return members.findViewById(R.id.family_mem_list);
    }

    private static String rowRelation(FamilyMembersActivity members, int row) {
        ListView list = members.findViewById(R.id.family_mem_list);
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_relationship)).getText().toString();
    }

    /** Waits for the activity that {@code from} starts, checks its class and starts it. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        // peek leaves the intent in the queue; the get that follows takes it.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Waits for the child to finish and hands its result to the activity that started it. */
    private static void returnTo(Activity child, FragmentActivity parent) throws Exception {
        await(child::isFinishing);
        // Robolectric does not deliver results itself; the child's result code and intent are
        // passed to the parent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        awaitIdle();
    }

    /** Types into the latest dialog's field (unless null) and confirms it. */
    private static void answerDialog(String text) throws Exception {
        // Lets a pending dialog show. A null text only confirms, as the remove, quit and dissolve
        // dialogs need.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.dialog_edit)).setText(text);
        }
        dialog.findViewById(R.id.positive_btn).performClick();
        awaitIdle();
    }

    private static void click(View view) {
        // Idles before the click so pending layout and posts run, and again after so the click's
        // own work runs.
        ShadowLooper.idleMainLooper();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void clickItem(AdapterView<?> list, int position) {
        // Passes the position as the id too, and no view.
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    private static void clickRow(RecyclerView list, int position) {
        // The RecyclerView needs a measure and layout pass before findViewHolderForAdapterPosition
        // can return the row's holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A call's answer, awaited; an answer that is an error is kept (and fails {@link #await()}). */
    private static class Done<T> extends HttpCallback<T> {
        /**
         * Volatile, because the answer arrives on another thread while await polls on the test
         * thread.
         */
        volatile boolean done;
        volatile AppException error;

        @Override
        public void onResponse(T response) {
            done = true;
        }

        @Override
        public void onError(AppException exc) {
            error = exc;
            done = true;
        }

        /**
         * Waits for either callback, then turns a kept error into a failed assertion with its
         * message.
         */
        void await() throws Exception {
            TestServers.await(() -> done);
            if (error != null) {
                throw new AssertionError(error.getMessage());
            }
        }
    }

    /** The contacts provider's phone rows: name and number, the name being its sort key. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, so each test sets the rows it needs before the picker queries them; it starts
         * empty.
         */
        static String[][] rows = new String[0][];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row fills the requested columns in order with name, number, name. The query's
            // projection must therefore have those three columns, with the name doubling as the
            // sort key.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                cursor.addRow(new Object[]{row[0], row[1], row[0]});
            }
            return cursor;
        }

        /**
         * Only query is used; the other operations do nothing and return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
