// Host stand-in: starts the app's launcher activity under Robolectric, as a device would, lets the
// tone loading finish and prints the titles that the list on screen shows. Run by the README's
// start command; a plain `mvn -B test` leaves it out.
package alrofen.ramadhandev.as;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HostLauncher {

    @Test
    public void start() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.main_grid_view);
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println(list.getItemAtPosition(i));
        }
    }
}
