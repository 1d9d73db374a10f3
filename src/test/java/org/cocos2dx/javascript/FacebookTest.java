/*
 * Checks AppActivity's Facebook login and share bridge calls against the Facebook stubs and
 * Robolectric's activity shadows. Each case makes a static call and reads the intent the activity
 * started. Where a result is needed, the case feeds one back and drains the main looper. Login
 * outcomes are judged from log entries under the evalString tag.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    private AppActivity activity;

    @Before
    public void setUp() {
        // setup() drives create, start and resume. The log is then cleared so each case reads only
        // its own evalString entries.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowLog.clear();
    }

    /**
     * Answers with the very intent the login page got, so the result goes back under
     * LoginManager's request code. Idling then runs the /me answer that GraphRequest posts to the
     * main looper, before any log is read.
     */
    private void answerLogin(int resultCode, Intent profile) {
        AppActivity.loginFacebook();
        IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOGIN, login.intent.getAction());
        shadowOf(activity).receiveResult(login.intent, resultCode, profile);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginSendsTheProfileToTheLoginPanel() {
        // A cancelled login ends in onCancel and must put nothing under the evalString tag.
        answerLogin(Activity.RESULT_CANCELED, null);
        assertTrue(ShadowLog.getLogsForTag("evalString").isEmpty());

        // The LoginManager stub turns these extras into the current token, and the /me stub
        // answers id, name and picture from that token.
        answerLogin(Activity.RESULT_OK, new Intent().putExtra("token", "tok1").putExtra("userId", "1001")
                .putExtra("name", "Ravi O'Neil").putExtra("picture", "https://pics.example/1001.png"));
        String script = ShadowLog.getLogsForTag("evalString").get(0).msg;
        // The apostrophe must arrive backslash-escaped, since the profile sits inside a
        // single-quoted script string.
        assertTrue(script, script.contains("._loginFacebook('{\"id\":\"1001\",\"name\":\"Ravi O\\'Neil\""));
        // Each slash of the picture URL is expected as two backslashes and a slash: JSON's escaped
        // slash, with its backslash escaped again for the script string.
        assertTrue(script, script.contains("\"icon\":\"https:\\\\/\\\\/pics.example\\\\/1001.png\"}');"));
    }

    /**
     * Lets the package manager resolve the intent, under the intent's own package or, if it has
     * none, under a package named browser. This matters only once checkActivities(true) is on.
     */
    private static void install(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = intent.getPackage() == null ? "browser" : intent.getPackage();
        info.activityInfo.name = "Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void sharingStartsTheRightPage() {
        AppActivity.shareBySystem("join my table");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("join my table", send.getStringExtra(Intent.EXTRA_TEXT));

        // shareWhatsapp is expected to return 1 and to start a chooser around a send aimed at the
        // messaging app's package.
        assertEquals(1, AppActivity.shareWhatsapp("play rummy"));
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("play rummy", send.getStringExtra(Intent.EXTRA_TEXT));

        // From here on, starting an intent that nothing resolves throws. shareFacebook's choice
        // therefore depends on which intents install() has made resolvable.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri sharer = Uri.parse("https://www.facebook.com/sharer/sharer.php?u=hello");
        // With only the sharer page resolvable, shareFacebook is expected to open it as a view
        // intent.
        install(new Intent(Intent.ACTION_VIEW, sharer));
        AppActivity.shareFacebook("hello");
        assertEquals(sharer, shadowOf(activity).getNextStartedActivity().getData());

        Intent facebookSend = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.facebook.katana");
        // Once the app's plain-text send also resolves, it is expected to win over the page, which
        // is still installed.
        install(facebookSend);
        AppActivity.shareFacebook("hello");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", started.getPackage());
        assertEquals("hello", started.getStringExtra(Intent.EXTRA_TEXT));
    }
}
