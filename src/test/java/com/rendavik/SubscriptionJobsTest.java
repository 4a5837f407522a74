/*
 * Robolectric tests of subscribing, the subscription detail, cancelling and the test purchase
 * screen, with store answers set through TestStore and the server's records read back through
 * Host.post. TestStore is emptied before and after each test, and a fresh user is signed up before
 * it. Helpers tap a view or pick a drawer item and then drain the main looper, wait for a
 * RecyclerView row, find a text anywhere on screen and read the subs_done preference. checkLocked
 * walks the vocabulary, conversation and lesson lists and checks each locked item's icon against
 * where a tap on it leads.
 */
package com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestStore;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.rendavik.activity.BillingManagementDollop;
import com.rendavik.activity.HomeActivity;
import com.rendavik.activity.LoginActivity;
import com.rendavik.activity.TestSubscription;
import com.rendavik.fragments.HomeFragment;
import com.rendavik.fragments.SubscriptionDetailFragment;
import com.rendavik.fragments.SubscriptionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Buy, detail, cancel and the test screen, against the store stand-in (stubs/billing). */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobsTest extends HostedTest {

    private static final String EMAIL = "noura@mail.kw";
    private static final String PASSWORD = "secret1";

    /**
     * Id returned by Host.signUp, used to ask the server for this user's subscription record.
     */
    private String userId;

    /**
     * Runs before each test in this order: the store is emptied, the product list is reset, and a
     * user is signed up on the server that HostedTest provides.
     */
    @Before
    public void store() {
        TestStore.clear();
        // a fresh process: no product described yet
        BillingManagementDollop.skuDetailsList = null;
        userId = Host.signUp(server, "Noura", EMAIL, PASSWORD, "KW", "Kuwait");
    }

    @After
    public void clearStore() {
        TestStore.clear();
    }

    /**
     * False when subs_done was never written; tests wait on it with Host.idleUntil rather than
     * reading it once.
     */
    private static boolean subsDone() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("subs_done", false);
    }

    /**
     * Null when no fragment is in the frame container.
     */
    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /**
     * Idles the main looper after the click, so work posted to it runs before the next assertion,
     * including the callbacks BillingClient posts through its main-thread handler.
     */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls onNavigationItemSelected directly with the drawer menu's item instead of opening the
     * drawer and clicking.
     */
    private static void drawer(HomeActivity home, int item) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Rows are bound after the list is shown, so this waits until the list exists and has more
     * than position children. position is a child index, so it counts only laid-out rows.
     */
    private static View row(HomeActivity home, int list, int position) {
        Host.idleUntil(() -> {
            RecyclerView rows = home.findViewById(list);
            return rows != null && rows.getChildCount() > position;
        });
        return ((RecyclerView) home.findViewById(list)).getChildAt(position);
    }

    private JsonObject subscription() {
        return Host.post(server, "getSubscription", "userId", userId);
    }

    /** Whether a text is on screen anywhere under the view (e.g. a Snackbar's). */
    private static boolean shows(View view, String text) {
        // Requires isShown, so matching text in a hidden view does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
        // Searches depth-first through the children and stops at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The item data.json locks in each list (vocabulary FAMILY, conversation LEVEL 2, lesson
     * "At the market"): its lock icon, and whether a tap leads to SubscriptionFragment.
     */
    private static void checkLocked(HomeActivity home, boolean locked) {
        // Each list is reached from the home tab again, which replaces any SubscriptionFragment
        // the previous tap showed.
        tap(home.findViewById(R.id.navigation_home));
        Host.idleUntil(() -> shown(home) instanceof HomeFragment);
        tap(home.findViewById(R.id.image_vocabulary));
        // Index 2 is the third row, the FAMILY item; in the conversation list below, LEVEL 2 is
        // index 1.
        View family = row(home, R.id.vocabulary_recyclerview, 2);
        assertEquals(locked ? View.VISIBLE : View.GONE, family.findViewById(R.id.img_closeLock).getVisibility());
        tap(family.findViewById(R.id.rl_card));
        assertEquals(locked, shown(home) instanceof SubscriptionFragment);

        tap(home.findViewById(R.id.navigation_home));
        Host.idleUntil(() -> shown(home) instanceof HomeFragment);
        tap(home.findViewById(R.id.image_conversation));
        View level2 = row(home, R.id.conversation_recyclerview, 1);
        // Unlike the vocabulary icon, which is GONE when unlocked, this icon is INVISIBLE.
        assertEquals(locked ? View.VISIBLE : View.INVISIBLE, level2.findViewById(R.id.img_closeLock).getVisibility());
        tap(level2);
        assertEquals(locked, shown(home) instanceof SubscriptionFragment);

        // The lesson list is reached from its bottom tab, not from the home screen.
        tap(home.findViewById(R.id.navigation_lesson));
        View market = row(home, R.id.recyclerView_lesson, 2);
        assertEquals(locked ? View.VISIBLE : View.GONE, market.findViewById(R.id.img_lock).getVisibility());
        tap(market.findViewById(R.id.tv_lesson));
        assertEquals(locked, shown(home) instanceof SubscriptionFragment);
    }

    @Test
    public void subscribeUnpaidPostsNothingAndKeepsContentLocked() {
        HomeActivity home = Host.home(EMAIL, PASSWORD);
        drawer(home, R.id.nav_subcription);
        assertTrue(shown(home) instanceof SubscriptionFragment);

        tap(home.findViewById(R.id.btn_sub));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(0, subscription().get("status").getAsInt());
        assertEquals(false, subsDone());
        checkLocked(home, true);
    }

    @Test
    public void guestIsAskedToLogIn() {
        // Built directly rather than through the launch intent; the guest click's started intent
        // then leads to home.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_guest).performClick();
        HomeActivity home = Host.startHome(shadowOf(login).getNextStartedActivity());
        tap(home.findViewById(R.id.image_vocabulary));
        tap(row(home, R.id.vocabulary_recyclerview, 2).findViewById(R.id.rl_card));
        assertTrue(shown(home) instanceof SubscriptionFragment);

        tap(home.findViewById(R.id.btn_sub));
        // The text is looked for across the whole window, where a Snackbar's text would appear,
        // not in a toast.
        assertTrue(shows(home.getWindow().getDecorView(), "Please login first"));
        assertNull(shadowOf(home).getNextStartedActivity());

        drawer(home, R.id.nav_subcription);
        // Unlike the buy button, the drawer's subscription item sends a guest to LoginActivity and
        // finishes home.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void paidFlowIsPostedStoredAndUnlocks() {
        HomeActivity home = Host.home(EMAIL, PASSWORD);
        // Set up before the tap, so the flow the tap launches delivers this purchase:
        // BillingClient adds it to the owned purchases and posts OK with it to the app's listener.
        TestStore.deliverOnNextFlow(TestStore.purchase("GPA.1234", BillingManagementDollop.SubscriptionId));
        drawer(home, R.id.nav_subcription);
        tap(home.findViewById(R.id.btn_sub));

        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        Host.idleUntil(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        // subs_done is waited on separately from the started intent.
        Host.idleUntil(SubscriptionJobsTest::subsDone);
        JsonObject stored = subscription();
        assertEquals(1, stored.get("status").getAsInt());
        assertEquals("GPA.1234", stored.getAsJsonObject("data").get("orderId").getAsString());
        assertEquals("speak_kuwaitiee_new", stored.getAsJsonObject("data").get("productId").getAsString());
        // The asserted token has the form token- plus the order id, the same form the cancel test
        // posts by hand.
        assertEquals("token-GPA.1234", stored.getAsJsonObject("data").get("purchaseToken").getAsString());

        // The intent the paid flow started builds the next HomeActivity. That activity must show
        // every item unlocked and open the detail screen from the drawer.
        HomeActivity paid = Host.startHome(next[0]);
        checkLocked(paid, false);
        drawer(paid, R.id.nav_subcription);
        assertTrue(shown(paid) instanceof SubscriptionDetailFragment);
    }

    @Test
    public void cancelMarksThePurchaseAndLocksAgain() {
        // paid in an earlier session: the store owns the purchase and the server holds it
        TestStore.own(TestStore.purchase("GPA.5678", BillingManagementDollop.SubscriptionId));
        // Writes the purchase record to the server directly; purchaseState 1 matches
        // Purchase.PurchaseState.PURCHASED.
        Host.post(server, "PurchaseDetail", "userId", userId, "orderId", "GPA.5678", "productId",
                BillingManagementDollop.SubscriptionId, "purchaseToken", "token-GPA.5678", "purchaseState", "1");
        // This first login is what stores the login and, once awaited, sets subs_done.
        Host.home(EMAIL, PASSWORD);
        Host.idleUntil(SubscriptionJobsTest::subsDone);
        // the app's next start: the launcher goes straight Home for a stored login
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        HomeActivity home = Host.startHome(shadowOf(launcher).getNextStartedActivity());
        drawer(home, R.id.nav_subcription);
        assertTrue(shown(home) instanceof SubscriptionDetailFragment);

        tap(home.findViewById(R.id.back_home));
        // Taking back_home's intent out of the shadow here means the later getNextStartedActivity
        // returns the intent started by cancelling.
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A plain click without idling, because the toast is awaited with Host.idleUntil instead.
        home.findViewById(R.id.btn_cancel_subs).performClick();
        Host.idleUntil(() -> "Subscription Cancelled".equals(ShadowToast.getTextOfLatestToast()));
        // the seller's cancel revokes the purchase: the store no longer owns it
        TestStore.clear();
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // On the server, the status is back to 0, and the login answer's subDetails carries the
        // cancel reason.
        assertEquals(0, subscription().get("status").getAsInt());
        JsonObject login = Host.post(server, "login", "email", EMAIL, "password", PASSWORD);
        assertEquals("Cancelled by the user", login.getAsJsonObject("subDetails").get("cancelReason").getAsString());

        HomeActivity after = Host.startHome(next);
        // In the restarted home, subs_done must turn false before the lists are checked as locked
        // again.
        Host.idleUntil(() -> !subsDone());
        checkLocked(after, true);
    }

    @Test
    public void testScreenAsksForItsProductAndLaunchesTheFlow() {
        // Built on its own, with no login; the click's store answers are posted, so the main
        // looper is idled once before the logs are read.
        TestSubscription screen = Robolectric.buildActivity(TestSubscription.class).setup().get();
        screen.findViewById(R.id.btn_sub).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the screen logs the product the store described and, as the priority, the flow's start code
        assertEquals("SkuDetails{sku='Speak kuaitie', type='inapp'}", ShadowLog.getLogsForTag("TAG").get(0).msg);
        assertEquals(BillingClient.BillingResponseCode.OK, ShadowLog.getLogsForTag("Alex code").get(0).type);
    }
}
