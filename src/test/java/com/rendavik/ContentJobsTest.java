/*
 * Walks the content screens through the real fragments in HomeActivity's frame: home tiles,
 * alphabet, vocabulary and conversation, plus locked content, world rank and an empty first load.
 * Helpers idle the main looper after each tap and check which fragment holds the frame. They force
 * a measure and layout on a RecyclerView so its rows are bound before they are read. Audio runs
 * through ShadowMediaPlayer: media registers a URL's duration and preparation delay, players
 * records each player created, and stillLoadingWhen holds one clip's fetch open to race a tap
 * against it. Counts asserted come from the server's content.
 */
package com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.TestStore;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rendavik.activity.BillingManagementDollop;
import com.rendavik.activity.HomeActivity;
import com.rendavik.activity.LoginActivity;
import com.rendavik.fragments.AlphabetDetailFragment;
import com.rendavik.fragments.AlphabetFragment;
import com.rendavik.fragments.ConversationFragment;
import com.rendavik.fragments.ConversationLevelDetailFragment;
import com.rendavik.fragments.ConversationLevelOneFragment;
import com.rendavik.fragments.HomeFragment;
import com.rendavik.fragments.SubscriptionFragment;
import com.rendavik.fragments.VocabularyAPTFragment;
import com.rendavik.fragments.VocabularyFragment;
import com.rendavik.fragments.VocabularySelectedSectionFragment;
import com.rendavik.pojo.ConversationLevel;
import com.rendavik.pojo.Sentence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Home, alphabet, vocabulary and conversation, through the real screens against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest extends HostedTest {

    /**
     * Signs a user up with country KW and no purchase, then returns a logged-in home screen.
     * Locked content therefore shows as locked.
     */
    private HomeActivity loggedIn() {
        Host.signUp(server, "Noura", "noura@test.kw", "secret1", "KW", "Kuwait");
        return Host.home("noura@test.kw", "secret1");
    }

    /**
     * Returns the login screen right after the guest tap. Callers start home from the intent that
     * tap queued.
     */
    private static LoginActivity guestTapped() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_guest).performClick();
        return login;
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(HomeActivity home) {
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Idles first so any pending fragment transaction lands. The failure message names the
     * fragment actually shown when the frame holds some other type.
     */
    private static <T extends Fragment> T shown(HomeActivity home, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frame);
        assertTrue("shown: " + shown, type.isInstance(shown));
        return type.cast(shown);
    }

    /** The list under id, measured and laid out so that its rows are bound. */
    private static RecyclerView list(Fragment fragment, int id) {
        RecyclerView list = fragment.getView().findViewById(id);
        // 1080 by 6000 pixels is tall enough for every row these tests read, so each position gets
        // a bound holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // For a position that is not laid out, the holder is null and this line throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int seen(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    private static int icon(View root, int id) {
        // Robolectric records which resource id a drawable was made from. Comparing those ids is
        // how the speaker and pause icon swaps are checked.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void media(String url, int durationMs, int preparationDelayMs) {
        // After this, a player given that URL prepares after preparationDelayMs and completes
        // after durationMs of main-looper time. For example, 1000 and 200 mean a spinner for 200
        // ms, then a 1000 ms clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, preparationDelayMs));
    }

    /** Every player the app makes from now on, in order. */
    private static List<MediaPlayer> players() {
        // A copy-on-write list, because players may be created while the test thread reads it.
        // Recording starts only from this call on, so it must come before the screens that make
        // players.
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    private static ShadowMediaPlayer.State state(MediaPlayer player) {
        return shadowOf(player).getState();
    }

    /**
     * Taps speaker and, while its clip (unknown to the media stand-in) is still being fetched on
     * the app's worker thread, taps then; the fetch ends after that. Answers the clip's player once
     * it is released or started.
     */
    private static MediaPlayer stillLoadingWhen(View speaker, View then, List<MediaPlayer> players) throws InterruptedException {
        // fetching opens when the provider is first asked for media info, meaning the player is
        // mid-fetch. fetched keeps the provider blocked until the second tap is made.
        CountDownLatch fetching = new CountDownLatch(1);
        CountDownLatch fetched = new CountDownLatch(1);
        // Every source not registered with addMediaInfo goes through this provider. Each call
        // blocks its caller for up to 10 seconds and then answers with a 5000 ms clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            fetching.countDown();
            try {
                fetched.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return new ShadowMediaPlayer.MediaInfo(5000, 0);
        });
        tap(speaker);
        assertTrue(fetching.await(10, TimeUnit.SECONDS));
        // The player made for the speaker tap is the newest one recorded.
        MediaPlayer loading = players.get(players.size() - 1);
        tap(then);
        // The fetch is released only after the second tap, so the app sees that tap first,
        // whatever the thread timing.
        fetched.countDown();
        // Either state ends the race. END means the app released the stale player; STARTED means
        // it played anyway and the caller's asserts will fail.
        Host.idleUntil(() -> state(loading) == ShadowMediaPlayer.State.END || state(loading) == ShadowMediaPlayer.State.STARTED);
        shadowOf(Looper.getMainLooper()).idle();
        return loading;
    }

    /**
     * Lays the list out in a window of the given height and scrolls to its end; rows scrolled off
     * go to the pool at once, as in a longer list.
     */
    private static void scrollToEnd(RecyclerView list, int height) {
        // With no view cache, rows that scroll off go straight to the recycled pool. Scrolling
        // back must then rebind them, which callers rely on.
        list.setItemViewCacheSize(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        // 10000 pixels is beyond the end of any list here, and RecyclerView stops the scroll at
        // the last row.
        list.scrollBy(0, 10000);
    }

    @Test
    public void homeShowsTilesAndHomeTabRebuildsItFromTheListsHeld() {
        HomeActivity home = loggedIn();
        HomeFragment first = shown(home, HomeFragment.class);
        assertEquals("SPEAK KUWAITI", text(home.findViewById(R.id.toolbar), R.id.tv_tab_alpha));
        assertTrue(home.findViewById(R.id.image_alphabet).isShown());
        assertTrue(home.findViewById(R.id.image_conversation).isShown());
        assertTrue(home.findViewById(R.id.image_vocabulary).isShown());
        // what alpha_voca_conv_List answered (data.json): 4 letters, 3 sections, 2 levels
        assertEquals(4, ((ArrayList<?>) first.getArguments().getSerializable("alphabetObjects")).size());
        assertEquals(3, ((ArrayList<?>) first.getArguments().getSerializable("vocabularyObjects")).size());
        assertEquals(2, ((ArrayList<?>) first.getArguments().getSerializable("conversationobjects")).size());

        tap(home.findViewById(R.id.image_alphabet));
        // Opens the letter at position 2, so that another screen sits in the frame before the home
        // tab is selected.
        tap(row(list(shown(home, AlphabetFragment.class), R.id.alphabet_recyclerView), 2));
        shown(home, AlphabetDetailFragment.class);
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
        HomeFragment again = shown(home, HomeFragment.class);
        assertNotSame(first, again);
        assertEquals("SPEAK KUWAITI", text(home.findViewById(R.id.toolbar), R.id.tv_tab_alpha));
        for (String key : new String[]{"alphabetObjects", "vocabularyObjects", "conversationobjects"}) {
            assertSame(key, first.getArguments().getSerializable(key), again.getArguments().getSerializable(key));
        }
        tap(home.findViewById(R.id.image_conversation));
        // Conversation opened from the rebuilt home still receives both levels from those kept
        // lists.
        RecyclerView levels = list(shown(home, ConversationFragment.class), R.id.conversation_recyclerview);
        assertEquals(2, levels.getAdapter().getItemCount());
        assertEquals("LEVEL 2", text(row(levels, 1), R.id.tv_level_no));
        // Back returns to the new home screen, then leaves the app's screens: nothing stacks in the frame
        back(home);
        shown(home, HomeFragment.class);
        back(home);
        assertTrue(home.isFinishing());
        // After the final Back, exactly one fragment remains in the frame. The earlier screens
        // were replaced, not stacked.
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.frame).count());
    }

    @Test
    public void alphabetGridDetailArrowsAndSpeakerAsGuest() {
        // Runs as a guest, since the alphabet needs no account.
        HomeActivity home = Host.startHome(shadowOf(guestTapped()).getNextStartedActivity());
        tap(home.findViewById(R.id.image_alphabet));
        AlphabetFragment grid = shown(home, AlphabetFragment.class);
        assertEquals("ALPHABET", text(home.findViewById(R.id.toolbar), R.id.tv_tab_alpha));
        RecyclerView letters = list(grid, R.id.alphabet_recyclerView);
        // Four letters come from the server, at positions 0 to 3. Position 2 is used for the
        // detail.
        assertEquals(4, letters.getAdapter().getItemCount());
        assertEquals("\u062a", text(row(letters, 2), R.id.tv_alpha1));

        tap(row(letters, 2));
        View v = shown(home, AlphabetDetailFragment.class).getView();
        assertEquals("\u062a", text(v, R.id.tv_alpha1));
        assertEquals("\u062a\u064e", text(v, R.id.tv_first_subalpha));
        assertEquals("\u062a\u0650", text(v, R.id.tv_second_subalpha));
        // The letter at position 2 has two sub-letters, so the second speaker row shows and the
        // third is hidden. From a middle position both arrows show.
        assertEquals(View.VISIBLE, seen(v, R.id.LL_second_speaker));
        assertEquals(View.GONE, seen(v, R.id.LL_third_speaker));
        assertEquals(View.VISIBLE, seen(v, R.id.img_left));
        assertEquals(View.VISIBLE, seen(v, R.id.img_right));

        // One step right from position 2 reaches position 3, the last letter. It has a single
        // sub-letter row, and the right arrow hides.
        tap(v.findViewById(R.id.img_right));
        assertEquals("\u0686", text(v, R.id.tv_alpha1));
        assertEquals("\u0686\u064e", text(v, R.id.tv_first_subalpha));
        assertEquals(View.VISIBLE, seen(v, R.id.LL_first_speaker));
        assertEquals(View.GONE, seen(v, R.id.LL_second_speaker));
        assertEquals(View.GONE, seen(v, R.id.img_right));

        // Three steps left from position 3 reach position 0. That letter has all three sub-letter
        // rows and no left arrow.
        for (int i = 0; i < 3; i++) {
            tap(v.findViewById(R.id.img_left));
        }
        assertEquals("\u0627", text(v, R.id.tv_alpha1));
        assertEquals("\u0627\u064f", text(v, R.id.tv_third_subalpha));
        assertEquals(View.VISIBLE, seen(v, R.id.LL_second_speaker));
        assertEquals(View.VISIBLE, seen(v, R.id.LL_third_speaker));
        assertEquals(View.GONE, seen(v, R.id.img_left));
        assertEquals(View.VISIBLE, seen(v, R.id.img_right));

        // "alif fatha.mp3": spaces become %20
        media("https://www.media-host.example/admin/alif%20fatha.mp3", 800, 0);
        // While the 800 ms clip plays, the stop icon replaces both the speaker and the spinner.
        // After 800 ms of looper time, completion brings the speaker back.
        tap(v.findViewById(R.id.img_first_speaker));
        Host.idleUntil(() -> v.findViewById(R.id.img_first_speaker_stop).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, seen(v, R.id.img_first_speaker));
        assertEquals(View.GONE, seen(v, R.id.pb_first_speaker));
        idleFor(800);
        assertEquals(View.VISIBLE, seen(v, R.id.img_first_speaker));
        assertEquals(View.GONE, seen(v, R.id.img_first_speaker_stop));

        // back from another screen, the letter tapped shows its two sub-letters, not alif's three rows
        tap(home.findViewById(R.id.navigation_lesson));
        // Waits until the lessons list has rows, so the tab switch has finished before Back is
        // pressed.
        Host.idleUntil(() -> home.findViewById(R.id.recyclerView_lesson) != null
                && ((RecyclerView) home.findViewById(R.id.recyclerView_lesson)).getChildCount() > 0);
        back(home);
        View again = shown(home, AlphabetDetailFragment.class).getView();
        assertEquals("\u062a", text(again, R.id.tv_alpha1));
        assertEquals(View.VISIBLE, seen(again, R.id.LL_second_speaker));
        assertEquals(View.GONE, seen(again, R.id.LL_third_speaker));
    }

    @Test
    public void alphabetSpeakersReleaseTheirPlayersAndComeBackFromFailedOrStoppedClips() throws Exception {
        // Registered before home starts, so the indexes are fixed. Index 0 is the failing header
        // clip, 1 the first sub-letter clip and 2 the second.
        List<MediaPlayer> players = players();
        HomeActivity home = Host.startHome(shadowOf(guestTapped()).getNextStartedActivity());
        tap(home.findViewById(R.id.image_alphabet));
        tap(row(list(shown(home, AlphabetFragment.class), R.id.alphabet_recyclerView), 0));
        View v = shown(home, AlphabetDetailFragment.class).getView();
        String admin = "https://www.media-host.example/admin/";

        // a clip that can't be fetched gives the speakers back
        ShadowMediaPlayer.addException(DataSource.toDataSource(admin + "alif.mp3"), new IOException("no network"));
        // The failed clip leaves the header spinner gone and the speaker shown. The other speakers
        // stay clickable.
        tap(v.findViewById(R.id.img_speaker));
        Host.idleUntil(() -> seen(v, R.id.pbHeaderProgress) == View.GONE);
        assertEquals(View.VISIBLE, seen(v, R.id.img_speaker));
        assertTrue(v.findViewById(R.id.img_first_speaker).isClickable());

        // the next clip releases the one playing
        media(admin + "alif%20fatha.mp3", 5000, 0);
        media(admin + "alif%20kasra.mp3", 5000, 0);
        tap(v.findViewById(R.id.img_first_speaker));
        Host.idleUntil(() -> seen(v, R.id.img_first_speaker_stop) == View.VISIBLE);
        tap(v.findViewById(R.id.img_second_speaker));
        Host.idleUntil(() -> seen(v, R.id.img_second_speaker_stop) == View.VISIBLE);
        // Starting the second clip released the first one, at index 1.
        assertEquals(ShadowMediaPlayer.State.END, state(players.get(1)));

        // a clip still loading when the arrow is tapped never plays
        MediaPlayer stale = stillLoadingWhen(v.findViewById(R.id.img_third_speaker), v.findViewById(R.id.img_right), players);
        // The stale player was released without ever starting, and the third row's controls are
        // reset.
        assertEquals(ShadowMediaPlayer.State.END, state(stale));
        assertEquals(View.GONE, seen(v, R.id.img_third_speaker_stop));
        assertEquals(View.VISIBLE, seen(v, R.id.img_third_speaker));

        // leaving releases the clip playing
        media(admin + "baa%20fatha.mp3", 5000, 0);
        tap(v.findViewById(R.id.img_first_speaker));
        Host.idleUntil(() -> seen(v, R.id.img_first_speaker_stop) == View.VISIBLE);
        // Back must release every player made during the test, including the one just started.
        back(home);
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, state(player));
        }
    }

    @Test
    public void vocabularyLocksFreeSectionWordDetailAndLockedSection() {
        HomeActivity home = loggedIn();
        tap(home.findViewById(R.id.image_vocabulary));
        VocabularyFragment sections = shown(home, VocabularyFragment.class);
        assertEquals("VOCABULARY", text(home.findViewById(R.id.toolbar), R.id.tv_tab_alpha));
        // lyt_premium shows because this user owns no purchase.
        assertEquals(View.VISIBLE, seen(sections.getView(), R.id.lyt_premium));
        RecyclerView grid = list(sections, R.id.vocabulary_recyclerview);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("ANIMALS", text(row(grid, 0), R.id.tv_animal));
        // Position 0 is free, with no lock icon, while position 2 shows the lock.
        assertEquals(View.GONE, seen(row(grid, 0), R.id.img_closeLock));
        assertEquals("FAMILY", text(row(grid, 2), R.id.tv_animal));
        assertEquals(View.VISIBLE, seen(row(grid, 2), R.id.img_closeLock));

        // A locked section opens the subscription screen instead of its words. After Back the grid
        // view is new, so it is looked up and laid out again.
        tap(row(grid, 2));
        shown(home, SubscriptionFragment.class);
        back(home);
        grid = list(shown(home, VocabularyFragment.class), R.id.vocabulary_recyclerview);

        tap(row(grid, 0));
        VocabularyAPTFragment words = shown(home, VocabularyAPTFragment.class);
        assertEquals("ANIMALS", text(words.getView(), R.id.tv_SectionHeading));
        // The header count equals the number of words in the section, which is 4 here.
        assertEquals("4 WORDS TOTAL", text(words.getView(), R.id.tv_count_elements));
        RecyclerView wordList = list(words, R.id.animals_recyclerview);
        assertEquals(4, wordList.getAdapter().getItemCount());
        assertEquals("Dog", text(row(wordList, 1), R.id.tv_animal_name));
        assertEquals("Chalb", text(row(wordList, 1), R.id.tv_animal));
        assertEquals("\u0686\u0644\u0628", text(row(wordList, 1), R.id.tv_arabic_name));

        // The detail opens at the tapped word, position 1 of 4, so both arrows show.
        tap(row(wordList, 1));
        View v = shown(home, VocabularySelectedSectionFragment.class).getView();
        assertEquals("ANIMALS", text(v, R.id.tv_SectionHeading));
        assertEquals("Dog", text(v, R.id.tv_cat));
        assertEquals("Chalb", text(v, R.id.tv_qitta));
        assertEquals("\u0686\u0644\u0628", text(v, R.id.tv_arabic_text));
        assertEquals(View.VISIBLE, seen(v, R.id.left_arrow));
        assertEquals(View.VISIBLE, seen(v, R.id.right_arrow));

        // The spinner hides once the clip is prepared. Completion after 600 ms restores the
        // speaker and hides stop.
        media("https://media.example/admin/dog.mp3", 600, 0);
        tap(v.findViewById(R.id.img_speaker));
        Host.idleUntil(() -> v.findViewById(R.id.img_speaker_stop).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, seen(v, R.id.pb_speaker));
        idleFor(600);
        assertEquals(View.VISIBLE, seen(v, R.id.img_speaker));
        assertEquals(View.GONE, seen(v, R.id.img_speaker_stop));

        // Left from position 1 reaches 0 and hides the left arrow. Three steps right then reach
        // position 3, the last, which hides the right arrow.
        tap(v.findViewById(R.id.left_arrow));
        assertEquals("Cat", text(v, R.id.tv_cat));
        assertEquals(View.GONE, seen(v, R.id.left_arrow));
        for (int i = 0; i < 3; i++) {
            tap(v.findViewById(R.id.right_arrow));
        }
        assertEquals("Horse", text(v, R.id.tv_cat));
        assertEquals("\u062d\u0635\u0627\u0646", text(v, R.id.tv_arabic_text));
        assertEquals(View.GONE, seen(v, R.id.right_arrow));
        shown(home, VocabularySelectedSectionFragment.class); // free words: no subscription screen
    }

    @Test
    public void vocabularySpeakerReleasesItsPlayersAndComesBackFromFailedOrStoppedClips() throws Exception {
        List<MediaPlayer> players = players();
        HomeActivity home = Host.startHome(shadowOf(guestTapped()).getNextStartedActivity());
        tap(home.findViewById(R.id.image_vocabulary));
        tap(row(list(shown(home, VocabularyFragment.class), R.id.vocabulary_recyclerview), 0));
        tap(row(list(shown(home, VocabularyAPTFragment.class), R.id.animals_recyclerview), 0));
        View v = shown(home, VocabularySelectedSectionFragment.class).getView();
        String admin = "https://media.example/admin/";

        // a clip that can't be fetched gives the speaker back
        ShadowMediaPlayer.addException(DataSource.toDataSource(admin + "cat.mp3"), new IOException("no network"));
        // The first word's clip fails. The spinner hides and the speaker shows again, with no stop
        // icon.
        tap(v.findViewById(R.id.img_speaker));
        Host.idleUntil(() -> seen(v, R.id.pb_speaker) == View.GONE);
        assertEquals(View.VISIBLE, seen(v, R.id.img_speaker));

        // a clip still loading when the arrow is tapped never plays
        tap(v.findViewById(R.id.right_arrow));
        MediaPlayer stale = stillLoadingWhen(v.findViewById(R.id.img_speaker), v.findViewById(R.id.right_arrow), players);
        assertEquals("Camel", text(v, R.id.tv_cat));
        assertEquals(ShadowMediaPlayer.State.END, state(stale));
        assertEquals(View.GONE, seen(v, R.id.img_speaker_stop));
        assertEquals(View.VISIBLE, seen(v, R.id.img_speaker));

        // the stop button and leaving release the clip playing
        media(admin + "camel.mp3", 5000, 0);
        tap(v.findViewById(R.id.img_speaker));
        Host.idleUntil(() -> seen(v, R.id.img_speaker_stop) == View.VISIBLE);
        // The stop button releases the newest player at once, without waiting for completion.
        tap(v.findViewById(R.id.img_speaker_stop));
        assertEquals(ShadowMediaPlayer.State.END, state(players.get(players.size() - 1)));
        tap(v.findViewById(R.id.img_speaker));
        Host.idleUntil(() -> seen(v, R.id.img_speaker_stop) == View.VISIBLE);
        // Back releases the clip started just before it, as well as all earlier ones.
        back(home);
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, state(player));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void conversationLevelsSentencesAudioArrowsAndLockedLevel() {
        HomeActivity home = loggedIn();
        tap(home.findViewById(R.id.image_conversation));
        ConversationFragment levelsScreen = shown(home, ConversationFragment.class);
        assertEquals("CONVERSATION", text(home.findViewById(R.id.toolbar), R.id.tv_tab_alpha));
        assertEquals(View.VISIBLE, seen(levelsScreen.getView(), R.id.lyt_premium));
        RecyclerView levels = list(levelsScreen, R.id.conversation_recyclerview);
        assertEquals("LEVEL 1", text(row(levels, 0), R.id.tv_level_no));
        assertEquals("Greetings", text(row(levels, 0), R.id.tv_level_name));
        // Level 1's lock is INVISIBLE, keeping its space, while level 2's lock is VISIBLE.
        assertEquals(View.INVISIBLE, seen(row(levels, 0), R.id.img_closeLock));
        assertEquals(View.VISIBLE, seen(row(levels, 1), R.id.img_closeLock));

        // A locked level opens the subscription screen. After Back the levels list is rebuilt and
        // laid out again.
        tap(row(levels, 1));
        shown(home, SubscriptionFragment.class);
        back(home);
        levels = list(shown(home, ConversationFragment.class), R.id.conversation_recyclerview);

        tap(row(levels, 0));
        ConversationLevelOneFragment level = shown(home, ConversationLevelOneFragment.class);
        assertEquals("LEVEL 1", text(level.getView(), R.id.tv_level));
        assertEquals("Greetings", text(level.getView(), R.id.tv_level_name));
        RecyclerView conversations = list(level, R.id.recyclerView_level_one_option);
        // Level 1 holds two conversations. The detail screen's arrows move between them.
        assertEquals(2, conversations.getAdapter().getItemCount());
        assertEquals("Saying goodbye", text(row(conversations, 1), R.id.tv_level1_options));

        tap(row(conversations, 0));
        ConversationLevelDetailFragment detail = shown(home, ConversationLevelDetailFragment.class);
        View v = detail.getView();
        assertEquals("Meeting a friend", text(v, R.id.tv_heading));
        // The first conversation has no left arrow.
        assertEquals(View.GONE, seen(v, R.id.left_arrow));
        RecyclerView sentences = list(detail, R.id.greetings_recyclerview);
        assertEquals(3, sentences.getAdapter().getItemCount());
        assertEquals("Hello", text(row(sentences, 0), R.id.tv_greeting_options));
        assertEquals("\u0647\u0644\u0627", text(row(sentences, 0), R.id.tv_arabic_txt));

        // spinner while preparing; a tap on the playing row pauses, the next resumes; completion resets
        media("https://media.app-host.example/admin/how%20are%20you.mp3", 1000, 200);
        View r = row(sentences, 1);
        // Preparing takes 200 ms. Until then the speaker is INVISIBLE and the row's spinner shows.
        tap(r.findViewById(R.id.img_speaker_greetings));
        assertEquals(View.INVISIBLE, seen(r, R.id.img_speaker_greetings));
        assertEquals(View.VISIBLE, seen(r, R.id.pb_speaker_greetings));
        idleFor(200);
        assertEquals(View.VISIBLE, seen(r, R.id.img_speaker_greetings));
        assertEquals(View.GONE, seen(r, R.id.pb_speaker_greetings));
        // A tap while playing pauses and shows the speaker icon. The next tap resumes with the
        // pause icon, and 1000 ms later completion resets it to speaker.
        tap(r.findViewById(R.id.img_speaker_greetings));
        assertEquals(R.drawable.speaker, icon(r, R.id.img_speaker_greetings));
        tap(r.findViewById(R.id.img_speaker_greetings));
        assertEquals(R.drawable.ic_pause_black_24dp, icon(r, R.id.img_speaker_greetings));
        idleFor(1000);
        assertEquals(R.drawable.speaker, icon(r, R.id.img_speaker_greetings));

        // Right moves to the second and last conversation. It has 2 sentences, no right arrow and
        // a left arrow.
        tap(v.findViewById(R.id.right_arrow));
        assertEquals("Saying goodbye", text(v, R.id.tv_heading));
        assertEquals(View.GONE, seen(v, R.id.right_arrow));
        assertEquals(View.VISIBLE, seen(v, R.id.left_arrow));
        sentences = list(detail, R.id.greetings_recyclerview);
        assertEquals(2, sentences.getAdapter().getItemCount());
        assertEquals("Goodbye", text(row(sentences, 0), R.id.tv_greeting_options));

        // after an arrow, the reset loops must work on the conversation shown (setAdapter keeps the field)
        media("https://media.app-host.example/admin/goodbye.mp3", 1000, 0);
        media("https://media.app-host.example/admin/god%20keep%20you.mp3", 1000, 0);
        // Starting row 0 and then row 1 leaves row 0's Sentence marked selected. The left arrow
        // must then clear every mark in the conversation it leaves.
        tap(row(sentences, 0).findViewById(R.id.img_speaker_greetings));
        tap(row(sentences, 1).findViewById(R.id.img_speaker_greetings));
        // These are the same Sentence objects the adapter marks, read from the detail's arguments
        // at index 1, the conversation now shown.
        ArrayList<Sentence> goodbye = ((ArrayList<ConversationLevel>) detail.getArguments()
                .getSerializable("conversationLevelAttributes")).get(1).getSentences();
        assertTrue("AudioItemAdapter marks the row it leaves", goodbye.get(0).isSelected());
        tap(v.findViewById(R.id.left_arrow));
        assertEquals("Meeting a friend", text(v, R.id.tv_heading));
        assertEquals(View.GONE, seen(v, R.id.left_arrow));
        for (Sentence s : goodbye) {
            assertFalse(s.getSentenceEngText(), s.isSelected());
        }
    }

    @Test
    public void conversationSentenceSurvivesItsRowRecycledAndAPause() {
        // Built with a controller so the test can pause and resume the activity later.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(guestTapped()).getNextStartedActivity()).setup();
        HomeActivity home = controller.get();
        Host.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame) != null);
        tap(home.findViewById(R.id.image_conversation));
        tap(row(list(shown(home, ConversationFragment.class), R.id.conversation_recyclerview), 0));
        tap(row(list(shown(home, ConversationLevelOneFragment.class), R.id.recyclerView_level_one_option), 0));
        ConversationLevelDetailFragment detail = shown(home, ConversationLevelDetailFragment.class);
        String admin = "https://media.app-host.example/admin/";

        // the playing row scrolls off and is recycled before the clip ends
        media(admin + "hello.mp3", 1000, 0);
        RecyclerView sentences = list(detail, R.id.greetings_recyclerview);
        tap(row(sentences, 0).findViewById(R.id.img_speaker_greetings));
        // In a window 1 pixel high scrolled to the end, position 0 has no holder; its row went to
        // the pool while the clip played.
        scrollToEnd(sentences, 1);
        assertNull(sentences.findViewHolderForAdapterPosition(0));
        // The clip completes while its row is detached. On the way back the rebound row must show
        // the speaker icon, not pause.
        idleFor(1000);
        sentences.scrollBy(0, -10000);
        sentences = list(detail, R.id.greetings_recyclerview);
        assertEquals(R.drawable.speaker, icon(row(sentences, 0), R.id.img_speaker_greetings));

        // after a pause, a tap on the row that played loads its clip again
        media(admin + "how%20are%20you.mp3", 1000, 200);
        View r = row(sentences, 1);
        // The clip is prepared after 200 ms. After pause and resume, the next tap on the same row
        // must prepare again, which shows the spinner.
        tap(r.findViewById(R.id.img_speaker_greetings));
        idleFor(200);
        controller.pause().resume();
        tap(r.findViewById(R.id.img_speaker_greetings));
        assertEquals(View.VISIBLE, seen(r, R.id.pb_speaker_greetings));
    }

    @Test
    public void subscriberSeesLockedConversationsLocked() {
        // The store owns a purchase of SubscriptionId before login. The app's check is done once
        // subs_done is true in the default preferences.
        TestStore.own(TestStore.purchase("GPA.2468", BillingManagementDollop.SubscriptionId));
        try {
            HomeActivity home = loggedIn();
            Host.idleUntil(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                    .getBoolean("subs_done", false));
            tap(home.findViewById(R.id.image_conversation));
            tap(row(list(shown(home, ConversationFragment.class), R.id.conversation_recyclerview), 1));
            RecyclerView conversations = list(shown(home, ConversationLevelOneFragment.class), R.id.recyclerView_level_one_option);
            assertEquals("Buying bread", text(row(conversations, 0), R.id.tv_level1_options)); // lockStatus 0
            // Even for this subscriber, the row shows the closed lock and hides the open one.
            assertEquals(View.VISIBLE, seen(row(conversations, 0), R.id.img_lock_close));
            assertEquals(View.GONE, seen(row(conversations, 0), R.id.img_lock_open));
        } finally {
            // TestStore keeps its purchases in static state, so it is cleared in finally to keep
            // them out of later tests.
            TestStore.clear();
        }
    }

    @Test
    public void worldRankShowsRankersWithPointsAgainAfterScrollingPastThoseWithout() {
        // Ten users are created; the first six get 5 points each and the last four get none.
        for (int i = 0; i < 10; i++) {
            String userId = Host.signUp(server, "Ranker " + i, "ranker" + i + "@test.kw", "secret1", "KW", "Kuwait");
            if (i < 6) {
                Host.post(server, "gameSubmit", "userId", userId, "lessonId", "1", "gameId", "101", "status", "1");
            }
        }
        HomeActivity home = Host.home("ranker0@test.kw", "secret1");
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_statistics);
        Host.idleUntil(() -> home.findViewById(R.id.viewPager) != null
                && ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment world = home.getSupportFragmentManager().findFragmentById(R.id.frame).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        // six rankers with points, then four hidden without: back at the top, recycled rows are bound again
        RecyclerView rankers = world.getView().findViewById(R.id.recycler_view);
        // In a 100 pixel window, most rows pass through the pool on the way to the end, and the
        // four rows without points are bound there. Scrolling back rebinds the first six from
        // recycled holders.
        scrollToEnd(rankers, 100);
        rankers.scrollBy(0, -10000);
        rankers = list(world, R.id.recycler_view);
        // All ten rankers stay in the adapter, including those hidden for having no points.
        assertEquals(10, rankers.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            // Each of the six rankers with points must be visible again, even when its recycled
            // holder last showed a hidden row.
            assertEquals("row " + i, View.VISIBLE, seen(row(rankers, i), R.id.rl_contanier));
        }
    }

    @Test
    public void conversationTileWithListsStillEmptyShowsNoLevels() throws Exception {
        LoginActivity login = guestTapped();
        // the first load never answers with content (nothing listens here), so the lists stay empty
        int deadPort;
        // Binding port 0 takes a free port. Closing the socket leaves that port with nothing
        // listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        System.setProperty("api.url", "http://127.0.0.1:" + deadPort + "/");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Home's first load fails with this toast and puts no fragment in the frame.
        Host.idleUntil(() -> ShadowToast.showedToast("check failed"));
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.frame));

        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
        shown(home, HomeFragment.class);
        tap(home.findViewById(R.id.image_conversation));
        RecyclerView levels = list(shown(home, ConversationFragment.class), R.id.conversation_recyclerview);
        assertEquals(0, levels.getAdapter().getItemCount());
        assertEquals(0, levels.getChildCount());
    }
}
