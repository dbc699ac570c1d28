// Stand-in for the device that runs the app (Robolectric is the host): starts the stub server
// where App.baseUrl points, launches SplashActivity, starts each activity that the app asks for
// (Robolectric only records them), and once the app rests writes the top screen to
// target/screen.png and its texts to the console. Run: mvn test -Dtest=AppHost
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavan.App;
import com.prisavan.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(Uri.parse(App.baseUrl).getPort());
        try {
            show(Robolectric.buildActivity(SplashActivity.class));
            String shown = "";
            // The app rests once eight seconds pass with no new screen.
            for (int quiet = 0; quiet < 16; quiet++) {
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null) {
                    launch(next);
                    quiet = 0;
                }
                if (stopped.remove(top())) {
                    top().restart().resume();
                }
                String texts = top().get().getClass().getSimpleName() + ": " + String.join(" | ", texts(top().get().getWindow().getDecorView(), new ArrayList<>()));
                if (!texts.equals(shown)) {
                    System.out.println(shown = texts);
                }
            }
            View decor = top().get().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("resting screen saved to target/screen.png");
        } finally {
            server.stop();
        }
    }

    /**
     * An app screen is created (a live one gets the intent, as singleTask delivers it); any
     * other intent, such as a browser's, is only reported.
     */
    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null) {
            System.out.println("opens outside the app: " + intent);
            return;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get().getClass() == cls && !controller.get().isFinishing()) {
                // Any live instance of the class receives the intent, whatever its launch mode. On
                // a device, a standard-mode activity would get a new instance instead.
                controller.newIntent(intent);
                return;
            }
        }
        show(Robolectric.buildActivity(cls, intent));
    }

    /**
     * As on a device, a screen that finishes in onCreate is never shown, and a screen shown over
     * a live one pauses and stops it until it is on top again.
     */
    private void show(ActivityController<? extends Activity> controller) {
        if (!started.isEmpty() && !top().get().isFinishing()) {
            stopped.add(top().pause().stop());
        }
        started.add(controller.create());
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
    }

    private ActivityController<? extends Activity> top() {
        // A finishing screen is only passed over here and is never paused, stopped or destroyed.
        // On a device, finish() runs those callbacks.
        for (int i = started.size() - 1; i > 0; i--) {
            if (!started.get(i).get().isFinishing()) {
                return started.get(i);
            }
        }
        return started.get(0);
    }

    private static List<String> texts(View view, List<String> out) {
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
