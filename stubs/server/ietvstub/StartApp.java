// Start command's host (not part of the test run): Robolectric stands in for the device. It starts
// the stand-in server, opens the app's launcher, waits until the home tab has its data and pictures,
// and saves what the screen shows to target/start-home.png.
package ietvstub;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import tt.op.ietv.MainActivity;
import tt.op.ietv.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View home = activity.findViewById(R.id.homefragment_rec);
        long end = System.currentTimeMillis() + 20000;
        for (long images = 0; System.currentTimeMillis() < end && images < 3000; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            RecyclerView feed = home.findViewById(R.id.gofragment_headrec);
            if (feed != null && feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0) {
                images += 70; // the feed is there: give the pictures a few seconds more
            }
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start-home.png");
    }
}
