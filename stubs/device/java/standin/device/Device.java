/*
 * THE DEVICE'S STAND-IN. On this machine there is no Android device: Robolectric is the device.
 * This launcher does the device's part and no more. It creates the app's real application and its
 * launcher activity (both read from the manifest) through Robolectric, grants the permissions the
 * manifest asks for, starts the activities and services the app starts (handing results back),
 * has one Bluetooth LE printer near it (what the app writes to it goes to target/printer.out), and
 * turns lines of a script (a file, or standard input) into what a user does on the screen. After
 * each line it prints the texts on the screen. It starts the stand-in server
 * (standin.server.StandInServer) when that class is on the class path and prints its address, which
 * the user types into the app's own settings; the app is pointed at nothing else.
 *
 * Script lines (one command a line; # starts a comment):
 *   tap TARGET           click a view (a row of a list: the list's item click)
 *   scroll TARGET        swipe a scrolling view to its end
 *   stroke TARGET        draw a finger's stroke across a view (down, moves, up), e.g. a signature
 *   toggle TARGET        tap the switch (check box) in the row that shows TARGET
 *   enter TARGET         the keyboard's action key (search, done) in a text field
 *   scan TEXT            the open camera's next preview frame shows TEXT as a Code 128 bar code
 *   type TARGET TEXT     put TEXT into a text field (the rest of the line; a picker's field: then the keyboard's Done)
 *   back                 the back key (closes a dialog first)
 *   menu [TARGET]        choose an options menu item; without TARGET, list the items
 *                        (an item without a title: its place in the list, 1 for the first)
 *   wait [MS]            let MS milliseconds pass (default 1500): the main looper runs its due
 *                        tasks and background threads (Volley) get the time to answer
 *   network off|on       turn the device's network off or on
 *   shot FILE.png        save a picture of the screen
 *   signin USER PASSWORD the browser's part of a sign-in page the app opened (see signIn)
 *   finger [wrong]       a finger on the fingerprint sensor (one finger is enrolled): it, or one not enrolled
 *   pref FILE KEY VALUE  the device's setup writes a shared preference of the app (e.g. demo systems)
 *   location LAT LNG     a fix at this moment from every location provider (Robolectric's location manager):
 *                        last known and to listeners
 *   marker N|TITLE       a finger on the shown map's marker (its number in the dump, or its title); see MapService
 *   mapclick [LAT LNG]   a finger on the shown map (at LAT LNG; else at the camera's target)
 *   screen               print the screen again (a WebView: the address it was asked to load)
 *   sql QUERY            print the rows QUERY finds in each of the app's databases
 *   calendar             print the events of the device's calendar (CalendarProvider)
 *   quit                 end (end of input ends too)
 * TARGET is a view's id name (logonButton, android:id/button1) or a text or hint shown on the
 * screen; put it in double quotes when it holds spaces.
 *
 * Start: stubs/device/run [SCRIPT] (see that file). System properties: standin.device.activity
 * (an activity class to start instead of the manifest's launcher), standin.server.port (the port
 * the stand-in server is asked for; 0, the default, lets it choose).
 */
