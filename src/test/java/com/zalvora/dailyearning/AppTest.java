/*
 * Drives the app end to end under Robolectric against a local Backend. Each test starts at
 * MainActivity and follows the screens it opens. It presses views or menu items, or fires ad
 * listener events by hand, then checks what the screens show and what the Backend recorded for the
 * device. Replies arrive on other threads, so checks of screen text or Backend state go through
 * waitFor, which idles the main looper between polls. setUp resets the shared Backend and fixes
 * the device id, so every test begins with a fresh device at zero balances.
 */
package com.zalvora.dailyearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.earn.moneyplant.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/* The app's jobs, each from its own start (MainActivity), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * There is one Backend for the whole run, started only by the first setUp. Its start binds
     * ports and sets JVM-wide proxy properties, so later tests reuse it rather than starting it
     * again.
     */
    static Backend backend;
    /**
     * Every expected URL in these tests carries this value as device_id, which shows the app
     * reports the ANDROID_ID written in setUp.
     */
    static final String ID = "device1";
    static final String CLICKED = "Click Success. Congratulations You Got Money";
    /**
     * This test's Device record; tests read its balances, refCode and credits directly.
     */
    Backend.Device device;

    @Before
    public void setUp() throws Exception {
        if (backend == null) {
            backend = new Backend().start();
        }
        // Clearing the devices and resetting latestVersion and brokenReply undoes anything a
        // previous test changed. The device is then created anew with zero balances. Because
        // devices.size() is 0 when its code is made, it gets refCode MP1000.
        backend.devices.clear();
        backend.latestVersion = "4.0";
        backend.brokenReply = null;
        device = backend.device(ID);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ID);
    }

    /** Runs the main looper until {@code done} holds (read under the backend's lock, as it writes its store). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 1000 times with a 10 ms sleep each, about ten seconds, before failing.
        for (int i = 0; i < 1000; i++) {
            synchronized (backend) {
                if (done.getAsBoolean()) {
                    return;
                }
            }
            // Idling lets replies that the app posted back to the main thread update the views
            // before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        fail("timed out");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The next screen that {@code from} started: checks its class and starts it. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Taking the intent removes it from the shadow's queue, so a second call sees the next
        // one. If nothing was started, the null intent fails at getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with the captured intent, so the new screen reads
        // the extras the app actually sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void clickPositive(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the button posted, such as starting the store intent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextIntent(Activity from) {
        // Also consumes the intent; it returns null when nothing more was started.
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Starts the app as a user would. MainActivity must finish at once and hand over to Home, and
     * Home must neither start anything nor finish. The method returns only once remainingtxt is
     * filled, which is the sign that Home's first balance reply has arrived.
     */
    Home start() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Home home = next(main, Home.class);
        assertNull(nextIntent(home));
        assertFalse(home.isFinishing());
        waitFor(() -> !text(home, R.id.remainingtxt).isEmpty());
        return home;
    }

    @Test
    public void startRegistersLoadsDataAndHandsOverToHome() throws Exception {
        Home home = start();
        // The referral code arrives asynchronously. Waiting until config.getData for ref_code
        // matches the Backend shows that getUserRefCode.php was asked and its answer kept.
        waitFor(() -> device.refCode.equals(config.getData(home, "ref_code")));
        // In the Backend, only insertDeviceId.php sets version, so this proves the start
        // registered the device with version 4.0.
        assertEquals("4.0", device.version);
        assertEquals("0", config.getData(home, "userdata"));
        assertEquals("0", text(home, R.id.moneytext));
        // The expected URL keeps the double slash after api exactly, so any change in how the
        // notifications URL is joined fails here.
        assertEquals("https://earnings.example/apps/api//notifications.php?device_id=" + ID + "&version=4.0",
                shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(shadowOf(home).getOptionsMenu().findItem(R.id.updateprofile).isVisible());
    }

    @Test
    public void homeShowsRemainingBelowAndEligibleFromRedeemThreshold() throws Exception {
        Home home = start();
        // With a primary balance of 0, the text shows 100.0 remaining. Together with 0.5 remaining
        // at 99.5 and eligibility at 100, this pins the redeem threshold at 100.
        assertEquals("+ ₹ 100.0 MORE to REDEEM", text(home, R.id.remainingtxt));
        device.primary = new BigDecimal("99.5");
        shadowOf(home).clickMenuItem(R.id.refresh);
        waitFor(() -> text(home, R.id.moneytext).equals("99.5"));
        // Here isLoaded is false only if the ad was never loaded or was shown afterwards.
        assertFalse(home.mInterstitialAd1.isLoaded());
        assertEquals("+ ₹ 0.5 MORE to REDEEM", text(home, R.id.remainingtxt));
        // A balance of 99.5 of 100 must give progress 99, not 100, so the fraction is cut off
        // rather than rounded.
        assertEquals(99, ((ProgressBar) home.findViewById(R.id.progressBar)).getProgress());
        device.primary = new BigDecimal("100");
        shadowOf(home).clickMenuItem(R.id.refresh);
        waitFor(() -> text(home, R.id.remainingtxt).equals("Congraulations !! Eligible for REDEEM"));
        assertEquals(100, ((ProgressBar) home.findViewById(R.id.progressBar)).getProgress());
        // brokenReply makes every page answer with that body. The balance text then shows the body
        // verbatim, while remainingtxt keeps its last value because a non-numeric reply does not
        // change it.
        backend.brokenReply = "Database error";
        shadowOf(home).clickMenuItem(R.id.refresh);
        waitFor(() -> text(home, R.id.moneytext).equals("Database error"));
        assertEquals("Congraulations !! Eligible for REDEEM", text(home, R.id.remainingtxt));
    }

    /**
     * Gives about 300 ms of looper idling, so anything that would appear has the chance to; tests
     * use it to check that something did not happen.
     */
    static void idleBriefly() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static long updateDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count();
    }

    @Test
    public void updateDialogOnlyForNewerVersionAndOpensStore() throws Exception {
        Home home = start();
        idleBriefly();
        // Backend's latestVersion 4.0 equals the app's 4.0, so compareVersions returns 0 and no
        // dialog appears.
        assertEquals(0, updateDialogs());
        // With 4.1 against 4.0, compareVersions finds 4 equal to 4, then 1 above 0, and returns a
        // positive result. checkUpdate.php therefore answers with the update message.
        backend.latestVersion = "4.1";
        shadowOf(home).clickMenuItem(R.id.refresh);
        waitFor(() -> updateDialogs() == 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("update"));
        clickPositive(dialog);
        // The positive button opens the store entry for package com.earn.moneyplant.
        assertEquals("market://details?id=com.earn.moneyplant", nextIntent(home).getDataString());
        // A fresh start checks again and shows a second dialog. After idling, the count must still
        // be exactly 2, so each start makes a single check.
        start();
        waitFor(() -> updateDialogs() >= 2);
        idleBriefly();
        assertEquals(2, updateDialogs());
    }

    @Test
    public void bannerTapCreditsPrimaryAndRefreshShowsIt() throws Exception {
        Home home = start();
        // The banner button on Home reveals the tv view and a hint toast. The credit comes only
        // when the test fires onAdLeftApplication by hand on adView2's listener.
        home.findViewById(R.id.banner).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv).getVisibility());
        assertEquals("CLICK ON BANNER BELOW", ShadowToast.getTextOfLatestToast());
        ((AdView) home.findViewById(R.id.adView2)).getAdListener().onAdLeftApplication();
        assertEquals(CLICKED, ShadowToast.getTextOfLatestToast());
        // PRIMARY_RATES gives BANNER 0.5, so one click takes primary from 0 to 0.5. compareTo
        // ignores scale, so it matches 0.5 however that value is written.
        waitFor(() -> device.primary.compareTo(new BigDecimal("0.5")) == 0);
        shadowOf(home).clickMenuItem(R.id.refresh);
        // Refresh reads getUserData.php, whose amount strips trailing zeros, so the screen shows
        // 0.5.
        waitFor(() -> text(home, R.id.moneytext).equals("0.5"));
    }

    @Test
    public void fullScreenShowsOnButtonAndBackAndCreditsItsTap() throws Exception {
        Home home = start();
        home.findViewById(R.id.fullscreenad).performClick();
        // InterstitialAd here clears loaded only in show, so false right after the button proves
        // that Home showed the ad once it had loaded.
        assertFalse(home.mInterstitialAd.isLoaded());
        home.mInterstitialAd.getAdListener().onAdLeftApplication();
        waitFor(() -> device.primary.compareTo(BigDecimal.ONE) == 0);
        // credits holds one entry per addclicks request, so exactly one FULLSCREEN credit of 1 was
        // made.
        assertEquals("[primary FULLSCREEN +1]", device.credits.toString());
        Home again = start();
        // Back on a new Home must leave its interstitial not loaded and finish the screen.
        again.onBackPressed();
        assertFalse(again.mInterstitialAd.isLoaded());
        assertTrue(again.isFinishing());
    }

    @Test
    public void videoShowsOnceLoadedAndCreditsItsTap() throws Exception {
        Home home = start();
        home.findViewById(R.id.video).performClick();
        assertEquals("CLICK TO GET MONEY after watching the video", ShadowToast.getTextOfLatestToast());
        // After reset, a second tap on video must show no toast at all.
        ShadowToast.reset();
        home.findViewById(R.id.video).performClick();
        assertEquals(0, ShadowToast.shownToastCount());
        // MobileAds returns one shared RewardedVideoAd, so its listener is whichever screen
        // registered last, here Home.
        RewardedVideoAdListener listener = MobileAds.getRewardedVideoAdInstance(home).getRewardedVideoAdListener();
        listener.onRewardedVideoStarted();
        assertEquals("Click INSTALL BUTTON After Watching the video", ShadowToast.getTextOfLatestToast());
        listener.onRewarded(null);
        assertEquals("Click ON THE SCREEN/INSTALL BUTTON", ShadowToast.getTextOfLatestToast());
        listener.onRewardedVideoAdLeftApplication();
        // PRIMARY_RATES gives VIDEO 2, so primary goes from 0 to 2.
        waitFor(() -> device.primary.compareTo(new BigDecimal("2")) == 0);
        // The test expects the loaded callback to lead Home to show the new balance of 2.
        listener.onRewardedVideoAdLoaded();
        waitFor(() -> text(home, R.id.moneytext).equals("2"));
    }

    @Test
    public void pagesOpenLivePagesWithTheirTitleAndPage() throws Exception {
        Home home = start();
        // Each row holds a view or menu id, the expected title and the expected page name. Each
        // must open LivePages with that title and with BASE_URL, the page and ?device_id= as its
        // URL.
        Object[][] buttons = {{R.id.contact, "CONTACT US", "contactus.php"}, {R.id.howto, "HOW TO EARN", "howtoearn.php"},
                {R.id.mobilerecharge, "MOBILE RECHARGE", "recharge.php"}, {R.id.banktransfer, "BANK TRANSFER", "banktransfer.php"}};
        Object[][] menu = {{R.id.aboutapp, "About App", "info.php"}, {R.id.myearnings, "MY EARNINGS", "myearnings.php"},
                {R.id.myredeems, "MY REDEEMS", "myredeems.php"}, {R.id.howtoearnmenu, "HOW TO EARN", "howtoearn.php"}};
        for (Object[][] items : new Object[][][]{buttons, menu}) {
            for (Object[] item : items) {
                // The check compares array identity to choose between a view click and a menu
                // click for the row.
                if (items == buttons) {
                    home.findViewById((Integer) item[0]).performClick();
                } else {
                    shadowOf(home).clickMenuItem((Integer) item[0]);
                }
                LivePages page = next(home, LivePages.class);
                assertEquals(item[1], page.getSupportActionBar().getTitle());
                assertEquals(config.BASE_URL + item[2] + "?device_id=" + ID,
                        shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
            }
        }
    }

    @Test
    public void addReferralOpensReferPage() throws Exception {
        Home home = start();
        shadowOf(home).clickMenuItem(R.id.addref);
        // AddRefer adds nothing to LivePages, so this passes only if Home's intent carries the
        // title REFER A FRIEND and the url refer.php.
        AddRefer page = next(home, AddRefer.class);
        assertEquals("REFER A FRIEND", page.getSupportActionBar().getTitle());
        assertEquals(config.BASE_URL + "refer.php?device_id=" + ID,
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Expects the next intent to be a chooser and returns EXTRA_TEXT from the intent it wraps.
     */
    static String sharedText(Activity from) {
        Intent chooser = nextIntent(from);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void referAFriendShowsAndSharesTheReferralCode() throws Exception {
        Home home = start();
        waitFor(() -> device.refCode.equals(config.getData(home, "ref_code")));
        shadowOf(home).clickMenuItem(R.id.refer);
        ReferAFriend refer = next(home, ReferAFriend.class);
        // For the fresh device the code is shown with one trailing space, as in "MP1000 ".
        assertEquals(device.refCode + " ", text(refer, R.id.refcodetxt));
        refer.findViewById(R.id.referbtn).performClick();
        assertTrue(sharedText(refer).contains("USE CODE " + device.refCode + " TO GET RS 15"));
    }

    @Test
    public void shareAppOpensChooserWithShareText() throws Exception {
        Home home = start();
        shadowOf(home).clickMenuItem(R.id.shareapp);
        assertTrue(sharedText(home).startsWith("EARN DAILY CASH . DOWNLOAD THIS SIMPLE APP FROM PLAYSTORE"));
    }

    @Test
    public void updateProfileSendsNameAndMobileAndReturnsHome() throws Exception {
        Home home = start();
        shadowOf(home).clickMenuItem(R.id.updateprofile);
        UpdateProfile profile = next(home, UpdateProfile.class);
        ((EditText) profile.findViewById(R.id.name)).setText("Asha & Ravi");
        ((EditText) profile.findViewById(R.id.mobile)).setText("+91 98765");
        profile.findViewById(R.id.updateprofilebtn).performClick();
        // Saving finishes the profile screen and starts Home again.
        assertTrue(profile.isFinishing());
        next(profile, Home.class);
        waitFor(() -> "Asha & Ravi".equals(device.name));
        assertEquals("+91 98765", device.mobile);
    }

    /**
     * Opens SecondaryHome from Home's unlimitedearnings button and returns once its first balance
     * reply has filled remainingtxt.
     */
    SecondaryHome secondary() throws InterruptedException {
        Home home = start();
        home.findViewById(R.id.unlimitedearnings).performClick();
        SecondaryHome sec = next(home, SecondaryHome.class);
        waitFor(() -> !text(sec, R.id.remainingtxt).isEmpty());
        return sec;
    }

    @Test
    public void secondaryHomeShowsBalanceAgainstItsThresholdAndRedeems() throws Exception {
        device.secondary = new BigDecimal("4.5");
        SecondaryHome sec = secondary();
        // A balance of 4.5 against a threshold of 5 gives 0.5 remaining and progress 90. This
        // screen adds the ₹ prefix and uses its own eligible text.
        assertEquals("₹ 4.5", text(sec, R.id.moneytext));
        assertEquals("+ ₹ 0.5 MORE to REDEEM", text(sec, R.id.remainingtxt));
        assertEquals(90, ((ProgressBar) sec.findViewById(R.id.progressBar)).getProgress());
        device.secondary = new BigDecimal("5");
        shadowOf(sec).clickMenuItem(R.id.refresh);
        waitFor(() -> text(sec, R.id.remainingtxt).equals("Congratulations !! Eligible for REDEEM"));
        assertEquals(100, ((ProgressBar) sec.findViewById(R.id.progressBar)).getProgress());
        // An empty reply leaves only the "₹ " prefix, and the progress stays at 100 because that
        // reply does not reset it.
        backend.brokenReply = "";
        shadowOf(sec).clickMenuItem(R.id.refresh);
        waitFor(() -> text(sec, R.id.moneytext).equals("₹ "));
        assertEquals(100, ((ProgressBar) sec.findViewById(R.id.progressBar)).getProgress());
        sec.findViewById(R.id.redeembtn).performClick();
        LivePages page = next(sec, LivePages.class);
        assertEquals("Redeem Secondary Balance", page.getSupportActionBar().getTitle());
        assertEquals(config.BASE_URL + "redeem2.php?device_id=" + ID,
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void viewBannerCreditsAfterItsWaitAndOnlyThenLetsGo() throws Exception {
        SecondaryHome sec = secondary();
        // A banner screen built and destroyed at once, then 15 seconds of idling, must open no
        // dialog.
        Robolectric.buildActivity(PrimaryBanner.class).setup().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(0, updateDialogs());
        sec.findViewById(R.id.viewbanner).performClick();
        PrimaryBanner banner = next(sec, PrimaryBanner.class);
        // Back during the wait is refused with a toast, and the screen stays open.
        banner.onBackPressed();
        assertEquals("PLZ WAIT FOR 10  SEC", ShadowToast.getTextOfLatestToast());
        assertFalse(banner.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // Once the wait has passed, SECONDARY_RATES credits VIEW at 0.05 to the fresh device.
        waitFor(() -> device.secondary.compareTo(new BigDecimal("0.05")) == 0);
        // Confirming the dialog sets msg to CONGRATULATIONS, and only then does back finish the
        // screen.
        clickPositive(ShadowDialog.getLatestDialog());
        assertEquals("CONGRATULATIONS", text(banner, R.id.msg));
        banner.onBackPressed();
        assertTrue(banner.isFinishing());
    }

    @Test
    public void clickBannerCreditsSecondaryBalance() throws Exception {
        SecondaryHome sec = secondary();
        sec.findViewById(R.id.clickbanner).performClick();
        BannerClick click = next(sec, BannerClick.class);
        ((AdView) click.findViewById(R.id.adView1)).getAdListener().onAdLeftApplication();
        assertEquals(CLICKED, ShadowToast.getTextOfLatestToast());
        // BannerClick reports through addclicks2.php, where SECONDARY_RATES gives BANNER 0.1.
        waitFor(() -> device.secondary.compareTo(new BigDecimal("0.1")) == 0);
        shadowOf(sec).clickMenuItem(R.id.refresh);
        waitFor(() -> text(sec, R.id.moneytext).equals("₹ 0.1"));
    }

    @Test
    public void fullScreenClickShowsOnLoadAndCreditsSecondaryBalance() throws Exception {
        SecondaryHome sec = secondary();
        sec.findViewById(R.id.fullscreenad).performClick();
        FullScreenClick click = next(sec, FullScreenClick.class);
        // InterstitialAd here sets loaded in loadAd and clears it only in show, so false proves
        // that onAdLoaded called show.
        assertFalse(click.mInterstitialAd.isLoaded());
        click.mInterstitialAd.getAdListener().onAdLeftApplication();
        waitFor(() -> device.secondary.compareTo(new BigDecimal("0.2")) == 0);
    }

    @Test
    public void videoAdShowsOnLoadAndCreditsSecondaryBalance() throws Exception {
        SecondaryHome sec = secondary();
        sec.findViewById(R.id.videoad).performClick();
        VideoAd video = next(sec, VideoAd.class);
        // Here loaded is cleared only by show, so false proves that onRewardedVideoAdLoaded played
        // the ad.
        assertFalse(MobileAds.getRewardedVideoAdInstance(video).isLoaded());
        MobileAds.getRewardedVideoAdInstance(video).getRewardedVideoAdListener().onRewardedVideoAdLeftApplication();
        assertEquals(CLICKED, ShadowToast.getTextOfLatestToast());
        // SECONDARY_RATES gives VIDEO 0.5.
        waitFor(() -> device.secondary.compareTo(new BigDecimal("0.5")) == 0);
    }
}
