/*
 * Runs the app's main screen: battery and RAM readouts, an auto-boost switch, an FPS monitor
 * switch and grids of installed games. onCreate finds the views, restores the stored auto-boost
 * flag and brings AutoBoostService in line with it, forces the FPS monitor off, starts a RAM
 * polling thread, registers the battery receivers, requests a rewarded ad and launches
 * DetectGames. DetectGames records newly installed packages through MySqLiteHelperBeta in the
 * background and then fills the grids; a layout listener loads the non-system apps list each time
 * its panel becomes visible. The rewarded ad's reward arrives in onRewarded, which switches the
 * FPS monitor on. onStart and onStop resume and pause the animations and the polling thread, and
 * onDestroy unregisters the receivers.
 */
package com.talbedor.game.pubg.booster;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidsx.rateme.OnRatingListener;
import com.androidsx.rateme.RateMeDialog;
import com.androidsx.rateme.RateMeDialogTimer;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.navigation.NavigationView;
import com.skyfishjy.library.RippleBackground;
import com.talbedor.game.pubg.booster.adapters.AppsAdapter;
import com.talbedor.game.pubg.booster.adapters.NoSystemAppsAdapter;
import com.talbedor.game.pubg.booster.adapters.PubgAppsAdapter;
import com.talbedor.game.pubg.booster.broadcasts.InfoReceiver;
import com.talbedor.game.pubg.booster.models.App;
import com.talbedor.game.pubg.booster.tinydancer.TinyDancer;
import com.talbedor.game.pubg.booster.utils.GbUtils;
import com.talbedor.game.pubg.booster.utils.MySqLiteHelperBeta;
import com.yangp.ypwaveview.YPWaveView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.content.Intent.ACTION_BATTERY_CHANGED;
import static android.content.pm.ApplicationInfo.FLAG_IS_GAME;
import static com.talbedor.game.pubg.booster.utils.GbUtils.enableOverlayPermissions;
import static com.talbedor.game.pubg.booster.utils.GbUtils.isMyServiceRunning;
import static com.talbedor.game.pubg.booster.utils.GbUtils.setAutoBoosted;

/**
 * Acts both as the navigation drawer's item listener and as the rewarded video ad listener, so
 * drawer taps and ad callbacks all land on this instance.
 */
@SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, RewardedVideoAdListener {


    // Looked up in onCreate; the battery fields are written by broadcastReceiver, and ramPercent
    // by the polling thread through runOnUiThread.
    public TextView temperatureValue, levelValue, healthValue, ramPercent;
    // Handles the custom "batteryValue" action registered in onCreate; the readings arrive as
    // string extras and are formatted here, e.g. temp_value "36" shows as "36° C" and level_value
    // "80" as "80%". An intent without extras changes nothing.
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String temp = extras.getString("temp_value") + Character.toString('\u00B0') + " C";
                String level = extras.getString("level_value") + "%";
                String health = extras.getString("health_value");
                temperatureValue.setText(temp);
                levelValue.setText(level);
                healthValue.setText(health);
            }
        }
    };
    private SwitchCompat autoBoostSwitch;
    private RippleBackground boostBtnAnimation;
    private ImageView boostIcon;
    private KenBurnsView bgAnimation;
    // Created in onCreate and started there once the views it writes to exist; onStop only flags
    // it to stop.
    private updateRamValueThread updateRamValueThread;
    public YPWaveView ramPercentAnimation;
    // Set by the first back press and cleared by a delayed task 2000 ms later; a second press
    // while it is true leaves the activity.
    public boolean doubleBackToExitPressedOnce = false;
    // Set in onRewarded just before the reward turns the FPS switch on.
    public boolean isComingFromadReward = false;
    // Assigned this activity in onCreate; the inner tasks, listeners and dialogs read it, so none
    // of them may be built before onCreate runs.
    public Context context;
    // Registered for ACTION_BATTERY_CHANGED in onCreate and unregistered in onDestroy.
    private InfoReceiver myBatInfoReceiver = new InfoReceiver();
    public SwitchCompat fpsSwitch;
    // Obtained in onCreate and given a new load request each time an ad closes, so the next show
    // in premiumFeature has a fresh request behind it.
    public RewardedVideoAd mRewardedVideoAd;
    // Becomes true in onRewardedVideoAdFailedToLoad; nothing in this class sets it back to false.
    public boolean videoAdFailedtoLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme must be applied before super.onCreate and setContentView, since the views
        // inflated afterwards take their styling from it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;


        // Starts the ads SDK before the rewarded video instance is requested further down in this
        // method.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");


        //View Initialization
        {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            // The toggle links the toolbar's navigation icon to the drawer; syncState sets the
            // icon to match whether the drawer is open.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // Only constructed here; it is started in the Checks block, after ramPercent and
            // ramPercentAnimation, which it updates, have been found.
            updateRamValueThread = new updateRamValueThread();

        }


        //UI Views Initialization
        {
            temperatureValue = findViewById(R.id.txtDeviceValue);
            levelValue = findViewById(R.id.txtBatteryLevelValue);
            healthValue = findViewById(R.id.txtBatteryHealthValue);
            ramPercent = findViewById(R.id.txtRamPercent);

            boostBtnAnimation = findViewById(R.id.content);
            boostIcon = findViewById(R.id.startBoostingIcon);
            ramPercentAnimation = findViewById(R.id.waveLoadingView2);

            autoBoostSwitch = findViewById(R.id.autoBoostSwitch);
            fpsSwitch = findViewById(R.id.fpsSwitch);
            bgAnimation = findViewById(R.id.animatedImageview);
        }

        //Initialize Variables
        {
            // The stored flag is restored before the change listener is attached below, so this
            // setChecked fires no listener and initializeAutoBoost does the service syncing
            // instead.
            autoBoostSwitch.setChecked(GbUtils.getAutoBoosted(this));
            initializeAutoBoost();
            // Runs before the FPS listener exists, so unchecking the switch here does not reach
            // stopFpsService; initializeFpsSwitch stops the service itself.
            initializeFpsSwitch();
        }

        //Checks
        {

            updateRamValueThread.start();

            autoBoostSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Turning off always stops the service and stores false; turning on starts it
                    // and stores true only when it is not already running, so a running service is
                    // not started twice.
                    if (!isChecked) {
                        stopService();
                        setAutoBoosted(false, MainActivity.this);
                    } else {
                        if (!isMyServiceRunning(AutoBoostService.class, context)) {
                            startService();
                            setAutoBoosted(true, MainActivity.this);
                        }
                    }
                }
            });

            fpsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        stopFpsService();
                    } else {
                        //To show drawing over apps popup
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                            enableOverlayPermissions(context);
                            fpsSwitch.setChecked(false);
                        } else startFpsService();
                    }
                }
            });

            boostIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens BoostActivity with a fixed string under the "key" extra.
                    Intent boostactivity = new Intent(MainActivity.this, BoostActivity.class);
                    boostactivity.putExtra("key", "Test");
                    startActivity(boostactivity);
                }
            });

        }

        //Batter info listeners
        {

            // ACTION_BATTERY_CHANGED is a sticky broadcast, so myBatInfoReceiver gets the current
            // battery state at once, not only at the next change.
            registerReceiver(myBatInfoReceiver, new IntentFilter(ACTION_BATTERY_CHANGED));
            // Both receivers stay registered until onDestroy, so battery values keep arriving
            // while the activity is stopped.
            registerReceiver(broadcastReceiver, new IntentFilter("batteryValue"));
        }


