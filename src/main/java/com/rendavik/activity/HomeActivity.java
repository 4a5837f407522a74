/*
 * Hosts the app's main screen, with a side drawer, a bottom tab bar and one fragment container,
 * R.id.frame, whose content every navigation path swaps. On creation it sets up Google sign-in and
 * starts two independent request chains: the lesson content load, which builds the first
 * HomeFragment, and the profile load, which fills the drawer header and then fetches subscription
 * status into shared preferences. The lists from the content load are kept in fields so the Home
 * tab can rebuild its fragment without a new request. Drawer choices open account, password and
 * subscription screens or run logout. Public helpers let hosted fragments hide bars, lock the
 * drawer and set the toolbar title.
 */
package com.rendavik.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.rendavik.R;
import com.rendavik.apiresponseclasses.GetProfileResponse;
import com.rendavik.apiresponseclasses.GetSubscriptionResponse;
import com.rendavik.apiresponseclasses.LearnArabicResponse;
import com.rendavik.fragments.AboutUsFragment;
import com.rendavik.fragments.ChangePasswordFragment;
import com.rendavik.fragments.HomeFragment;
import com.rendavik.fragments.LessonsFragment;
import com.rendavik.fragments.MyAccountFragment;
import com.rendavik.fragments.StatisticsFragment;
import com.rendavik.fragments.SubscriptionDetailFragment;
import com.rendavik.fragments.SubscriptionFragment;
import com.rendavik.pojo.Alphabet;
import com.rendavik.pojo.Conversation;
import com.rendavik.pojo.Vocabulary;
import com.rendavik.retrofit.ApiService;
import com.rendavik.retrofit.RetrofitClient;
import com.rendavik.service.GameSubmitApiCallingService;
import com.rendavik.util.SharedPreferenceUtil;
import com.rendavik.util.Utility;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves both the drawer menu (this class's onNavigationItemSelected) and Google API connection
 * failures, which enableAutoManage reports to this class.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,GoogleApiClient.OnConnectionFailedListener {
    public DrawerLayout drawerG;
    public String TAGC = HomeActivity.class.getName();
    public Toolbar toolbar;
    public BottomNavigationView navigation;
    public CoordinatorLayout coordinator_layout;
    Bundle bundle;
    Fragment currentFragment;
    NavigationView navigationView;
    public CircleImageView imageView;
    View view;
    MyAccountFragment fragment;
    private TextView tv_tab_alpha, tv_name, tv_email;
    private String name, email, image, userId;
    private ArrayList<Alphabet> alphabetObjects;
    private ArrayList<Conversation> conversationobjects;
    private ArrayList<Vocabulary> vocabularyObjects;
    private Menu menuBottom;
    private MenuItem navigation_home, navigation_lesson, navigation_statistics;
    private GoogleApiClient mGoogleApiClient;
    private GameSubmitApiCallingService myBindService;
    private boolean boundFlag = false;
    /**
     * Read only in onCreate from the "subs_done" default preference, so a change to that
     * preference is seen here only after the activity is created again.
     */
    boolean ret;

    /**
     * Bottom tab handler. All three fragments are built on each tap, but only the one for the
     * chosen tab is used.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Home has no "already shown" check, so tapping it again always rebuilds HomeFragment
            // and clears the back stack.
            HomeFragment homeFragment = new HomeFragment();
            LessonsFragment lessonsFragment = new LessonsFragment();
            StatisticsFragment statisticsFragment = new StatisticsFragment();
            // Read before the switch so the Lessons and Statistics cases can skip a replace when
            // that fragment is already in R.id.frame.
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame);
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    Utility.p("navigation_home", "navigation_home");
                    navigation.getMenu().getItem(0).setCheckable(true);
                    tv_tab_alpha.setText("");
                    tv_tab_alpha.setBackgroundResource(R.drawable.next_button_border);
                    // Home is rebuilt from the lists cached by apiCallingLearnArabic. If a load is
                    // still in flight they are the empty lists it made first. If no load ever ran
                    // they are null.
                    if (Utility.chkNetWorkStatus(HomeActivity.this)) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("alphabetObjects", alphabetObjects);
                        bundle.putSerializable("conversationobjects", conversationobjects);
                        bundle.putSerializable("vocabularyObjects", vocabularyObjects);

                        Log.e("alphabetObjects", "bundle =" + bundle);

                        homeFragment.setArguments(bundle);
                        setToolbarTextView("SPEAK KUWAITI", 20, ContextCompat.getColor(HomeActivity.this, R.color.black_alpha), R.drawable.next_button_border);
                        // Passing true pops the whole back stack, so Home becomes the root and
                        // back from it leaves the activity.
                        displaySelectedFragment(homeFragment, true);
                    } else
                        Utility.t(HomeActivity.this, "No network available");

                    break;
                case R.id.navigation_lesson:
                    Utility.p("navigation_lesson", "navigation_lesson");
                    // Unlike Home, Lessons and Statistics are pushed onto the back stack, so back
                    // returns to the previous screen.
                    if (!(currentFragment instanceof LessonsFragment)) {
                        Utility.p("navigation_lesson", "navigation_lesson");
                        navigation.getMenu().getItem(1).setCheckable(true);
                        setToolbarTextView("SPEAK KUWAITI", 20, ContextCompat.getColor(HomeActivity.this, R.color.black_alpha), R.drawable.next_button_border);
                        replaceFragmentWithTransition(lessonsFragment);
                    }
                    break;

                case R.id.navigation_statistics:
                    if (!(currentFragment instanceof StatisticsFragment)) {
                        Utility.p("navigation_statistics", "navigation_statistics");
                        navigation.getMenu().getItem(2).setCheckable(true);
                        setToolbarTextView("SPEAK KUWAITI", 20, ContextCompat.getColor(HomeActivity.this, R.color.black_alpha), R.drawable.next_button_border);
                        replaceFragmentWithTransition(statisticsFragment);
                    }
                    break;
            }

            // Returning true for every item lets the tab bar mark the tapped item as selected,
            // even when nothing was replaced or Home was skipped for lack of network.
            return true;
        }
    };

    /**
     * The only place boundFlag becomes true. onPause and unbindService() read it to decide whether
     * there is a binding to release.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // The cast only holds for binders from GameSubmitApiCallingService.MyBinder. Any
                // other binder throws, is printed, and leaves boundFlag false.
                GameSubmitApiCallingService.MyBinder binder = (GameSubmitApiCallingService.MyBinder) service;
                myBindService = binder.getServiceInstance();
                boundFlag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service process goes away unexpectedly, not on an explicit unbind,
            // so the flag is reset here too.
            boundFlag = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_new_activity);

        // Constructed with this activity and not kept in a field.
        new BillingManagementDollop(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ret = prefs.getBoolean("subs_done", false);


        Log.e("THis is code",String.valueOf(ret));

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build();

        // enableAutoManage ties the client to this activity's lifecycle and sends failures to
        // onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        mGoogleApiClient.connect();

        // The request is only queued here. Retrofit delivers its callback on the main thread after
        // onCreate returns, so bundle, tv_tab_alpha and the other fields set below already exist
        // when the callback uses them.
        if (Utility.chkNetWorkStatus(this))
            apiCallingLearnArabic();
        else
            Utility.t(HomeActivity.this, "No network available");

        bundle = new Bundle();
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        menuBottom = navigation.getMenu();
        navigation_home = menuBottom.findItem(R.id.navigation_home);
        navigation_lesson = menuBottom.findItem(R.id.navigation_lesson);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A second listener is added to the same drawer below. The toggle links the toolbar's
        // hamburger icon to the drawer's open state.
        drawerG = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerG, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerG.addDrawerListener(toggle);
        toggle.syncState();

        // Any slide, open or state change hides the keyboard, so a field in the current fragment
        // doesn't keep the keyboard over the drawer.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                Utility.hideKeyboard(HomeActivity.this);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Utility.hideKeyboard(HomeActivity.this);

            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                Utility.hideKeyboard(HomeActivity.this);
            }
        });

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // init() reads the header views through this field, so it must be set before init() runs.
        view = navigationView.getHeaderView(0);

        init();


        Menu menu = navigationView.getMenu();
        MenuItem menuItem = menu.findItem(R.id.nav_logout);
        MenuItem myAccount = menu.findItem(R.id.nav_my_account);

        // turn logout into login and hide my account if user is not logged in
        if (SharedPreferenceUtil.readString(HomeActivity.this, "email", "").length() == 0) {

            // The same item id still reaches the nav_logout branch, which sends a user with no
            // stored userId to LoginActivity.
            menuItem.setTitle("Login");
            menuItem.setIcon(R.drawable.ic_login);
            myAccount.setVisible(false);
        } else {
            myAccount.setVisible(true);
        }

        MenuItem changePassword = menu.findItem(R.id.nav_change_password);
        // Change password is shown only when the stored "type" is exactly "manual". An empty or
        // missing type hides it.
        if (!SharedPreferenceUtil.readString(HomeActivity.this, "type", "").equals("manual")) {

            changePassword.setVisible(false);
        }
        // When no userId is stored, the profile request still goes out with an empty string.
        userId = SharedPreferenceUtil.readString(this, "userId", "");

        if (Utility.chkNetWorkStatus(this)) {
            callGetProfileApi(userId);
        } else {
            Utility.t(HomeActivity.this, "No network available");
        }

        // Runs last, after both requests are queued and all views are found.
        Utility.setContext(this);
    }

    /**
     * Back first closes an open start drawer. Only when it is closed does back reach the fragment
     * back stack and then the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Looks up the header views in view, the drawer header, rather than in the activity layout.
     */
    private void init() {
        Utility.hideKeyboard(HomeActivity.this);
        coordinator_layout = findViewById(R.id.coordinator_layout);
        tv_tab_alpha = findViewById(R.id.tv_tab_alpha);
        imageView = (CircleImageView) view.findViewById(R.id.imageView);
        tv_email = (TextView) view.findViewById(R.id.tv_email);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        fragment = new MyAccountFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing outState drops the fragment and view state that super just saved. The activity
        // is then recreated as on a fresh start, and onCreate's content load builds a new
        // HomeFragment.
        outState.clear();
    }

    /**
     * Drawer menu handler. Each branch either starts an activity, swaps R.id.frame, or shows the
     * logout dialog. The drawer is then closed in every case.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        AboutUsFragment aboutUsFragment = new AboutUsFragment();
        MyAccountFragment myAccountFragment = new MyAccountFragment();
        ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
        SubscriptionFragment subscriptionFragment = new SubscriptionFragment();
        SubscriptionDetailFragment subscriptionDetailFragment =new SubscriptionDetailFragment();
        // Read before the branches so My account and Change password are not pushed again when
        // already showing.
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame);

        if (id == R.id.nav_about) {
            Intent intentAbout = new Intent(this, AboutUsActivity.class);
            startActivity(intentAbout);

        } else if (id == R.id.nav_my_account) {
            if (!(currentFragment instanceof MyAccountFragment)) {
                setToolbarTextView("SPEAK KUWAITI", 20, ContextCompat.getColor(HomeActivity.this, R.color.black_alpha), R.drawable.next_button_border);
                replaceFragmentWithTransition(myAccountFragment);
            }
        } else if (id == R.id.nav_change_password) {
            if (!(currentFragment instanceof ChangePasswordFragment)) {
                setToolbarTextView("SPEAK KUWAITI", 20, ContextCompat.getColor(HomeActivity.this, R.color.black_alpha), R.drawable.next_button_border);
                replaceFragmentWithTransition(changePasswordFragment);
            }

        } else if (id == R.id.nav_subcription) {

            // Checks for a stored email rather than a userId, the same test onCreate uses to
            // relabel the logout item.
            if (SharedPreferenceUtil.readString(HomeActivity.this, "email", "").length() == 0) {
                Intent login = new Intent(this, LoginActivity.class);
                startActivity(login);
                finish();
            } else {
                Utility.p("status", "SUBSCRIPTION_STATUS_status" + SharedPreferenceUtil.readString(HomeActivity.this, "subsriptionStatus", ""));
                // The choice rests on ret from "subs_done", not on the stored subsriptionStatus
                // string, which is only logged here. Only the detail screen resets the toolbar
                // title.
                if (!ret)
                    replaceFragmentWithPopBack(subscriptionFragment);
                else {
                    setToolbarTextView("SPEAK KUWAITI", 20, ContextCompat.getColor(HomeActivity.this, R.color.black_alpha), R.drawable.next_button_border);
                    replaceFragmentWithPopBack(subscriptionDetailFragment);
                }
            }
        }   else if (id == R.id.nav_logout) {
            // Re-read here because the field may hold an older value from onCreate.
            userId = SharedPreferenceUtil.readString(
                    HomeActivity.this,
                    "userId",
                    "");
            // An empty userId means the item is showing "Login", so it goes straight to
            // LoginActivity with no dialog.
            if (userId.isEmpty()) {
                Intent login = new Intent(this, LoginActivity.class);
                startActivity(login);
                finish();
            } else {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(HomeActivity.this);
                builder1.setTitle("Speak Kuwaiti");
                builder1.setMessage("Are you sure you want to logout?");
                builder1.setCancelable(false);
                builder1.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Preferences are cleared first, so LoginActivity starts with no
                                // stored userId or email.
                                SharedPreferenceUtil.clearAllSharedPreferences(HomeActivity.this);

                                // The Google sign-out result is ignored, and the code goes on to
                                // the next steps without waiting for it.
                                if (LoginActivity.googleLoginFlag) {
                                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                                        @Override
                                        public void onResult(Status status) {
                                        }
                                    });
                                }

                                // Facebook logout runs whatever the sign-in type, then finish()
                                // removes this activity so back from login does not return here.
                                LoginManager.getInstance().logOut();
                                Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                builder1.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        }

        // Closed after every choice, including ones that start another activity or only show the
        // dialog.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Each call adds one back-stack entry, so back undoes exactly this replace.
     */
    public void replaceFragmentWithTransition(Fragment fragmentClass) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, fragmentClass);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void replaceFragmentWithPopBack(Fragment fragmentClass) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // popBackStack is asynchronous but is queued before the commit below, so the top entry is
        // removed first. Repeated subscription choices then replace one another instead of piling
        // up.
        fragmentManager.popBackStack();
        fragmentTransaction.replace(R.id.frame, fragmentClass);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * The transaction is never added to the back stack. Back from the fragment shown here leaves
     * it for the activity to handle. commitAllowingStateLoss lets the async load callback commit
     * even after state has been saved. With isBack true, the whole back stack is cleared first.
     * The Home tab passes true; the first load passes false.
     */
    public void displaySelectedFragment(Fragment fragment, boolean isBack) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        if (isBack)
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        ft.replace(R.id.frame, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Loads the alphabet, conversation and vocabulary lists for userId. On status 1 it stores them
     * in the fields and shows a new HomeFragment built from them.
     */
    public void apiCallingLearnArabic() {
        userId = SharedPreferenceUtil.readString(this, "userId", "");
        Utility.p("userId", "userId =" + userId);

        Utility.showDialog(this, "Loading..");
        // The lists are reset before the request, so a Home tap during loading passes empty lists,
        // not those of an earlier load.
        alphabetObjects = new ArrayList<>();
        conversationobjects = new ArrayList<>();
        vocabularyObjects = new ArrayList<>();
        Call<LearnArabicResponse> call = null;
        ApiService service = RetrofitClient.getClient().create(ApiService.class);
        // The second argument is the fixed platform string "android".
        call = service.alphaVocaConv(userId,"android");
        call.enqueue(new Callback<LearnArabicResponse>() {
            @Override
            public void onResponse(Call<LearnArabicResponse> call, @NonNull Response<LearnArabicResponse> response) {
                // Dismissed first in both callbacks so the loading dialog from showDialog never
                // stays up whatever the outcome.
                Utility.dismissDialog();
                LearnArabicResponse learnArabicResponse = response.body();
                // A status of 1 means success. Any other value only shows the server message, and
                // the current fragment is left in place. A reply without a body (an HTTP error)
                // shows the same message as a failed request.
                if (learnArabicResponse == null) {
                    Utility.t(HomeActivity.this, "check failed");
                } else if (learnArabicResponse.getStatus() == 1) {
                    // These become the cached lists the Home tab reuses, replacing the empty ones
                    // made before the request.
                    alphabetObjects = learnArabicResponse.getAlphabetsList();
                    conversationobjects = learnArabicResponse.getConversations();
                    vocabularyObjects = learnArabicResponse.getVocabulary();
                    Fragment selectedFragment = new HomeFragment();
                    // Writes into the shared bundle field, so each later successful load
                    // overwrites the same three keys.
                    bundle.putSerializable("alphabetObjects", alphabetObjects);
                    bundle.putSerializable("conversationobjects", conversationobjects);
                    bundle.putSerializable("vocabularyObjects", vocabularyObjects);
                    selectedFragment.setArguments(bundle);
                    setToolbarTextView("SPEAK KUWAITI", 20, ContextCompat.getColor(HomeActivity.this, R.color.black_alpha), R.drawable.next_button_border);
                    displaySelectedFragment(selectedFragment, false);
                } else {
                    Utility.t(HomeActivity.this, "" + learnArabicResponse.getMessage());
                }


            }

            // A network or parse failure leaves the lists empty and the current fragment
            // unchanged.
            @Override
            public void onFailure(Call<LearnArabicResponse> call, Throwable t) {
                Utility.dismissDialog();
                Utility.t(HomeActivity.this, "check failed");
            }
        });
    }

    /**
     * Releases the binding whenever the activity leaves the foreground. Resetting the flag keeps a
     * later call from unbinding twice, which Android rejects with an exception.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (boundFlag) {
            unbindService(mConnection);
            boundFlag = false;
        }
    }

    /**
     * Same guarded unbind as onPause, for callers outside the lifecycle.
     */
    public void unbindService() {
        if (boundFlag) {
            unbindService(mConnection);
            boundFlag = false;
        }
    }

    /**
     * Fetches the profile and, on status 1, stores it and fills the drawer header. Only then does
     * it start getSubscriptionApi, so subscription status is fetched only after a successful
     * profile load.
     */
    private void callGetProfileApi(String userId) {

        Call<GetProfileResponse> call = null;
        ApiService service = RetrofitClient.getClient().create(ApiService.class);
        call = service.getProfile(userId);
        Utility.p("mediaPath", "Call.." + call.toString());

        call.enqueue(new Callback<GetProfileResponse>() {
            @Override

            public void onResponse(Call<GetProfileResponse> call, Response<GetProfileResponse> response) {

                try {
                    GetProfileResponse getProfileResponse = response.body();
                    // A missing body or a status other than 1 changes nothing: no preference,
                    // header view or subscription update.
                    if (getProfileResponse != null) {
                        Integer status = getProfileResponse.getStatus();
                        Utility.p("GetProfileResponse", "_______" + status);
                        // status is an Integer, so a null status throws here. The catch below
                        // absorbs it and nothing is written.
                        if (status == 1) {

                            SharedPreferenceUtil.writeString(HomeActivity.this, "name", getProfileResponse.getDetails().getName());
                            SharedPreferenceUtil.writeString(HomeActivity.this, "email", getProfileResponse.getDetails().getEmail());
                            SharedPreferenceUtil.writeString(HomeActivity.this, "ISOCode", getProfileResponse.getDetails().getIsoCode());
                            SharedPreferenceUtil.writeString(HomeActivity.this, "CountryName", getProfileResponse.getDetails().getCountryName());
                            String profileImage = getProfileResponse.getDetails().getProfileImage();
                            String imageUrl = getProfileResponse.getDetails().getImageUrl();
                            tv_name.setText(getProfileResponse.getDetails().getName());
                            tv_email.setText(getProfileResponse.getDetails().getEmail());


                            // The image comes from the first present source: profileImage on the
                            // fixed host, then imageUrl, then the default user drawable.
                            if (!Utility.isEmptyString(profileImage)) {
                                Picasso.get()
                                        .load("https://images.example/profile/" + getProfileResponse.getDetails().getProfileImage())
                                        .into(imageView);

                            } else {
                                if (!Utility.isEmptyString(imageUrl)) {
                                    // relative image paths are served from the app's own host
                                    if (!imageUrl.startsWith("http")) {
                                        Picasso.get()
                                                .load("https://images.example/profile/" + imageUrl)
                                                .into(imageView);
                                    } else {
                                        Picasso.get()
                                                .load(imageUrl)
                                                .into(imageView);
                                    }

                                } else {
                                    Picasso.get()
                                            .load(R.drawable.user)
                                            .into(imageView);

                                }
                            }

                            // Reached only after every write above succeeded. An exception earlier
                            // in the block skips the subscription check.
                            getSubscriptionApi();
                        }


                    }
                } catch (Exception e) {
                    // Any exception in the success path, such as null details, is printed and
                    // ignored. The header keeps whatever was set before it.
                    e.printStackTrace();
                }
            }

            // On a network failure the stored profile and the header stay as they were.
            @Override

            public void onFailure(Call<GetProfileResponse> call, Throwable t) {
                Utility.p("", "error :" + t.toString());
                Utility.t(HomeActivity.this, "Invalid");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Uses the userId field as last set by onCreate, apiCallingLearnArabic or the logout branch,
     * without re-reading preferences.
     */
    public void updateProfile() {
        // Fetching data from apis and setting it on views.
        callGetProfileApi(userId);
    }

    /**
     * Sets the flag on the window of the activity passed in, which need not be this one.
     * ShowStatusBar clears it only on this activity's window.
     */
    public void setFullscreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void ShowStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Sets title, size (in sp, the default unit of setTextSize), colour and background together.
     * Every caller in this class passes the same title, size 20, black_alpha and
     * next_button_border.
     */
    public void setToolbarTextView(String title, float textSize, int txColor, int backGnd) {
        tv_tab_alpha.setText(title);
        tv_tab_alpha.setTextSize(textSize);
        tv_tab_alpha.setTextColor(txColor);
        tv_tab_alpha.setBackgroundResource(backGnd);
    }

    /**
     * Also swaps the container background. setTBnBNVisibile shows the bars again but does not
     * restore the background.
     */
    public void setTBnBNVisibilityGone() {
        toolbar.setVisibility(View.GONE);
        coordinator_layout.setBackgroundResource(R.drawable.background_image_vocab);
        navigation.setVisibility(View.GONE);
    }

    public void setTBnBNVisibile() {
        toolbar.setVisibility(View.VISIBLE);
        navigation.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the bar's space in the layout, unlike GONE in setTBnBNVisibilityGone, and
     * also sets a white background.
     */
    public void setVisibilityBottomNavigation() {
        navigation.setVisibility(View.INVISIBLE);
        coordinator_layout.setBackgroundResource(R.color.white_color);
    }

    public void setVisibilityBottomNavigationVisible() {
        navigation.setVisibility(View.VISIBLE);

    }

    /**
     * Locking closed stops swipes from opening the drawer. Only openMyDrawer unlocks it again.
     */
    public void closeMyDrawer() {
        drawerG.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void openMyDrawer() {
        drawerG.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void homeBottomItems() {
        // mark the home tab as checked
        Utility.p("Home", "navigation_home");
        menuBottom.findItem(R.id.navigation_home).setChecked(true);
    }

    public void lessonBottomItems() {
        // mark the lesson tab as checked
        Utility.p("Home", "navigation_lesson");
        menuBottom.findItem(R.id.navigation_lesson).setChecked(true);
    }

    /**
     * Unchecks Lessons and checks Home.
     */
    public void homeBottomIconWhite() {
        Utility.p("Home", "navigation_statistics");

        menuBottom.findItem(R.id.navigation_lesson).setChecked(false);
        menuBottom.findItem(R.id.navigation_home).setChecked(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.p("onResume", "onResume");
    }

    /**
     * Left empty, so a failed Google API connection is ignored and does not reach the user.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Stores subscription state as the string "true" or "false" under "subsriptionStatus". Every
     * path below writes a value, so an earlier value never survives a finished request.
     */
    private void getSubscriptionApi() {

        String userId = SharedPreferenceUtil.readString(this, "userId", "");
        ApiService service = RetrofitClient.getClient().create(ApiService.class);
        Call<GetSubscriptionResponse> call = service.getSubscription(userId);

        call.enqueue(new Callback<GetSubscriptionResponse>() {
            @Override
            public void onResponse(Call<GetSubscriptionResponse> call, Response<GetSubscriptionResponse> response) {
                GetSubscriptionResponse getSubscriptionResponse = response.body();


                Utility.p("getSubscriptionApi","Subscription ="+getSubscriptionResponse );
                Utility.p("getSubscriptionApi","Subscription ="+getSubscriptionResponse.toString() );
                Utility.p("getSubscriptionApi","Status ="+getSubscriptionResponse.getStatus() );

                // "true" needs status 1 and a null cancel reason. Status 1 with any cancel reason
                // stores "false".
                if (getSubscriptionResponse.getStatus() == 1) {
                    Utility.p("getSubscriptionApi","Data ="+getSubscriptionResponse.getData().toString());
                    Utility.p("getSubscriptionApi","CancelReason ="+getSubscriptionResponse.getData().getCancelReason());
                    Utility.p("getSubscriptionApi","OrderId ="+getSubscriptionResponse.getData().getOrderId());
                    Utility.p("getSubscriptionApi","LinkedPurchaseToken ="+getSubscriptionResponse.getData().getLinkedPurchaseToken());

                    // a cancel reason means the subscription is no longer active
                     if (getSubscriptionResponse.getData().getCancelReason() != null){
                        SharedPreferenceUtil.writeString(HomeActivity.this, "subsriptionStatus", "false");
                    }
                    else {
                        SharedPreferenceUtil.writeString(HomeActivity.this, "subsriptionStatus", "true");
                    }
                } else {
                    // Any status other than 1 is treated as not subscribed.
                    SharedPreferenceUtil.writeString(HomeActivity.this, "subsriptionStatus", "false");
                }


            }

            // A failed request also stores "false", so being offline reads the same as having no
            // subscription.
            @Override
            public void onFailure(Call<GetSubscriptionResponse> call, Throwable t) {
                SharedPreferenceUtil.writeString(HomeActivity.this, "subsriptionStatus", "false");
            }
        });
    }
}
