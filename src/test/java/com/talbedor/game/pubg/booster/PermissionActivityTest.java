/*
 * Tests the launcher flow around usage access. PermissionActivity is resolved from the manifest's
 * launcher entry and started with that intent. setUsageAccess then turns the permission on or off,
 * and the tests check the checkbox, the error message, the move on to MainActivity or
 * PermissionInstructionsActivity, and the privacy policy link. The checkbox follows the real
 * permission each time the activity resumes, so the controller is taken through pause and resume
 * to make it read the permission again. The continue button of PermissionInstructionsActivity is
 * checked on its own.
 */
package com.talbedor.game.pubg.booster;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static com.talbedor.game.pubg.booster.TestSupport.app;
import static com.talbedor.game.pubg.booster.TestSupport.nextStartedActivity;
import static com.talbedor.game.pubg.booster.TestSupport.setUsageAccess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest extends TestSupport {

    /** Starts the launcher activity as the start command does. */
    private static ActivityController<PermissionActivity> launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo launcher = app().getPackageManager().resolveActivity(launch, 0);
        // Confirms that the manifest's launcher is PermissionActivity, so the class built below is
        // the one Android would start.
        assertEquals(PermissionActivity.class.getName(), launcher.activityInfo.name);
        launch.setClassName(app(), launcher.activityInfo.name);
        return Robolectric.buildActivity(PermissionActivity.class, launch).setup();
    }

    @Test
    public void withoutUsageAccessTheLauncherShowsThePermissionScreenUnticked() {
        // Without access the activity stays open, the box is unticked, no error is shown and
        // nothing else is started.
        setUsageAccess(false);
        PermissionActivity activity = launch().get();
        assertFalse(activity.isFinishing());
        assertFalse(((CheckBox) activity.findViewById(R.id.PermissionCheckBox)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.errorMessage).getVisibility());
        assertNull(nextStartedActivity());
    }

    @Test
    public void withUsageAccessTheLauncherGoesOnToTheMainScreen() {
        // With access already given, the activity moves on to MainActivity right away and
        // finishes. Its box is shown ticked.
        setUsageAccess(true);
        PermissionActivity activity = launch().get();
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(((CheckBox) activity.findViewById(R.id.PermissionCheckBox)).isChecked());
    }

    @Test
    public void acceptNeedsTheTickAndTickingOpensTheInstructions() {
        setUsageAccess(false);
        ActivityController<PermissionActivity> controller = launch();
        PermissionActivity activity = controller.get();
        CheckBox box = activity.findViewById(R.id.PermissionCheckBox);

        // Accept without the tick shows the error, sets an animation on the enable container and
        // does not move on.
        activity.findViewById(R.id.btnAccept).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.errorMessage).getVisibility());
        assertNotNull(activity.findViewById(R.id.enableContainer).getAnimation());
        assertFalse(activity.isFinishing());

        // Ticking hides the error and opens the instructions screen, not the settings directly.
        box.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.errorMessage).getVisibility());
        assertEquals(PermissionInstructionsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // Back from the settings without access: the box follows the real permission
        controller.pause().resume();
        assertFalse(box.isChecked());
        setUsageAccess(true);
        // Once access is given, the next resume ticks the box, and Accept then moves on to
        // MainActivity.
        controller.pause().resume();
        assertTrue(box.isChecked());
        activity.findViewById(R.id.btnAccept).performClick();
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePrivacyPolicyLinkOpensThePolicyPage() {
        setUsageAccess(false);
        PermissionActivity activity = launch().get();
        ArrayList<View> links = new ArrayList<>();
        // The link is found by its text, so renaming the text breaks this lookup.
        activity.getWindow().getDecorView().findViewsWithText(links, "Privacy policy", View.FIND_VIEWS_WITH_TEXT);
        links.get(0).performClick();
        Intent policy = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://policy.example/", policy.getDataString());
    }

    @Test
    public void continueOpensTheUsageAccessSettingsAndCloses() {
        PermissionInstructionsActivity activity = Robolectric.buildActivity(PermissionInstructionsActivity.class).setup().get();
        activity.findViewById(R.id.contin).performClick();
        // Continue hands over to the system's usage access settings and closes the instructions
        // screen.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }
}
