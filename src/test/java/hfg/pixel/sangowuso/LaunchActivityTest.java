package hfg.pixel.sangowuso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	@Test
	public void launcherStartsLaunchActivityShowingThreeHeroes() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("hfg.pixel.sangowuso");
		LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
		assertEquals(LaunchActivity.class.getName(), launcher.getComponent().getClassName());
		for (int id : new int[] { R.id.imgRole1, R.id.imgRole2, R.id.imgRole3 }) {
			assertTrue(activity.findViewById(id).isShown());
		}
	}
}