//        Rewarded video ad initialization
        {
            // The listener is set before loadRewardedVideoAd so that the load result reaches this
            // activity's callbacks.
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mRewardedVideoAd.setRewardedVideoAdListener(this);
            loadRewardedVideoAd();
        }

        // Runs once per onCreate; its onPostExecute fills the games grids when the scan ends.
        new DetectGames().execute();


    }

    // ContextCompat calls startForegroundService on Android 8.0 and later and startService before
    // that; on the newer path the service has to call startForeground soon after it starts.
    public void startService() {
        ContextCompat.startForegroundService(this, new Intent(this, AutoBoostService.class));
    }

    public void stopService() {
        // Stopping a service that is not running does nothing, so callers need not check first.
        stopService(new Intent(this, AutoBoostService.class));

    }

    public void startFpsService() {
        ContextCompat.startForegroundService(this, new Intent(this, FpsService.class));

    }

    public void stopFpsService() {
        stopService(new Intent(this, FpsService.class));
        // Besides stopping FpsService it calls TinyDancer.hide for this activity, so both are
        // turned off together on every stop.
        TinyDancer.hide(this);
    }

    // One of three info dialogs with the same shape: a title, a text and a confirm button that
    // only dismisses it. The View parameter gives it the signature of a view click handler.
    public void boostGamesInfo(View view) {
        new SweetAlertDialog(context)
                .setTitleText("Boost Games")
                .setContentText("Start Your Games from Here to play them smoother!")
                .setConfirmText("Got it!")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();

                    }
                }).show();
    }

    public void autoBoostInfo(View view) {
        new SweetAlertDialog(context)
                .setTitleText("What is Fire Booster?")
                .setContentText("Automatically boost your games, Even if you don't start them from the App!")
                .setConfirmText("Got it!")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();

                    }
                }).show();
    }

    public void fpsMonitorInfo(View view) {
        new SweetAlertDialog(context)
                .setTitleText("FPS Monitor?")
                .setContentText("Measure your device's performance, by showing the actual FPS \n  -  Move it anywhere on screen! - Tap twice to hide it!")
                .setConfirmText("Got it!")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();

                    }
                }).show();
    }

    // Unchecks the FPS switch first, which through its listener stops any running FPS service,
    // then offers the rewarded ad; the switch comes back on only later, in onRewarded.
    public void premiumFeature() {
        fpsSwitch.setChecked(false);
        new SweetAlertDialog(context)
                .setTitleText("Premium Feature")
                .setContentText("This is a premium feature")
                .setConfirmText("unlock for free")

                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // If the user earns the reward, it arrives in onRewarded, which turns the
                        // switch back on.
                        mRewardedVideoAd.show();
                        sDialog.dismissWithAnimation();

                    }
                }).show();
    }

    // Makes the running state of AutoBoostService match the switch: checked and stopped starts it,
    // unchecked and running stops it, and the other two cases change nothing. The stored flag is
    // rewritten only when the service state changes.
    public void initializeAutoBoost() {
        if (autoBoostSwitch.isChecked()) {
            if (!isMyServiceRunning(AutoBoostService.class, context)) {
                startService();
                setAutoBoosted(true, this);
            }
        } else if (!autoBoostSwitch.isChecked() && isMyServiceRunning(AutoBoostService.class, context)) {
            stopService();
            setAutoBoosted(false, this);
        }
    }

    // Every onCreate ends with the FPS monitor off, whatever state the switch or service had;
    // turning it on again goes through the switch listener or the ad reward.
    public void initializeFpsSwitch() {
        if (fpsSwitch.isChecked()) {
            fpsSwitch.setChecked(false);
        }
        if (isMyServiceRunning(FpsService.class, this)) {
            stopFpsService();
        }
    }


    private void showRatingDialog(Context context) {
        // Builds the rating dialog with the app's colors, icon, a share button and feedback by
        // email, then shows it through the platform fragment manager.
        RateMeDialog.Builder rateMeDialogBuilder = new RateMeDialog.Builder(getPackageName(), "Fire Booster").
                setHeaderBackgroundColor(getResources().getColor(R.color.dialog_primary)).
                setBodyBackgroundColor(getResources().getColor(R.color.dialog_primary_light)).
                setBodyTextColor(getResources().getColor(R.color.dialog_text_foreground)).
                enableFeedbackByEmail("feedback@mail.example").
                showAppIcon(R.mipmap.ic_launcher).
                setShowShareButton(true).
                setRateButtonBackgroundColor(getResources().getColor(R.color.dialog_primary)).
                setRateButtonPressedBackgroundColor(getResources().getColor(R.color.dialog_primary_dark)).
                setOnRatingListener(new MyOnRatingListener() {
                    @Override
                    public void onRating(OnRatingListener.RatingAction action, float rating) {
                        super.onRating(action, rating);
                        // Ratings above 3 get the store prompt: a 4 or 5 shows the first toast, a
                        // 3 or below the second.
                        if (rating > 3)
                            Toast.makeText(MainActivity.this, "Thank You For The Rating. Please Rate Our App On Play Store", Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(MainActivity.this, "Thank You For Your Feedback. We Will Improve Our App In Next Update", Toast.LENGTH_LONG).show();
                    }
                });
        RateMeDialog dialog = rateMeDialogBuilder.build();
        dialog.show(getFragmentManager(), "custom-dialog");
    }




/*
* Activity lifecycle methods
* */


    @Override
    public void onStart() {
        super.onStart();
        // The animations run only while the activity is visible; onStop stops or pauses each of
        // them.
        boostBtnAnimation.startRippleAnimation();
        ramPercentAnimation.startAnimation();
        bgAnimation.resume();
        // A Thread can be started only once. After shutdown, or once the loop has ended, onStart
        // needs a new instance; a shut-down thread still sleeping exits at its next check.
        if (updateRamValueThread.stopped || updateRamValueThread.getState() == Thread.State.TERMINATED) {
            updateRamValueThread = new updateRamValueThread();
            updateRamValueThread.start();
        }

        // Records this start with the rating timer before asking whether to prompt, with 2 and 6
        // passed as the timer's thresholds.
        RateMeDialogTimer.onStart(this);
        if (RateMeDialogTimer.shouldShowRateDialog(this, 2, 6)) {

            showRatingDialog(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        boostBtnAnimation.stopRippleAnimation();
        ramPercentAnimation.stopAnimation();
        bgAnimation.pause();
        // Only sets the flag; the thread may still be in its two-second sleep and can post one
        // more update before it sees the flag and ends.
        updateRamValueThread.shutdown();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Pairs with the two registerReceiver calls in onCreate.
        unregisterReceiver(myBatInfoReceiver);
        unregisterReceiver(broadcastReceiver);


    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only with the drawer closed does the double-press rule
        // apply.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit",
                    Toast.LENGTH_SHORT).show();
            // Example: a first press at 0 ms shows the toast; a second press at 1500 ms finishes
            // the activity, while one at 2500 ms finds the flag cleared and shows the toast again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.rate) {
            try {
                final String appPackageName = getPackageName();
                // The market: URI opens the store app; when no app handles it, the
                // ActivityNotFoundException sends the user to the store's web page instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                final String appPackageName = getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (id == R.id.share_it) {
            // A plain-text ACTION_SEND lets the system offer every app that accepts shared text.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this PUBG Booster app at: https://play.google.com/store/apps/details?id=" + getPackageName());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else if (id == R.id.contact_us) {
            startActivity(getHelpIntent());
        }

        // The drawer closes for every item, and returning true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private static Intent getHelpIntent() {
        // ACTION_SENDTO with a mailto URI limits matches to email apps, and the chooser makes the
        // user pick one instead of using a default.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mail.example", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Power PUBG GFX Support");
        return Intent.createChooser(intent, "Send email using");
    }

    // Posts the work 1000 ms later on the main thread, so the non-system apps are read from the
    // database and bound on the UI thread. It is called from the layout listener set in
    // DetectGames when the apps panel becomes visible.
    public void displayApps() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressBar progressBar = findViewById(R.id.containerProgressBar);
                RecyclerView recyclerView = findViewById(R.id.recycleViewNoSystemApps);
                ArrayList<App> apps;
                MySqLiteHelperBeta mySqLiteHelperBeta = MySqLiteHelperBeta.getInstance(context);
                apps = mySqLiteHelperBeta.getNoSystemApps(context);
                // Three columns here, against four for the games grids.
                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                recyclerView.setAdapter(new NoSystemAppsAdapter(context, apps));
                progressBar.setVisibility(View.GONE);

            }
        }, 1000);
    }

    // Loads the same list as the displayApps method, but runs the database read in doInBackground.
    // Its field initializers run when the task is constructed, so it must be created after
    // onCreate has set context and inflated the layout.
    @SuppressLint("StaticFieldLeak")
    class displayApps extends AsyncTask<Integer, Integer, String> {
        ArrayList<App> apps;
        ProgressBar progressBar;
        RecyclerView recyclerView = findViewById(R.id.recycleViewNoSystemApps);
        MySqLiteHelperBeta mySqLiteHelperBeta = MySqLiteHelperBeta.getInstance(context);

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar = findViewById(R.id.containerProgressBar);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(Integer... resource) {
            // Runs off the UI thread; the list is read only in onPostExecute, which runs on the UI
            // thread after this returns.
            apps = mySqLiteHelperBeta.getNoSystemApps(context);
            return null;
        }

        @Override
        public void onPostExecute(String value) {
            super.onPostExecute(value);
            progressBar.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.setAdapter(new NoSystemAppsAdapter(context, apps));
        }
    }

    @SuppressLint("StaticFieldLeak")
    class DetectGames extends AsyncTask<Integer, Integer, String> {
        MySqLiteHelperBeta mySqLiteHelperBeta = MySqLiteHelperBeta.getInstance(MainActivity.this);
        LinearLayout progressView;
        ProgressBar progressBar;
        TextView txtProgress;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressView = findViewById(R.id.progress_view);
            progressView.setVisibility(View.VISIBLE);
            progressBar = findViewById(R.id.progressBar);
            // Progress values are percentages, so the bar's maximum is 100.
            progressBar.setMax(100);
            txtProgress = findViewById(R.id.txt_progress);
        }

        @Override
        public String doInBackground(Integer... integer) {

            try {
                // Flags of 0 request the plain list of installed applications.
                List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);
                for (ApplicationInfo app : packages) {
                    App myApp = new App();
                    String packageName = app.packageName;
                    // Only apps not yet stored, and never this app itself
                    if (!mySqLiteHelperBeta.isAppExist(packageName) && !packageName.equals(context.getPackageName())) {
                        myApp.setPkgName(packageName);

                        // Packages already stored keep their saved flags; only new ones are
                        // classified here. System apps are never marked as games or put in boost,
                        // a non-system app goes into boost exactly when isGame accepts it, and
                        // isIgnored starts at 0 in every case.
                        if (GbUtils.isSystemApp(packageName, MainActivity.this)) {
                            myApp.setIsIgnored(0);
                            myApp.setIsGame(0);
                            myApp.setIsInBoost(0);
                            myApp.setIsSystemApp(1);
                        } else {

                            myApp.setIsIgnored(0);
                            if (isGame(packageName)) {
                                myApp.setIsGame(1);
                                myApp.setIsInBoost(1);
                                myApp.setIsSystemApp(0);
                            } else {
                                myApp.setIsGame(0);
                                myApp.setIsInBoost(0);
                                myApp.setIsSystemApp(0);
                            }
                        }
                        mySqLiteHelperBeta.addApp(myApp);
                    }
                    // Published for every package, stored or skipped, with integer division: with
                    // 50 packages, index 10 gives 20 and the last one, index 49, gives 98, so the
                    // bar never reports 100 before it is hidden.
                    int progress = (packages.indexOf(app) * 100) / packages.size();
                    publishProgress(progress);

                }
            } catch (Exception ex) {
                // Any exception ends the scan early; rows added before it stay in the database and
                // onPostExecute still runs.
                Log.d("asyncError", ex.getMessage());
            }
            return null;
        }


        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread with the value passed to publishProgress.
            txtProgress.setText("Loading Games.. " + values[0] + "%");
            progressBar.setProgress(values[0]);

        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread once the scan loop has finished or stopped on an exception.
            progressView.setVisibility(View.GONE);

            RelativeLayout relativeLayout = findViewById(R.id.content_HidingRecyclerView);
            GridLayoutManager gamesLayoutManager = new GridLayoutManager(MainActivity.this, 4);
            GridLayoutManager pubgLayoutManager = new GridLayoutManager(MainActivity.this, 4);
            RecyclerView gamesRecyclerView = findViewById(R.id.recycleViewGamesInBoost);
            RecyclerView pubgRecyclerView = findViewById(R.id.recycleViewPUBGInBoost);
            gamesRecyclerView.setLayoutManager(gamesLayoutManager);
            pubgRecyclerView.setLayoutManager(pubgLayoutManager);
            Button continueBtn = findViewById(R.id.containerOkBtn);


            // The tag holds the last seen visibility, so the layout listener can tell a change of
            // visibility apart from an ordinary layout pass.
            relativeLayout.setTag(relativeLayout.getVisibility());
            relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Global layout fires on every layout pass; displayApps runs only on the
                    // change to VISIBLE. Going from GONE to VISIBLE loads the list once, while
                    // later passes with it still visible, or the change back to GONE, only update
                    // the tag.
                    if ((int) relativeLayout.getTag() != relativeLayout.getVisibility()) { // Check
                        relativeLayout.setTag(relativeLayout.getVisibility()); // Update
                        if (relativeLayout.getVisibility() == View.VISIBLE) {
                            displayApps();

                        }
                    }
                }
            });
            // Read on the UI thread after the scan, so both lists include the rows that
            // doInBackground added.
            ArrayList<App> inBoostApps = mySqLiteHelperBeta.getInBoostApps(MainActivity.this);
            ArrayList<App> inBoostPubgApps = mySqLiteHelperBeta.getInBoostPUBGApps(MainActivity.this);


            // Both adapters get 1 as their third argument; only the games adapter is also handed
            // the hidden apps panel.
            final AppsAdapter appsAdapter = new AppsAdapter(MainActivity.this, inBoostApps, 1, relativeLayout);
            final PubgAppsAdapter pubgAppsAdapter = new PubgAppsAdapter(MainActivity.this, inBoostPubgApps, 1);


            gamesRecyclerView.setAdapter(appsAdapter);
            pubgRecyclerView.setAdapter(pubgAppsAdapter);

            continueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refills the same list object passed to appsAdapter from the database, then
                    // inserts an empty App at position 0, ahead of the stored rows, before
                    // notifying the adapter.
                    inBoostApps.clear();
                    inBoostApps.addAll(mySqLiteHelperBeta.getInBoostApps(MainActivity.this));
                    inBoostApps.add(0, new App());

                    appsAdapter.notifyDataSetChanged();
                    // Hiding the panel triggers the layout listener, which only records GONE in
                    // the tag.
                    relativeLayout.setVisibility(View.GONE);
                }
            });
        }

        /**
         * Three hard-coded package names count as games whatever their flags; any other package
         * counts only if its ApplicationInfo carries FLAG_IS_GAME.
         */
        private boolean isGame(String packageName) {
            List<String> hardCodedGames = Arrays.asList(
                    "com.tencent.iglite",
                    "com.dts.freefireth",
                    "com.gameloft.android.ANMP.GloftA9HM"
            );

            if (hardCodedGames.contains(packageName)) {
                return true;
            }

            // A lookup failure, such as a package removed during the scan, is swallowed and the
            // package is treated as not a game.
            try {
                ApplicationInfo app = getPackageManager().
                        getApplicationInfo(packageName, 0);
                if ((app.flags & FLAG_IS_GAME) == FLAG_IS_GAME) {
                    return true;
                }
            } catch (Exception ignored) {
            }
            return false;
        }
    }

    // Polls memory every two seconds and pushes the used percentage to the UI until shutdown sets
    // its flag.
    class updateRamValueThread extends Thread {

        /**
         * volatile, so the flag written by shutdown on the UI thread is seen by the loop without
         * further synchronization.
         */
        private volatile boolean stopped = false;

        public void shutdown() {
            stopped = true;
        }

        @Override
        public void run() {
            while (!stopped) {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager) MainActivity.this.getSystemService(ACTIVITY_SERVICE);
                activityManager.getMemoryInfo(mi);
                // Used share as a percentage of total: with 4096 MB total and 1024 MB available,
                // 100 - 100 * 0.25 gives 75. The cast to double keeps the division from truncating
                // to 0.
                final double usedPercent = 100 - 100 * (mi.availMem / ((double) mi.totalMem));
                // Logs the available memory in MiB by dividing the byte count by 1024 * 1024.
                Log.d("RamMonitor", "" + mi.availMem / 1048576L);
                // The int cast truncates, so 74.9 shows as 74%.
                final String percentText = (int) usedPercent + "%";

                // Views may only be changed on the main thread, so the values are handed over
                // through runOnUiThread.
                MainActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        ramPercent.setText(percentText);
                        ramPercentAnimation.setProgress((int) usedPercent);

                    }
                });

                try {
                    // An interrupt only cuts this sleep short; the loop keeps running until the
                    // stopped flag is set.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    // Each call starts a new request with the rewarded ad unit ID; the result comes back through
    // this class's listener methods.
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build());
    }


    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A rewarded ad is shown only once, so a new one is requested as soon as the current one
        // closes.
        loadRewardedVideoAd();
    }

    // setChecked(true) also fires the FPS switch listener, which runs its own overlay permission
    // check and turns the switch back off without it; the service starts only while it stays on.
    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Marks that the switch change below comes from an ad reward.
        isComingFromadReward = true;
        fpsSwitch.setChecked(true);
        if (fpsSwitch.isChecked())
            startFpsService();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // No reload is attempted here; a new request is made only when an ad closes.
        videoAdFailedtoLoad = true;

    }

    @Override
    public void onRewardedVideoCompleted() {
    }



    // Uses the same store-app-then-web fallback as the rate item, but for a fixed other package.
    public void ctaInstall(View view) {
        try {
            final String appPackageName = "com.technomative.pubg.gfx.tool";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            final String appPackageName = "com.technomative.pubg.gfx.tool";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public void ctaUseGFXTool(View view) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, which leads to the install prompt.
        Intent use = getPackageManager().getLaunchIntentForPackage("tool.pubg.gfx");
        if (use != null) {
            startActivity(use);
        } else {
            new SweetAlertDialog(context)
                    .setTitleText("Cod Booster")
                    .setContentText("Install CODM booster To Use It.")
                    .setConfirmText("Install")
                    .setCancelText("Cancel")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            Intent launch = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.technomative.pubg.gfx.tool"));
                            // NEW_DOCUMENT with MULTIPLE_TASK opens the listing in a new task on
                            // each confirm, and NO_HISTORY keeps it off the back stack once the
                            // user leaves it.
                            launch.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                            try {
                                startActivity(launch);
                            } catch (ActivityNotFoundException anfe) {
                                // Without a store app, the listing opens through its web URL
                                // instead.
                                startActivity(
                                        new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id=" +
                                                        "com.technomative.pubg.gfx.tool")));
                            }
                        }
                    })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
    }
}
