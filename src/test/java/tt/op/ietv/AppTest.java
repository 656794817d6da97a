/*
 * Base class for the Robolectric screen tests: it starts StubServer before each test and gives
 * helpers that drive the app through its screens and read back what they show. A test usually
 * calls login to write the user into the "data" preferences, sets up an activity, clicks a view,
 * and gets the started activity with next. It then calls waitFor, which runs the paused main
 * looper until the server's answer reaches the views. item lays out a RecyclerView so its holders
 * bind, and header, texts and toast read the result. mituMain and refused follow the same path for
 * the student system.
 */
package tt.op.ietv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ietvstub.StubServer;

/** Starts the stand-in server with its seed data before each test; helpers to wait and look. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void startServer() throws Exception {
        // Subclasses inherit this @Before, so the server is started before any activity in their
        // tests is built.
        StubServer.start();
    }

    /**
     * Polls the condition and between checks runs 50 ms of main-looper time and sleeps 20 ms of
     * real time; the test fails once 15 seconds of wall-clock time pass without the condition
     * holding.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time: 15000 ms from the first call.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // Checked only after the condition is false, so a condition that already holds returns
            // at once.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Robolectric's main looper is paused, so posted and delayed UI work, such as a
            // handler posted by a network thread, only runs when it is advanced like this.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // A real sleep lets worker threads make progress, since idleFor runs only
                // main-looper tasks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt turns into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // Runs whatever the satisfying answer has already queued, such as a toast or adapter
        // update posted after the change the condition saw.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Uses commit rather than apply so the values are written before the activity under test reads
     * them; call it before building that activity. Mode 0 is MODE_PRIVATE.
     */
    protected static void login(String userid, String username) {
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit()
                .putString("userid", userid).putString("username", username).commit();
    }

    /** The activity the given one started last, created and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next
        // activity started, and a second next after a single click fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        // The class name must match the requested type exactly; a subclass or any other screen
        // fails the test.
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
        // The original intent is passed on so its extras reach the new activity; setup runs it
        // through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the mine tab and waits for its data (the three address-book groups). */
    protected static RecyclerView mineTab(MainActivity main) {
        // The adapter check comes first because header goes through item, which would otherwise
        // lay out a list with no adapter; the count "3" only shows once the server data has bound
        // to item 0.
        main.findViewById(R.id.tab_mine).performClick();
        RecyclerView mine = main.findViewById(R.id.myidfragment_rec);
        waitFor("the mine tab", () -> mine.getAdapter() != null && header(mine, R.id.txl_text1).equals("3"));
        return mine;
    }

    /** The student system with a saved portal account, logged in by itself. */
    protected static tt.op.ietv.mitu.mitu_main mituMain(String pwd) {
        // The saved account "20260001" makes mitu_main log in by itself instead of going straight
        // to the login screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit()
                .putString("mitu_user", "20260001").putString("mitu_pwd", pwd).commit();
        tt.op.ietv.mitu.mitu_main main = Robolectric.setupActivity(tt.op.ietv.mitu.mitu_main.class);
        // Either outcome ends the wait: the activity finishing after a refusal, or the name field
        // getting text after an accepted login.
        waitFor("the portal login", () -> main.isFinishing() || ((TextView) main.findViewById(R.id.name)).length() > 0);
        return main;
    }

    /** A student-system screen opened after the portal has forgotten its tokens, once its refusal shows. */
    protected static <T extends Activity> T refused(int button, Class<T> type) throws Exception {
        // "abc123" is the password the portal accepts, so tokens are issued first;
        // StubServer.reset then forgets them, and the clicked screen sends a token the server no
        // longer knows.
        tt.op.ietv.mitu.mitu_main main = mituMain("abc123");
        StubServer.reset();
        main.findViewById(button).performClick();
        T screen = next(main, type);
        // Waits until the latest toast is the refusal text the student-system screens show for an
        // expired login.
        waitFor("the refusal", () -> "登录已失效，请重新登录".equals(toast()));
        return screen;
    }

    /** A tap on a link, as a web view hands it to its client. */
    protected static WebResourceRequest link(String url) {
        // Only getUrl carries the tested value; the other methods describe a user-started GET for
        // the main frame with no headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    /**
     * Item 0 of the mine list is its header; item binds it before the TextView is read.
     */
    protected static String header(RecyclerView mine, int id) {
        return ((TextView) item(mine, 0).findViewById(id)).getText().toString();
    }

    /**
     * Only the most recent toast is returned, so a check sees whichever message came last.
     */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lays out a list so that its items are bound, and returns the item at a position. */
    protected static View item(RecyclerView list, int position) {
        // A one-element array because the lambda cannot assign to a local variable.
        View[] found = new View[1];
        waitFor("item " + position, () -> {
            // Outside a window the list has no size, so it is measured by hand: exactly 1080 wide
            // and at most 20000 tall, which lets many items bind in one pass.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            // scrollToPosition only records a pending position; the second layout applies it, so a
            // holder exists even for a position beyond the first screen.
            list.scrollToPosition(position);
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            // The holder is null until the adapter has more than position items and has laid them
            // out, so the wait also covers data that is still loading.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            found[0] = holder == null ? null : holder.itemView;
            return holder != null;
        });
        return found[0];
    }

    /** All the texts shown under a view, one string. */
    protected static String texts(View view) {
        // Walks the tree in pre-order and appends each TextView's text followed by '|', including
        // Buttons, which are TextViews; for example, TextViews "A" and "B" give "A|B|".
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
