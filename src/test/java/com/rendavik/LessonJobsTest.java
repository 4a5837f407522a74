/*
 * Drives the Lessons tab and its five game screens through Robolectric against the StubServer that
 * HostedTest starts before each test, as a guest or as an account signed up on that server. Small
 * helpers read views from whichever fragment currently sits in R.id.frame, move the main looper's
 * clock so delayed checks, timers and animations run, and fake drags, swipes, taps and the back
 * key. The play helpers build on each other (playGameOne, toGameThree, toGameFive) and follow
 * lesson 1's game order, so each expects the screen the previous one left. Some tests repoint the
 * app at another server through the api.url property or switch the network off through the
 * ConnectivityManager shadow, then restore both. Every view helper goes through home, so guest()
 * or Host.home must come first in each test.
 */
package com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rendavik.activity.HomeActivity;
import com.rendavik.activity.LoginActivity;
import com.rendavik.fragments.GameOneFragment;
import com.rendavik.fragments.GameThreeWithEightButtons;
import com.rendavik.fragments.GameTwo;
import com.rendavik.fragments.LessonsFragment;
import com.rendavik.fragments.SelectCorrectTranslationMCQGameFour;
import com.rendavik.fragments.SelectRightThingsFromCardGameFive;
import com.rendavik.fragments.SubscriptionFragment;
import com.rendavik.stubserver.StubServer;
import com.rendavik.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The Lessons tab and its five games, end to end against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LessonJobsTest extends HostedTest {

    /**
     * Game 1's four drop targets; a drag's STARTED and ENDED events go to all of them, ENTERED and
     * DROP only to the chosen one.
     */
    private static final int[] CORNERS = {R.id.topleft, R.id.topright, R.id.bottomleft, R.id.bottomright};
    /** Lesson 1's game 1 (data.json): each word to drag and the corner whose label it belongs to. */
    private static final Map<String, Integer> CORNER_OF = Map.of("بزون", R.id.bottomright, "چلب", R.id.bottomleft,
            "بعير", R.id.topright, "حصان", R.id.topleft);

    /**
     * Set by guest() or Host.home at the start of each test; null before that, so any view helper
     * called earlier throws.
     */
    private HomeActivity home;
    /**
     * The device's real active network, captured on the first online() call so online(true) can
     * put it back after online(false) cleared it.
     */
    private NetworkInfo network;

    /**
     * Unlike Host.logIn this does not wait: it takes the next started activity right after the
     * click, so it relies on the guest button starting HomeActivity at once with no server round
     * trip.
     */
    private void guest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_guest).performClick();
        home = Host.startHome(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Reads the points straight from the server, not through the app, so a test can see what the
     * app's submits stored; list index 0 is the first lesson, Greetings.
     */
    private String lessonPoints(String userId) {
        return Host.post(server, "getAllLessons", "userId", userId, "deviceType", "android")
                .getAsJsonArray("lessonList").get(0).getAsJsonObject().get("lessonPoints").getAsString();
    }

    /**
     * Read afresh on every call, because the app swaps the fragment in R.id.frame as games
     * advance; a cached reference would point at a finished screen.
     */
    private Fragment frame() {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /**
     * Searches only the current fragment's views; requireView throws if that fragment has no view
     * yet, which is why shows() also waits for getView() to be non-null.
     */
    private <T extends View> T v(int id) {
        return frame().requireView().findViewById(id);
    }

    private int vis(int id) {
        return v(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    /**
     * The resource id the background was inflated from, compared against R.color and R.drawable
     * ids; it holds only for backgrounds set from a resource.
     */
    private static int bg(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Moves the looper's clock forward by ms and runs every task that falls due in that span, so a
     * check posted with a 1000 ms delay needs at least idleFor(1000).
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper with the clock moving (timers, animations) until the condition holds. */
    private static void until(BooleanSupplier condition) {
        // Each round moves the clock 100 ms before testing; Host.idleUntil then sleeps 10 ms of
        // real time between rounds and fails after 10 real seconds, so a 2000 ms wait takes about
        // 20 rounds.
        Host.idleUntil(() -> {
            idleFor(100);
            return condition.getAsBoolean();
        });
    }

    private void shows(Class<? extends Fragment> screen) {
        // Both the type and a created view are needed: the fragment is in the frame before its
        // view exists, and v() would throw on it.
        until(() -> screen.isInstance(frame()) && frame().getView() != null);
    }

    /** The lessons list once getAllLessons has filled it. */
    private RecyclerView shownLessons() {
        // A non-null adapter marks that getAllLessons has answered; the extra 100 ms gives the
        // list a pass of the looper to lay out its rows, which row() needs.
        until(() -> frame() instanceof LessonsFragment && frame().getView() != null
                && ((RecyclerView) v(R.id.recyclerView_lesson)).getAdapter() != null);
        idleFor(100);
        return v(R.id.recyclerView_lesson);
    }

    private RecyclerView lessonsTab() {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_lesson);
        return shownLessons();
    }

    /**
     * Works only for rows already laid out; for any other position the holder is null and this
     * throws.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clicks the lesson's name; which screen opens depends on the lesson's first game or its lock,
     * as the first test shows with a locked lesson leading to SubscriptionFragment.
     */
    private void open(int lesson, Class<? extends Fragment> screen) {
        row(shownLessons(), lesson).findViewById(R.id.tv_lesson).performClick();
        shows(screen);
    }

    private AlertDialog back() {
        // Down and up as a pair, as a key press arrives; the idle lets the dialog the app posts be
        // shown before it is looked up.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // The newest AlertDialog shown in this test; asserting it is showing guards against
        // picking up an earlier, dismissed one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The back key inside a game, then QUIT: the lessons list again, with the bars. */
    private void quit() {
        AlertDialog dialog = back();
        assertEquals("Are you sure you want to quit? All progress in this lesson will be lost.",
                shadowOf(dialog).getMessage().toString());
        // The positive button is the one that leaves the game; the negative keeps it, as
        // continueFails and the guest test use.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shownLessons();
        assertEquals(View.VISIBLE, home.findViewById(R.id.navigation).getVisibility());
    }

    private void next(Class<? extends Fragment> screen) {
        // On a signed-in account this Continue is what submits the game to the server; shows()
        // waits through that round trip.
        v(R.id.btn_continue).performClick();
        shows(screen);
    }

    /**
     * The games show their verdict after a delay, so callers pass 1000 for games 3 and 4 and 2000
     * for game 5; the extra 100 ms lets the delayed task run.
     */
    private void check(long delayMs) {
        v(R.id.btn_check).performClick();
        idleFor(delayMs + 100);
    }

    /** The lesson-finished dialog: its text and points, then its Continue. */
    private static void finished(String text, String points) {
        // The lesson-finished dialog is found by its own views (tvValue) among all shown dialogs,
        // since it is not the latest AlertDialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tvValue) != null) {
                assertEquals(text, ((TextView) dialog.findViewById(R.id.tvValue)).getText().toString());
                assertEquals(points, ((TextView) dialog.findViewById(R.id.tv_points)).getText().toString());
                dialog.findViewById(R.id.btn_dialog_continue).performClick();
                return;
            }
        }
        // Reached when no showing dialog holds tvValue, e.g. when the lesson end was never
        // reached.
        throw new AssertionError("no lesson-finished dialog");
    }

    /** Long-presses a centre word, then gives the corners' listener a drag's events. */
    private void drag(Button word, int corner) {
        // The drag is delivered by hand: the long click runs the word's own press handling, then
        // the fragment's onDrag gets each event for each corner view.
        GameOneFragment game = (GameOneFragment) frame();
        idleFor(100); // laid out, as on screen before a finger finds it
        word.performLongClick();
        for (int id : CORNERS) {
            // Every corner hears STARTED before any ENTERED or DROP, the order a real drag gives
            // its listeners.
            game.onDrag(v(id), dragEvent(DragEvent.ACTION_DRAG_STARTED, word));
        }
        game.onDrag(v(corner), dragEvent(DragEvent.ACTION_DRAG_ENTERED, word));
        game.onDrag(v(corner), dragEvent(DragEvent.ACTION_DROP, word));
        for (int id : CORNERS) {
            game.onDrag(v(id), dragEvent(DragEvent.ACTION_DRAG_ENDED, word));
        }
    }

    private static DragEvent dragEvent(int action, View word) {
        // The dragged word travels as the event's local state, and every event reports a
        // successful result.
        return DragEventBuilder.newBuilder().setAction(action).setLocalState(word).setResult(true).build();
    }

    private Button word() {
        ViewGroup centre = v(R.id.ll_center_btn_layout);
        // The first visible child of the centre layout is the word to drag next; words placed in a
        // corner leave it, so after each right drop another word comes up.
        for (int i = 0; i < centre.getChildCount(); i++) {
            if (centre.getChildAt(i).getVisibility() == View.VISIBLE) {
                return (Button) centre.getChildAt(i);
            }
        }
        throw new AssertionError("no word in the centre");
    }

    private static int wrongCorner(Button word) {
        // Any corner other than the word's own will do: topright if the word belongs to topleft,
        // else topleft; a word whose corner is bottomright gets topleft.
        return CORNER_OF.get(word.getText().toString()) == R.id.topleft ? R.id.topright : R.id.topleft;
    }

    /** A finger on the card at fromY, lifted at toY. */
    private void swipe(float fromY, float toY) {
        // A down at fromY and an up at toY 80 ms later, both at x=100; 150 to 100 is upward and
        // 150 to 400 downward. The second of idling covers the card's animation.
        View card = v(R.id.cardView);
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 100, toY, 0));
        idleFor(1000);
    }

    /** A finger's tap, which unlike performClick reaches the view only while it is clickable. */
    private static void touch(View view) {
        // Goes through the view's own touch handling at (1,1), so a view that is not clickable
        // ignores it, unlike tap().
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int... ids) {
        // performClick runs the click listener whether or not the view is enabled or clickable.
        for (int id : ids) {
            v(id).performClick();
        }
    }

    private void assertSlot(int wordId, int leftDp, int topDp) {
        // Slots are placed by margins in pixels; the expected dp values are scaled by density and
        // truncated, so 110 dp is 110 px at density 1 and 165 px at 1.5.
        ViewGroup.MarginLayoutParams at = (ViewGroup.MarginLayoutParams) v(wordId).getLayoutParams();
        float density = home.getResources().getDisplayMetrics().density;
        assertEquals((int) (leftDp * density), at.leftMargin);
        assertEquals((int) (topDp * density), at.topMargin);
    }

    /** The device's network on or off, as the app's network check sees it. */
    private void online(boolean on) {
        ConnectivityManager manager = home.getSystemService(ConnectivityManager.class);
        // Captured once, before anything is switched off; a first call of online(true) just stores
        // and restores the same network.
        if (network == null) {
            network = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(on ? network : null);
    }

    /** Continue whose submit can't go through: Continue, its label and the quit dialog come back. */
    private void continueFails() {
        // Waiting for Continue to be enabled again is the sign the failed submit has come back;
        // the label and the hidden progress bar show the button was fully restored.
        v(R.id.btn_continue).performClick();
        until(() -> v(R.id.btn_continue).isEnabled());
        assertEquals("Continue", text(R.id.btn_continue));
        assertEquals(View.GONE, vis(R.id.pb_continue));
        // The negative button dismisses the quit dialog and keeps the game, so the same Continue
        // can be tried again.
        back().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    private void continueOffline() {
        // The network is put back before returning, so the caller's next() can submit.
        online(false);
        continueFails();
        assertEquals(home.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        online(true);
    }

    // ---- lesson 1 played right, game by game ----

    private void playGameOne() {
        // Four rounds, one for each word in CORNER_OF; each word goes to its own corner, so game 1
        // ends right.
        for (int i = 0; i < 4; i++) {
            Button word = word();
            drag(word, CORNER_OF.get(word.getText().toString()));
        }
    }

    private void toGameThree() {
        // Needs GameOneFragment shown; lesson 1's game 2 is answered right by an upward swipe.
        playGameOne();
        next(GameTwo.class);
        swipe(150, 100);
        next(GameThreeWithEightButtons.class);
    }

    /** Game 3's words "ana zain ilhamdilla", the right sentence, are on buttons three, one, two. */
    private void rightSentence() {
        // Each tap fills the next free slot, so this order builds the sentence.
        tap(R.id.btn_word_three, R.id.btn_word_one, R.id.btn_word_two);
    }

    private void toGameFive() {
        // Game 4 here is answered right with option two.
        toGameThree();
        rightSentence();
        check(1000);
        next(SelectCorrectTranslationMCQGameFour.class);
        tap(R.id.radio_btn_two);
        check(1000);
        next(SelectRightThingsFromCardGameFive.class);
    }

    // ---- the jobs ----

    @Test
    public void lessonsListShowsNamesStarsLocksAndOpensFreeLessons() {
        // The four gameSubmit posts go straight to the server before login: three lesson-1 games
        // and one lesson-2 game marked played, which sets the points and stars the list then
        // shows.
        String userId = Host.signUp(server, "Noura", "noura@mail.kw", "secret1", "KW", "Kuwait");
        for (String game : new String[] {"101", "102", "103"}) {
            Host.post(server, "gameSubmit", "userId", userId, "lessonId", "1", "gameId", game, "status", "1");
        }
        Host.post(server, "gameSubmit", "userId", userId, "lessonId", "2", "gameId", "201", "status", "1");
        home = Host.home("noura@mail.kw", "secret1");
        RecyclerView list = lessonsTab();
        assertEquals(3, list.getAdapter().getItemCount());
        String[] names = {"Greetings", "Family", "At the market"};
        // Lesson 1 has 3 games played of 5, 15 points over 25 times 3 gives 1.8 stars; lesson 2
        // has 5 points over 2 games, 5 over 10/3 gives 1.5 stars; lesson 3 has none.
        float[] stars = {15 / (5 * 5 / 3f), 5 / (2 * 5 / 3f), 0}; // 5 points a game, 3 stars for all
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) row(list, i).findViewById(R.id.tv_lesson)).getText().toString());
            assertEquals(stars[i], ((RatingBar) row(list, i).findViewById(R.id.ratingbar)).getRating(), 0.05);
        }
        // The lock icons are checked on the first and last rows only; lesson 2's openness is shown
        // by opening it below.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.img_unlock).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.img_lock).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.img_lock).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.img_unlock).getVisibility());

        open(0, GameOneFragment.class);
        // Opening a lesson stores its id and name in the app's preferences.
        assertEquals("1", SharedPreferenceUtil.readString(home, "lessonId", ""));
        assertEquals("Greetings", SharedPreferenceUtil.readString(home, "lessonName", ""));
        quit();
        open(1, SelectCorrectTranslationMCQGameFour.class); // lesson 2 is free and starts with a game 4
        assertEquals("2", SharedPreferenceUtil.readString(home, "lessonId", ""));
        quit();
        // The third lesson is locked and leads to the subscription screen instead of a game.
        open(2, SubscriptionFragment.class);
    }

    @Test
    public void gameOneSticksRightDropsInGreenAndSendsWrongOnesBack() {
        guest();
        lessonsTab();
        open(0, GameOneFragment.class);
        Button first = word();
        String text = first.getText().toString();
        // A drop on a corner other than the word's own; the corner's child 1 is the part whose
        // background shows the verdict.
        ViewGroup wrong = v(wrongCorner(first));
        drag(first, wrong.getId());
        assertEquals(R.color.red_color, bg(wrong.getChildAt(1)));
        // After 1500 ms the red is back to white, the corner still has only its two children and
        // the same word is back in the centre.
        idleFor(1500);
        assertEquals(R.color.white_color, bg(wrong.getChildAt(1)));
        assertEquals(2, wrong.getChildCount());
        assertEquals(text, word().getText().toString());

        // Each right drop turns child 1 green and adds the word as the corner's third child; a new
        // word comes up after each drop but the last.
        for (int i = 0; i < 4; i++) {
            assertEquals(View.GONE, vis(R.id.ll_continue_btn));
            Button word = word();
            ViewGroup corner = v(CORNER_OF.get(word.getText().toString()));
            drag(word, corner.getId());
            assertEquals(R.color.green, bg(corner.getChildAt(1)));
            assertEquals(word, corner.getChildAt(2));
            assertTrue(i == 3 || word() != word);
        }
        // Continue appears only once all four words are placed.
        assertEquals(View.VISIBLE, vis(R.id.ll_continue_btn));
        assertEquals("Correct", text(R.id.tv_game_heading));
    }

    @Test
    public void gameTwoSwipeTowardRightOptionShowsItsPanelAndWrongOneColoursBoth() {
        guest();
        lessonsTab();
        // lesson 2: a game 4, then a game 2 whose right answer is the lower option
        open(1, SelectCorrectTranslationMCQGameFour.class);
        tap(R.id.radio_btn_two);
        check(1000);
        next(GameTwo.class);
        // The lower option is the right one here, so an upward swipe is a wrong answer: the card
        // dims, the upper option turns red and the lower green, and no answer panel opens.
        swipe(600, 300); // upward, though lifted low on the card
        assertEquals(0.8f, v(R.id.cardView).getAlpha(), 0.001);
        assertEquals(R.color.red, bg(v(R.id.btn_img_one)));
        assertEquals(R.color.green, bg(v(R.id.btn_img_second)));
        assertEquals(View.GONE, vis(R.id.rl_right_answer_action_up));
        assertEquals(View.GONE, vis(R.id.rl_right_answer_action_down));
        assertEquals(View.VISIBLE, vis(R.id.rl_continue_btn));

        quit();
        open(1, SelectCorrectTranslationMCQGameFour.class);
        tap(R.id.radio_btn_two);
        check(1000);
        next(GameTwo.class);
        // A downward swipe, toward the lower option, hides the card and opens the lower answer
        // panel.
        swipe(150, 400);
        assertEquals(View.GONE, vis(R.id.rl_parent));
        assertEquals(View.VISIBLE, vis(R.id.rl_right_answer_action_down));
        assertEquals("يبه", text(R.id.btn_img_second1));
    }

    @Test
    public void gameThreeFillsSlotsInOrderChecksAndPlaysTheSentence() {
        // Collects each MediaPlayer's shadow as the app creates it, so index 0 is the first player
        // and the last index the newest.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        guest();
        // Registers the sentence's audio with a 60 s duration and no preparation delay; without it
        // the shadow player has no media to start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(home, Uri.parse("https://media.example/admin/i am fine.mp3")),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        lessonsTab();
        open(0, GameOneFragment.class);
        toGameThree();
        // words in data order: one "zain", two "ilhamdilla", three "ana"
        assertEquals(View.GONE, vis(R.id.rl_check_button));
        tap(R.id.btn_word_three);
        // Slots are at (20,18), (110,18) and (200,18) dp; a word sent back returns to its own
        // place in the pool, here (90,200).
        assertSlot(R.id.btn_word_three, 20, 18);
        assertEquals(View.VISIBLE, vis(R.id.rl_check_button));
        // the screen paused and resumed (another app in front): the next word still takes slot 2
        Fragment game = frame();
        // Lowering the fragment's lifecycle to STARTED and raising it back pauses and resumes it,
        // as another app in front would.
        home.getSupportFragmentManager().beginTransaction().setMaxLifecycle(game, Lifecycle.State.STARTED).commitNow();
        home.getSupportFragmentManager().beginTransaction().setMaxLifecycle(game, Lifecycle.State.RESUMED).commitNow();
        tap(R.id.btn_word_two);
        assertSlot(R.id.btn_word_two, 110, 18);
        // Tapping a placed word sends it back; word one then takes the freed slot 2 and word two,
        // tapped again, goes to slot 3.
        tap(R.id.btn_word_two);
        assertSlot(R.id.btn_word_two, 90, 200);
        tap(R.id.btn_word_one);
        assertSlot(R.id.btn_word_one, 110, 18);
        tap(R.id.btn_word_two);
        assertSlot(R.id.btn_word_two, 200, 18);

        tap(R.id.img_audio);
        // The stop icon appears once playback has started, replacing the play icon.
        Host.idleUntil(() -> vis(R.id.img_speaker_stop) == View.VISIBLE);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(View.GONE, vis(R.id.img_audio));
        // touch() rather than tap(), so the stop acts only if the icon is really clickable while
        // shown.
        touch(v(R.id.img_speaker_stop));
        assertEquals(ShadowMediaPlayer.State.STOPPED, players.get(0).getState());
        assertEquals(View.VISIBLE, vis(R.id.img_audio));
        assertEquals(View.GONE, vis(R.id.img_speaker_stop));
        tap(R.id.img_audio);
        Host.idleUntil(() -> vis(R.id.img_speaker_stop) == View.VISIBLE);
        // Playing again makes a new player; the first one has reached END, i.e. it was released.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState()); // the old player freed

        check(1000);
        // The order three, one, two is the right sentence, so the heading and all three buttons
        // show success.
        assertEquals(home.getString(R.string.you_are_correct), text(R.id.tv_game_heading));
        for (int id : new int[] {R.id.btn_word_one, R.id.btn_word_two, R.id.btn_word_three}) {
            assertEquals(R.drawable.green_button_background, bg(v(id)));
        }

        quit();
        // Quitting the lesson also releases the newest player.
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState()); // freed with the view
        open(0, GameOneFragment.class);
        toGameThree();
        // One, three, two is a wrong order: the heading says correct_solution and the right
        // sentence is shown with its words tab-separated.
        tap(R.id.btn_word_one, R.id.btn_word_three, R.id.btn_word_two);
        check(1000);
        assertEquals(home.getString(R.string.correct_solution), text(R.id.tv_game_heading));
        assertEquals("ana\tzain\tilhamdilla", text(R.id.tv_right_answer_text_box));
        assertEquals(R.drawable.red_button_background, bg(v(R.id.btn_word_one)));
    }

    @Test
    public void gameFourMarksRightPickGreenAndWrongPickRed() {
        guest();
        lessonsTab();
        // Option two is right here; option one is tapped to give a wrong pick.
        open(1, SelectCorrectTranslationMCQGameFour.class); // "Mother", option two, is right
        assertEquals(View.GONE, vis(R.id.rl_check_button));
        tap(R.id.radio_btn_one);
        assertEquals(View.VISIBLE, vis(R.id.rl_check_button));
        // A picked option turns orange until checked.
        assertEquals(R.drawable.orange_button_background, bg(v(R.id.radio_btn_one)));
        check(1000);
        assertEquals(R.drawable.red_radio_btn_background, bg(v(R.id.radio_btn_one)));
        assertEquals(R.drawable.green_radio_button_background, bg(v(R.id.radio_btn_two)));
        // After a wrong pick the two untouched options turn INVISIBLE, keeping their space, and
        // the right one is disabled.
        assertEquals(View.INVISIBLE, vis(R.id.radio_btn_three));
        assertEquals(View.INVISIBLE, vis(R.id.radio_btn_four));
        assertFalse(v(R.id.radio_btn_two).isEnabled());
        assertEquals(home.getString(R.string.correct_solution), text(R.id.tv_game_heading));

        quit();
        open(1, SelectCorrectTranslationMCQGameFour.class);
        tap(R.id.radio_btn_two);
        check(1000);
        assertEquals(R.drawable.green_radio_button_background, bg(v(R.id.radio_btn_two)));
        // After a right pick the other three options are GONE.
        for (int id : new int[] {R.id.radio_btn_one, R.id.radio_btn_three, R.id.radio_btn_four}) {
            assertEquals(View.GONE, vis(id));
        }
        assertEquals(home.getString(R.string.you_are_correct), text(R.id.tv_game_heading));
    }

    @Test
    public void gameFiveShowsAnswerCardForRightTileAndMarksWrongOne() {
        guest();
        lessonsTab();
        open(0, GameOneFragment.class);
        // Game 5's right card is bottom-left; top-right is picked to give a wrong answer.
        toGameFive(); // lesson 1's game 5: bottom-left "Water" is right
        assertEquals(View.GONE, vis(R.id.rl_check_button));
        tap(R.id.ll_top_right);
        assertEquals(View.VISIBLE, vis(R.id.rl_check_button));
        // A picked tile turns orange until checked; after the check the pick is red, the right
        // tile green and the other two INVISIBLE.
        assertEquals(R.color.orange, bg(v(R.id.btn_top_right)));
        check(2000);
        assertEquals(R.color.red_color, bg(v(R.id.btn_top_right)));
        assertEquals(R.color.green, bg(v(R.id.btn_bottom_left)));
        assertEquals(View.INVISIBLE, vis(R.id.ll_top_left));
        assertEquals(View.INVISIBLE, vis(R.id.ll_bottom_right));
        assertEquals(home.getString(R.string.correct_solution), text(R.id.tv_game_heading));

        quit();
        open(0, GameOneFragment.class);
        toGameFive();
        tap(R.id.ll_bottom_left);
        check(2000);
        // A right pick replaces the tiles with an answer card showing the word.
        assertEquals(View.VISIBLE, vis(R.id.ll_answer_layout));
        assertEquals("Water", text(R.id.btn_answer));
        assertEquals(View.GONE, vis(R.id.ll_top));
        assertEquals(home.getString(R.string.you_are_correct), text(R.id.tv_game_heading));
    }

    @Test
    public void continuePostsEachGameThenTheLessonAndShowsServerTotal() {
        String userId = Host.signUp(server, "Fahad", "fahad@mail.kw", "secret1", "KW", "Kuwait");
        home = Host.home("fahad@mail.kw", "secret1");
        lessonsTab();
        open(0, GameOneFragment.class);
        // A wrong drop first fails game 1 on the server; the 1500 ms lets the word return to the
        // centre before the four right drops.
        Button first = word();
        drag(first, wrongCorner(first));
        idleFor(1500);
        toGameThree();
        // Each right game adds 5 points on the server: game 2 gives 5, game 3 brings 10, game 4
        // brings 15.
        assertEquals("5", lessonPoints(userId)); // game 1 failed (a wrong drop), game 2 right
        rightSentence();
        check(1000);
        next(SelectCorrectTranslationMCQGameFour.class);
        assertEquals("10", lessonPoints(userId));
        tap(R.id.radio_btn_two);
        check(1000);
        next(SelectRightThingsFromCardGameFive.class);
        assertEquals("15", lessonPoints(userId));
        tap(R.id.ll_bottom_left);
        check(2000);
        // Continue on the last game submits the lesson and returns to the list, bringing the total
        // to 20 for four right games of five.
        tap(R.id.btn_continue);
        shownLessons();
        assertEquals("20", lessonPoints(userId)); // the last game came by lessonSubmit
        finished("completed Greetings. Your points are:", "20");
        // After the finished dialog the app asks about the next lesson; yes opens lesson 2, which
        // starts with a game 4.
        AlertDialog nextLesson = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to play next lesson?", shadowOf(nextLesson).getMessage().toString());
        nextLesson.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shows(SelectCorrectTranslationMCQGameFour.class);
        assertEquals("2", SharedPreferenceUtil.readString(home, "lessonId", ""));
    }

    @Test
    public void guestAdvancesWithoutPostingAndBackKeyAsksBeforeQuitting() {
        guest();
        lessonsTab();
        open(1, SelectCorrectTranslationMCQGameFour.class);
        // The back key inside a game raises the quit dialog; its negative button keeps the game
        // open.
        AlertDialog ask = back();
        assertEquals("Speak Kuwaiti", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertTrue(frame() instanceof SelectCorrectTranslationMCQGameFour);
        tap(R.id.radio_btn_two);
        check(1000);
        next(GameTwo.class);
        swipe(150, 400);
        // As a guest nothing is posted, so the lesson ends with 0 points.
        tap(R.id.btn_continue);
        shownLessons();
        finished("completed Family. Your points are:", "0");
        // Accepting the next lesson as a guest gives a toast asking to log in and keeps the
        // lessons list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Login is required", ShadowToast.getTextOfLatestToast());
        assertTrue(frame() instanceof LessonsFragment);
    }

    @Test
    public void continueOfflineOrRefusedGivesBackContinueAndTheQuitDialog() throws Exception {
        Host.signUp(server, "Salem", "salem@mail.kw", "secret1", "KW", "Kuwait");
        home = Host.home("salem@mail.kw", "secret1");
        lessonsTab();
        open(0, GameOneFragment.class);
        playGameOne();
        // Each game's Continue is first tried offline and must fail, then next() submits it for
        // real.
        continueOffline();
        next(GameTwo.class);
        swipe(150, 100);
        continueOffline();
        next(GameThreeWithEightButtons.class);
        rightSentence();
        check(1000);
        continueOffline();
        next(SelectCorrectTranslationMCQGameFour.class);
        tap(R.id.radio_btn_two);
        check(1000);
        continueOffline();
        next(SelectRightThingsFromCardGameFive.class);
        tap(R.id.ll_bottom_left);
        check(2000);
        continueOffline();
        // A fresh server with no accounts; the test relies on the app reading api.url anew for
        // each request.
        StubServer stranger = StubServer.start(0); // a server that answers "User not found", status 0
        System.setProperty("api.url", stranger.url());
        continueFails();
        stranger.stop();
        // With the real server back, the same Continue goes through and the lesson ends with 25
        // points, all five games right.
        System.setProperty("api.url", server.url());
        v(R.id.btn_continue).performClick();
        shownLessons();
        finished("completed Greetings. Your points are:", "25");
    }

    @Test
    public void unreachableServerGivesBackContinueAndLessonEndedOfflineOffersNoNextLesson() throws Exception {
        Host.signUp(server, "Mariam", "mariam@mail.kw", "secret1", "KW", "Kuwait");
        home = Host.home("mariam@mail.kw", "secret1");
        lessonsTab();
        open(1, SelectCorrectTranslationMCQGameFour.class);
        tap(R.id.radio_btn_two);
        check(1000);
        // Started and stopped at once, so its URL points at a port with nothing listening and the
        // request cannot connect.
        StubServer gone = StubServer.start(0);
        gone.stop();
        System.setProperty("api.url", gone.url());
        // Lesson 2's game 4 submit fails against the stopped server, then goes through after
        // api.url is restored.
        continueFails();
        System.setProperty("api.url", server.url());
        next(GameTwo.class);
        swipe(150, 400);
        continueOffline();
        System.setProperty("api.url", gone.url());
        continueFails();
        System.setProperty("api.url", server.url());
        v(R.id.btn_continue).performClick();
        online(false); // the lesson is submitted, then the network goes: no lessons list is asked for
        shows(LessonsFragment.class);
        // Two right games in lesson 2 make 10 points.
        finished("completed Family. Your points are:", "10");
        idleFor(100);
        // The latest AlertDialog is an earlier, dismissed quit dialog; its not showing means no
        // next-lesson prompt was raised.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // no next-lesson prompt
        assertTrue(frame() instanceof LessonsFragment);
    }

    @Test
    public void quittingWhileCheckIsPendingLeavesTheLessonsList() {
        // Each Check is clicked without idling, so the delayed verdict is still queued when the
        // game is quit.
        guest();
        lessonsTab();
        open(0, GameOneFragment.class);
        toGameThree();
        tap(R.id.btn_word_one); // a wrong sentence
        v(R.id.btn_check).performClick();
        quit();
        // Moving the clock past each game's check delay runs the queued verdict after the game was
        // left, and the lessons list must still be there.
        idleFor(1000);
        open(0, GameOneFragment.class);
        toGameFive();
        tap(R.id.ll_bottom_left); // the right card
        v(R.id.btn_check).performClick();
        quit();
        idleFor(2000);
        // Lesson 2's game 4, with a wrong pick, is the third game quit with its check pending.
        open(1, SelectCorrectTranslationMCQGameFour.class);
        tap(R.id.radio_btn_one); // a wrong pick
        v(R.id.btn_check).performClick();
        quit();
        idleFor(1000);
        // The list must remain in the frame once every pending verdict has had time to run.
        assertTrue(frame() instanceof LessonsFragment);
    }
}