package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.IntentFilter;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Device {

    private static final String SCRIPT = "standin.device.script";

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty(SCRIPT, args.length > 0 ? args[0] : "-");
        Runnable stopServer = startServer();
        Result result = new JUnitCore().run(Session.class);
        for (Failure f : result.getFailures()) {
            System.out.println("device: stopped: " + f.getMessage());
            f.getException().printStackTrace(System.out);
        }
        if (stopServer != null) {
            stopServer.run();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Starts standin.server.StandInServer when it is on the class path; returns what stops it.
     */
    private static Runnable startServer() {
        Class<?> cls;
        try {
            cls = Class.forName("standin.server.StandInServer");
        } catch (ClassNotFoundException e) {
            System.out.println("device: no stand-in server on the class path");
            return null;
        }
        try {
            int port = Integer.getInteger("standin.server.port", 0);
            Object server = cls.getMethod("start", int.class).invoke(null, port);
            String url = String.valueOf(cls.getMethod("baseUrl").invoke(server));
            java.net.URI uri = java.net.URI.create(url);
            System.out.println("device: stand-in server at " + url + ": type into the app's settings the server address "
                    + uri.getScheme() + "://" + uri.getHost() + " and the port " + uri.getPort());
            return () -> {
                try {
                    cls.getMethod("stop").invoke(server);
                } catch (ReflectiveOperationException ignored) {
                    // the process ends anyway
                }
            };
        } catch (ReflectiveOperationException e) {
            System.out.println("device: the stand-in server did not start: " + e.getCause());
            return null;
        }
    }

    /**
     * A device's own TabHost: Robolectric's shadow keeps the tabs in a list of its own and puts their
     * labels on the host, over its content and without the tab widget's click, so a tap on a tab
     * switched nothing. These shadows implement nothing: the framework's TabHost and TabSpec run.
     */
    @org.robolectric.annotation.Implements(android.widget.TabHost.class)
    public static class FrameworkTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    @org.robolectric.annotation.Implements(android.widget.TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    /** The session on the device: runs in Robolectric's sandbox. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @LooperMode(LooperMode.Mode.PAUSED)
    @Config(qualifiers = "w360dp-h640dp-port-mdpi", shadows = {Device.FrameworkTabHost.class, Device.FrameworkTabSpec.class,
            MapService.MapFragment.class, GeocoderService.class}, instrumentedPackages = "com.google.android.gms.maps")
    public static class Session {

        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private Application app;
        private int toastsSeen = 0;
        private final PrintStream out = System.out;
        private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        private int printedSeen = 0;
        private CalendarProvider calendar;
        /** Of an activity started for a result: the activity that asked and its intent. */
        private final Map<ActivityController<?>, Object[]> callers = new HashMap<>();
        /** The browser stand-in's package (no code of its own: it shows a page, signIn acts on it). */
        private static final String BROWSER = "standin.browser";
        private Uri browserPage;

        @Test
        public void run() throws Exception {
            app = RuntimeEnvironment.getApplication();
            out.println("device: application " + app.getClass().getName());
            grantRequestedPermissions();
            installBrowser();
            fingerprints().setIsHardwareDetected(true);
            fingerprints().setDefaultFingerprints(1);
            setNetwork(true);
            setUpPrinter();
            calendar = CalendarProvider.install(out);
            launch(launcherIntent(), false);
            settle(1500);
            printScreen();

            String script = System.getProperty(SCRIPT, "-");
            BufferedReader in = "-".equals(script)
                    ? new BufferedReader(new InputStreamReader(System.in))
                    : new BufferedReader(new FileReader(script));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                out.println("> " + line);
                if (line.equals("quit")) {
                    break;
                }
                try {
                    execute(line);
                } catch (Exception | LinkageError e) {
                    out.println("device: " + line + ": " + e);
                    Throwable c = e.getCause();
                    if (c != null) {
                        out.println("device:   caused by " + c);
                    }
                }
                settle(300);
                printScreen();
            }
            while (!stack.isEmpty()) {
                ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // the app's own teardown is not the device's concern
                }
            }
        }

        // ---- the device's part -------------------------------------------------------------

        private void grantRequestedPermissions() throws PackageManager.NameNotFoundException {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null && info.requestedPermissions.length > 0) {
                shadowOf(app).grantPermissions(info.requestedPermissions);
                out.println("device: granted " + String.join(", ", info.requestedPermissions));
            }
        }

        /** The device's fingerprint sensor. */
        private ShadowFingerprintManager fingerprints() {
            return org.robolectric.shadow.api.Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        }

        /** A browser on the device: an activity for http and https pages, as AppAuth looks for one. */
        private void installBrowser() {
            PackageInfo browser = new PackageInfo();
            browser.packageName = BROWSER;
            browser.signatures = new Signature[]{new Signature("00")};
            shadowOf(app.getPackageManager()).installPackage(browser);
            ComponentName page = new ComponentName(BROWSER, BROWSER + ".Page");
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_BROWSABLE);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("http");
            filter.addDataScheme("https");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(page);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(page, filter);
        }

        private Intent launcherIntent() throws ClassNotFoundException {
            String forced = System.getProperty("standin.device.activity");
            if (forced != null) {
                return new Intent(app, Class.forName(forced));
            }
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("the manifest names no MAIN/LAUNCHER activity");
            }
            return main.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
        }

        @SuppressWarnings("unchecked")
        private void launch(Intent intent, boolean forResult) throws ClassNotFoundException {
            Intent asked = intent;
            ComponentName cn = intent.getComponent();
            if (cn == null) {
                ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
                if (ri == null) {
                    out.println("device: no activity for " + intent);
                    return;
                }
                if (BROWSER.equals(ri.activityInfo.packageName)) {
                    browserPage = intent.getData();
                    out.println("device: the browser shows " + browserPage);
                    return;
                }
                cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
                intent = new Intent(intent).setComponent(cn);
            }
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
            for (int i = stack.size() - 1; i >= 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0; i--) {
                if (stack.get(i).get().getClass() == cls) {
                    // the activity is already there: the ones above it close and it takes the new intent
                    while (stack.size() > i + 1) {
                        ActivityController<? extends Activity> above = stack.remove(stack.size() - 1);
                        out.println("device: finish " + above.get().getClass().getSimpleName());
                        above.pause().stop().destroy();
                    }
                    stack.get(i).newIntent(intent).restart().start().resume();
                    return;
                }
            }
            if (!stack.isEmpty()) {
                top().pause().stop();
            }
            out.println("device: start " + cls.getSimpleName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            if (forResult) {
                callers.put(c, new Object[]{activity(), asked});
            }
            stack.add(c);
            c.setup();
        }

        private ActivityController<? extends Activity> top() {
            return stack.get(stack.size() - 1);
        }

        private Activity activity() {
            return stack.isEmpty() ? null : top().get();
        }

        /** Runs the main looper and gives background threads time, for about ms milliseconds. */
        private void settle(long ms) throws Exception {
            long step = 50;
            for (long t = 0; t < ms; t += step) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
                followActivities();
                Thread.sleep(step);
            }
            shadowOf(Looper.getMainLooper()).idle();
            followActivities();
        }

        /** Starts the activities the app asked for and closes the ones it finished. */
        private void followActivities() throws Exception {
            Intent next;
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                out.println("device: start service " + next.getComponent().getShortClassName());
                Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next).create().startCommand(0, 1);
            }
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                ShadowActivity.IntentForResult r = stack.isEmpty() ? null : shadowOf(activity()).peekNextStartedActivityForResult();
                boolean forResult = r != null && r.intent == next;
                if (forResult) {
                    shadowOf(activity()).getNextStartedActivityForResult();
                }
                if (answer(next)) {
                    continue;
                }
                launch(next, forResult);
                shadowOf(Looper.getMainLooper()).idle();
            }
            boolean changed = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing() || c.get().isDestroyed()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    out.println("device: finish " + c.get().getClass().getSimpleName());
                    Object[] caller = callers.remove(c);
                    if (caller != null && !((Activity) caller[0]).isDestroyed()) {
                        // the result goes back to the activity that asked for it
                        shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1],
                                shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    }
                    if (!c.get().isDestroyed()) {
                        if (wasTop) {
                            c.pause().stop();
                        }
                        c.destroy();
                    }
                    changed |= wasTop;
                }
            }
            if (changed && !stack.isEmpty()) {
                top().restart().start().resume().visible();
            }
        }

        /**
         * The system's own screens: a file manager answers a document pick with a picture file it
         * made (content://standin.files/...), the camera writes its picture to EXTRA_OUTPUT.
         */
        private boolean answer(Intent intent) throws Exception {
            String action = String.valueOf(intent.getAction());
            Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.rgb(90, 140, 200));
            Intent data = new Intent();
            if (action.equals(Intent.ACTION_OPEN_DOCUMENT) || action.equals(Intent.ACTION_GET_CONTENT)) {
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                picture.compress(Bitmap.CompressFormat.PNG, 100, png);
                data.setData(android.net.Uri.parse("content://standin.files/picked.png"));
                shadowOf(app.getContentResolver()).registerInputStream(data.getData(), new java.io.ByteArrayInputStream(png.toByteArray()));
            } else if (action.equals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)) {
                android.net.Uri to = intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
                try (OutputStream os = app.getContentResolver().openOutputStream(to)) { // (closing needs stubs/device/run's --add-opens java.io)
                    picture.compress(Bitmap.CompressFormat.PNG, 100, os); // (a PNG: the host decodes it whatever the name)
                }
            } else {
                return false;
            }
            out.println("device: answered " + action + (data.getData() == null ? "" : " with " + data.getData()));
            shadowOf(activity()).receiveResult(intent, Activity.RESULT_OK, data);
            return true;
        }

        // ---- the commands ------------------------------------------------------------------

        private void execute(String line) throws Exception {
            List<String> words = split(line);
            String cmd = words.get(0);
            switch (cmd) {
                case "tap":
                    tap(find(arg(words, 1)));
                    break;
                case "type": {
                    View v = find(arg(words, 1));
                    if (!(v instanceof TextView)) {
                        throw new IllegalArgumentException(arg(words, 1) + " is not a text field");
                    }
                    focus(v);
                    ((TextView) v).setText(rest(line, 2));
                    if (v.getParent() instanceof android.widget.NumberPicker) {
                        // the keyboard's Done commits a picker's field (Robolectric's input method drops its focus early)
                        ((TextView) v).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
                    }
                    break;
                }
                case "toggle": { // the first switch in the smallest row around TARGET
                    View v = find(arg(words, 1));
                    for (ViewParent p = v.getParent(); p instanceof ViewGroup && !(p instanceof AdapterView); p = p.getParent()) {
                        List<View> row = new ArrayList<>();
                        collect((View) p, row);
                        View b = row.stream().filter(x -> x instanceof CompoundButton).findFirst().orElse(null);
                        if (b != null) {
                            tap(b);
                            return;
                        }
                    }
                    throw new IllegalArgumentException("no switch next to " + arg(words, 1));
                }
                case "scroll": {
                    // a finger's swipe to the end of a scrolling view
                    View v = find(arg(words, 1));
                    if (v instanceof ScrollView) {
                        ((ScrollView) v).fullScroll(View.FOCUS_DOWN);
                    }
                    if (v instanceof AbsListView) { // a list scrolls by its rows: its last row comes into view
                        ((AbsListView) v).setSelection(((AbsListView) v).getCount() - 1);
                        break;
                    }
                    v.scrollTo(0, Math.max(0, ((ViewGroup) v).getChildAt(0).getHeight() - v.getHeight()));
                    break;
                }
                case "enter": {
                    View v = find(arg(words, 1)); // the field the keyboard types into has the focus
                    focus(v);
                    ((TextView) v).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
                    break;
                }
                case "stroke": {
                    View v = find(arg(words, 1));
                    for (int i = 0; i <= 10; i++) {
                        int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                        MotionEvent e = MotionEvent.obtain(0, i * 20L, action, v.getWidth() * (0.2f + 0.06f * i), v.getHeight() * (0.4f + 0.02f * (i % 3)), 0);
                        v.dispatchTouchEvent(e);
                        e.recycle();
                    }
                    break;
                }
                case "scan": {
                    // Robolectric keeps no list of open cameras: the one the app's CameraManager opened
                    Object manager = Class.forName("camera.CameraManager").getMethod("getInstance").invoke(null);
                    java.lang.reflect.Method opened = manager.getClass().getDeclaredMethod("getCamera");
                    opened.setAccessible(true);
                    android.hardware.Camera camera = (android.hardware.Camera) opened.invoke(manager);
                    android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
                    byte[] frame = new byte[size.width * size.height * 3 / 2]; // NV21: white, the symbol in the middle
                    java.util.Arrays.fill(frame, (byte) 0xFF);
                    java.util.Arrays.fill(frame, size.width * size.height, frame.length, (byte) 0x80);
                    com.google.zxing.common.BitMatrix code = new com.google.zxing.oned.Code128Writer()
                            .encode(rest(line, 1), com.google.zxing.BarcodeFormat.CODE_128, size.width / 2, size.height / 4);
                    int left = (size.width - code.getWidth()) / 2;
                    int top = (size.height - code.getHeight()) / 2;
                    for (int y = 0; y < code.getHeight(); y++) {
                        for (int x = 0; x < code.getWidth(); x++) {
                            if (code.get(x, y)) {
                                frame[(top + y) * size.width + left + x] = 0;
                            }
                        }
                    }
                    shadowOf(camera).invokePreviewCallback(frame);
                    break;
                }
                case "back":
                    back();
                    break;
                case "menu":
                    menu(words.size() > 1 ? arg(words, 1) : null);
                    break;
                case "wait":
                    settle(words.size() > 1 ? Long.parseLong(words.get(1)) : 1500);
                    break;
                case "network":
                    setNetwork("on".equals(arg(words, 1)));
                    break;
                case "shot":
                    shot(arg(words, 1));
                    break;
                case "location": {
                    LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
                    for (String provider : lm.getAllProviders()) { // the same fix from GPS and network alike
                        Location fix = new Location(provider);
                        fix.setLatitude(Double.parseDouble(arg(words, 1)));
                        fix.setLongitude(Double.parseDouble(arg(words, 2)));
                        fix.setTime(System.currentTimeMillis());
                        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos()); // a listener's interval is counted on it
                        shadowOf(lm).simulateLocation(fix);
                    }
                    break;
                }
                case "marker": // the map's stand-in (MapService)
                    MapService.tapMarker(rest(line, 1));
                    break;
                case "mapclick":
                    MapService.tapMap(words.subList(1, words.size()));
                    break;
                case "screen":
                    break;
                case "sql":
                    sql(rest(line, 1));
                    break;
                case "calendar":
                    calendar.print(out);
                    break;
                case "finger":
                    if (words.size() > 1 && "wrong".equals(words.get(1))) {
                        fingerprints().authenticationFails();
                    } else {
                        fingerprints().authenticationSucceeds();
                    }
                    break;
                case "pref":
                    app.getSharedPreferences(arg(words, 1), Context.MODE_PRIVATE).edit().putString(arg(words, 2), rest(line, 3)).commit();
                    break;
                case "signin":
                    signIn(arg(words, 1), rest(line, 2));
                    break;
                default:
                    throw new IllegalArgumentException("unknown command " + cmd);
            }
        }

        private static String arg(List<String> words, int i) {
            if (words.size() <= i) {
                throw new IllegalArgumentException("missing argument");
            }
            return words.get(i);
        }

        /** The rest of the line after the first n words, as typed (without enclosing quotes). */
        private static String rest(String line, int n) {
            int i = 0;
            for (int w = 0; w < n; w++) {
                while (i < line.length() && Character.isWhitespace(line.charAt(i))) {
                    i++;
                }
                if (i < line.length() && line.charAt(i) == '"') {
                    int end = line.indexOf('"', i + 1);
                    i = end < 0 ? line.length() : end + 1;
                } else {
                    while (i < line.length() && !Character.isWhitespace(line.charAt(i))) {
                        i++;
                    }
                }
            }
            String r = line.substring(Math.min(i, line.length())).trim();
            if (r.length() >= 2 && r.startsWith("\"") && r.endsWith("\"")) {
                r = r.substring(1, r.length() - 1);
            }
            return r;
        }

        private static List<String> split(String line) {
            List<String> words = new ArrayList<>();
            int i = 0;
            while (i < line.length()) {
                if (Character.isWhitespace(line.charAt(i))) {
                    i++;
                } else if (line.charAt(i) == '"') {
                    int end = line.indexOf('"', i + 1);
                    end = end < 0 ? line.length() : end;
                    words.add(line.substring(i + 1, end));
                    i = end + 1;
                } else {
                    int end = i;
                    while (end < line.length() && !Character.isWhitespace(line.charAt(end))) {
                        end++;
                    }
                    words.add(line.substring(i, end));
                    i = end;
                }
            }
            return words;
        }

        /**
         * A field takes the focus and the activity's window reports its focused view, as a device's
         * window does (Robolectric's activity answers getCurrentFocus from a value of its own).
         */
        private void focus(View v) {
            v.requestFocus();
            View decor = activity().getWindow().peekDecorView();
            shadowOf(activity()).setCurrentFocus(decor == null ? null : decor.findFocus());
        }

        private void tap(View v) {
            ViewParent p = v.getParent();
            View child = v;
            boolean ownClick = v.hasOnClickListeners(); // a view of the row with its own click takes it, not the list
            while (p instanceof View) {
                if (p instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) p;
                    int pos = list.getPositionForView(child);
                    if (pos != AdapterView.INVALID_POSITION && !ownClick && !(v instanceof CompoundButton && v.isClickable())) {
                        list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                        return;
                    }
                    break;
                }
                child = (View) p;
                ownClick |= child.hasOnClickListeners();
                p = p.getParent();
            }
            if (!v.isEnabled()) {
                out.println("device: " + describe(v) + " is disabled");
                return;
            }
            if (!v.performClick() && !v.isClickable()) {
                // a text inside a clickable row: the row takes the click
                for (ViewParent q = v.getParent(); q instanceof View; q = q.getParent()) {
                    if (((View) q).isClickable()) {
                        ((View) q).performClick();
                        return;
                    }
                }
            }
        }

        private void back() {
            Dialog d = topDialog();
            if (d != null) {
                d.onBackPressed();
                return;
            }
            Activity a = activity();
            if (a != null) {
                a.onBackPressed();
            }
        }

        private void menu(String target) throws Exception {
            Activity a = activity();
            Menu m = new PopupMenu(a, a.getWindow().getDecorView()).getMenu();
            a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, m);
            a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, m);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < m.size(); i++) {
                MenuItem item = m.getItem(i);
                String id = idName(item.getItemId());
                String title = String.valueOf(item.getTitle());
                names.add(title + (id.isEmpty() ? "" : " #" + id) + (item.isVisible() ? "" : " (hidden)"));
                if (target != null && (target.equals(id) || target.equalsIgnoreCase(title)
                        || (title.isEmpty() && target.equals(String.valueOf(i + 1))))) {
                    // as the menu does: the item's own click listener first, then the activity
                    if (!Boolean.TRUE.equals(item.getClass().getMethod("invoke").invoke(item))) {
                        a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                    }
                    return;
                }
            }
            if (target != null) {
                throw new IllegalArgumentException("no menu item " + target + "; the menu: " + names);
            }
            out.println("menu: " + names);
        }

        private void sql(String query) {
            File dir = app.getDatabasePath("x").getParentFile();
            for (String name : dir.exists() ? dir.list() : new String[0]) {
                if (name.contains("-")) {
                    continue; // journals
                }
                try (android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                        new File(dir, name).getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
                     android.database.Cursor c = db.rawQuery(query, null)) {
                    while (c.moveToNext()) {
                        StringBuilder row = new StringBuilder("sql " + name + ":");
                        for (int i = 0; i < c.getColumnCount(); i++) {
                            row.append(' ').append(c.getColumnName(i)).append('=').append(c.getType(i) == 4 ? "<blob>" : c.getString(i));
                        }
                        out.println(row);
                    }
                } catch (RuntimeException e) {
                    out.println("sql " + name + ": " + e.getMessage());
                }
            }
        }

        /** A printer that answers a scan, connects, and takes what the app writes to its one characteristic. */
        private void setUpPrinter() {
            BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
            shadowOf(adapter).setEnabled(true);
            BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
            shadowOf(printer).setName("Printer");
            shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(printer, null, -50, 0));
            BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE) {
                @Override
                public boolean setValue(byte[] value) {
                    printed.write(value, 0, value.length);
                    return super.setValue(value);
                }
            });
            shadowOf(printer).setGattConnectionInterceptor(gatt -> {
                shadowOf(gatt).addDiscoverableService(service);
                new Handler(Looper.getMainLooper()).post(() -> shadowOf(gatt).notifyConnection(printer.getAddress()));
            });
        }

        /**
         * The browser's part of the sign-in page it shows: puts USER and PASSWORD into the page's
         * text and password fields and sends its form (the user's tap), then sends the forms the
         * answers send by themselves and follows their redirects; a redirect to an address of
         * another scheme (the app's) is handed to the app as a browser does.
         */
        private void signIn(String user, String password) throws Exception {
            if (browserPage == null) {
                throw new IllegalStateException("the browser shows no page");
            }
            String url = browserPage.toString();
            String body = null;
            for (int hop = 0; hop < 10; hop++) {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setInstanceFollowRedirects(false);
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
                }
                int status = conn.getResponseCode();
                String location = conn.getHeaderField("Location");
                java.io.InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                String page = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (location != null && !location.startsWith("http")) {
                    browserPage = null;
                    out.println("device: the browser opens " + location);
                    app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(location))
                            .addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
                Matcher form = Pattern.compile("<form[^>]*action=\"([^\"]*)\"").matcher(page);
                if (location != null) {
                    url = location;
                    body = null;
                    continue;
                } else if (status >= 400 || !form.find()) {
                    out.println("device: the browser shows " + status + ": " + page.replaceAll("<[^>]*>", " ").trim());
                    return;
                }
                StringBuilder fields = new StringBuilder();
                Matcher input = Pattern.compile("<input type=\"(\\w+)\" name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(page);
                while (input.find()) {
                    String value = "text".equals(input.group(1)) ? user : "password".equals(input.group(1)) ? password
                            : input.group(3).replace("&lt;", "<").replace("&quot;", "\"").replace("&amp;", "&");
                    fields.append(fields.length() == 0 ? "" : "&").append(URLEncoder.encode(input.group(2), StandardCharsets.UTF_8))
                            .append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
                }
                url = new URL(new URL(url), form.group(1)).toString();
                body = fields.toString();
            }
        }

        private void setNetwork(boolean on) {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = ShadowNetworkInfo.newInstance(
                    on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, on,
                    on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            shadowOf(cm).setActiveNetworkInfo(on ? info : null);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
            shadowOf(cm).setDefaultNetworkActive(on);
            Network network = cm.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities caps = null;
                if (on) {
                    caps = ShadowNetworkCapabilities.newInstance();
                    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                }
                shadowOf(cm).setNetworkCapabilities(network, caps);
            }
            if (!stack.isEmpty()) {
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            }
            out.println("device: network " + (on ? "on" : "off"));
        }

        private void shot(String file) throws Exception {
            List<View> windows = windows();
            if (windows.isEmpty()) {
                throw new IllegalStateException("nothing on the screen");
            }
            View base = windows.get(0);
            int w = Math.max(1, base.getWidth());
            int h = Math.max(1, base.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            for (View v : windows) {
                int save = canvas.save();
                if (v != base) {
                    canvas.drawColor(0x99000000); // the dim behind a dialog
                    canvas.translate((w - v.getWidth()) / 2f, (h - v.getHeight()) / 2f);
                }
                v.draw(canvas);
                canvas.restoreToCount(save);
            }
            File f = new File(file).getAbsoluteFile();
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            try (OutputStream os = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            out.println("device: saved " + f + " (" + w + "x" + h + ")");
        }

        // ---- the screen ------------------------------------------------------------------

        /** The windows on the screen, bottom first: the front activity's, then its dialogs. */
        private List<View> windows() {
            List<View> result = new ArrayList<>();
            Activity a = activity();
            List<View> others = new ArrayList<>();
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get() != a) {
                    others.add(c.get().getWindow().peekDecorView());
                }
            }
            if (a != null && a.getWindow().peekDecorView() != null) {
                result.add(a.getWindow().peekDecorView());
            }
            for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
                if (!result.contains(v) && !others.contains(v) && v.getVisibility() == View.VISIBLE && v.isAttachedToWindow()) {
                    result.add(v);
                }
            }
            return result;
        }

        private Dialog topDialog() {
            Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? d : null;
        }

        private View find(String target) {
            List<View> windows = windows();
            for (int i = windows.size() - 1; i >= 0; i--) {
                View v = findIn(windows.get(i), target);
                if (v != null) {
                    return v;
                }
            }
            throw new IllegalArgumentException("nothing on the screen is " + target);
        }

        /** By id name first, then by text, then by hint; visible views only. */
        private View findIn(View root, String target) {
            List<View> all = new ArrayList<>();
            collect(root, all);
            for (View v : all) {
                if (!idName(v.getId()).isEmpty() && (target.equals(idName(v.getId())) || target.equals(shortIdName(v.getId())))) {
                    return v;
                }
            }
            for (View v : all) {
                if (v instanceof TextView && target.equals(String.valueOf(((TextView) v).getText()).trim())) {
                    return v;
                }
            }
            for (View v : all) {
                if (v instanceof TextView && ((TextView) v).getHint() != null && target.equals(((TextView) v).getHint().toString().trim())) {
                    return v;
                }
            }
            for (View v : all) {
                if (target.equals(String.valueOf(v.getContentDescription()))) {
                    return v;
                }
            }
            return null;
        }

        private static void collect(View v, List<View> into) {
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            into.add(v);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    if (!covered(g, i)) {
                        collect(g.getChildAt(i), into);
                    }
                }
            }
        }

        /** Whether a later child of g (drawn above) with a background takes the touches over all of child i. */
        private static boolean covered(ViewGroup g, int i) {
            View c = g.getChildAt(i);
            for (int j = i + 1; j < g.getChildCount(); j++) {
                View o = g.getChildAt(j);
                if (o.getVisibility() == View.VISIBLE && o.getBackground() != null
                        && (o.isClickable() || shadowOf(o).getOnTouchListener() != null)
                        && o.getLeft() <= c.getLeft() && o.getTop() <= c.getTop() && o.getRight() >= c.getRight() && o.getBottom() >= c.getBottom()) {
                    return true;
                }
            }
            return false;
        }

        private String idName(int id) {
            if (id == View.NO_ID || (id >>> 24) == 0) {
                return ""; // a generated id or a menu's own number: no resource
            }
            try {
                String pkg = app.getResources().getResourcePackageName(id);
                String name = app.getResources().getResourceEntryName(id);
                return "android".equals(pkg) ? "android:id/" + name : name;
            } catch (RuntimeException e) {
                return "";
            }
        }

        private String shortIdName(int id) {
            String n = idName(id);
            return n.startsWith("android:id/") ? n.substring("android:id/".length()) : n;
        }

        private String describe(View v) {
            String kind = v instanceof EditText ? "EditText"
                    : v instanceof CompoundButton ? v.getClass().getSimpleName()
                    : v instanceof Button ? "Button"
                    : "TextView";
            String id = idName(v.getId());
            return kind + (id.isEmpty() ? "" : " #" + id);
        }

        private void printScreen() {
            Activity a = activity();
            out.println("[" + (a == null ? "no activity" : a.getClass().getSimpleName()) + "]");
            List<View> windows = windows();
            for (int i = 0; i < windows.size(); i++) {
                if (i > 0) {
                    out.println("  -- window " + i + " (dialog) --");
                }
                List<View> all = new ArrayList<>();
                collect(windows.get(i), all);
                for (View v : all) {
                    if (v instanceof android.webkit.WebView && v.isShown()) { // a WebView loads nothing here: the address it was asked for
                        out.println("  WebView #" + idName(v.getId()) + " url \"" + shadowOf((android.webkit.WebView) v).getLastLoadedUrl() + "\"");
                    }
                    if (!(v instanceof TextView) || !v.isShown()) {
                        continue;
                    }
                    TextView t = (TextView) v;
                    String text = String.valueOf(t.getText()).replace("\n", "\\n");
                    String hint = t.getHint() == null ? "" : t.getHint().toString();
                    if (text.isEmpty() && hint.isEmpty() && !(v instanceof EditText) && !(v instanceof CompoundButton) && idName(v.getId()).isEmpty()) {
                        continue;
                    }
                    StringBuilder sb = new StringBuilder("  ").append(describe(v)).append(" \"").append(text).append('"');
                    if (!hint.isEmpty()) {
                        sb.append(" hint \"").append(hint).append('"');
                    }
                    if (v instanceof CompoundButton) {
                        sb.append(((CompoundButton) v).isChecked() ? " [on]" : " [off]");
                    }
                    if (!v.isEnabled()) {
                        sb.append(" (disabled)");
                    }
                    out.println(sb);
                }
            }
            MapService.print(out);
            byte[] got = printed.toByteArray();
            if (got.length > printedSeen) {
                out.println("  printer: " + (got.length - printedSeen) + " bytes more, " + got.length + " in target/printer.out");
                printedSeen = got.length;
                try (OutputStream os = new FileOutputStream("target/printer.out")) {
                    os.write(got);
                } catch (java.io.IOException e) {
                    out.println("device: " + e);
                }
            }
            List<Toast> toasts = shadowOf(app).getShownToasts();
            for (; toastsSeen < toasts.size(); toastsSeen++) {
                out.println("  toast: \"" + toastText(toasts.get(toastsSeen)) + "\"");
            }
            out.flush();
        }

        private static String toastText(Toast toast) {
            View v = toast.getView();
            if (v != null) {
                List<View> all = new ArrayList<>();
                collect(v, all);
                StringBuilder sb = new StringBuilder();
                for (View x : all) {
                    if (x instanceof TextView) {
                        sb.append(((TextView) x).getText());
                    }
                }
                return sb.toString();
            }
            try {
                Object shadow = org.robolectric.shadow.api.Shadow.extract(toast);
                java.lang.reflect.Field f = shadow.getClass().getDeclaredField("text");
                f.setAccessible(true);
                return String.valueOf(f.get(shadow));
            } catch (ReflectiveOperationException e) {
                return "?";
            }
        }
    }
}
