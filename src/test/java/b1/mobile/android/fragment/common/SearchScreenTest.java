/*
 * Draws the search screen's title strip with native graphics into a bitmap and checks that it is
 * readable. Cancel must be at least as wide as its text, and the typed text, Cancel and the clear
 * button must each reach a contrast of at least 4.5 against the strip. The strip's color is read
 * from the bitmap's top-right pixel after painting on white, so a transparent strip counts as
 * white. The screen comes from SearchFragment.createView with a holder whose text is set first,
 * and it is laid out at 360 by 640 pixels.
 */
package b1.mobile.android.fragment.common;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import app.mobile.util.SearchMenuHelper;
import b1.mobile.android.Application;
import b1.mobile.android.FioriColorScheme;
import b1.mobile.android.MobileApp;
import b1.service.mobile.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The search screen's strip shows the typed text, the field's clear button and Cancel, each readable on it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = SearchScreenTest.App.class) // native graphics make a sandbox of its own, where ServiceApplication could not load its native library a second time
public class SearchScreenTest {

    public static class App extends Application {
    }

    @Test
    public void theStripShowsTheTextTheClearButtonAndCancel() {
        // Gives MobileApp the application and the color scheme before any view is created.
        MobileApp.getInstance().setApplication((App) RuntimeEnvironment.getApplication());
        MobileApp.getInstance().setColorScheme(FioriColorScheme.getInstance());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // The theme is set before the search screen is inflated so that its attributes resolve
        // from AppTheme.
        activity.setTheme(R.style.AppTheme);
        SearchMenuHelper.SearchTextHolder holder = new SearchMenuHelper.SearchTextHolder() {
            @Override
            public String getSearchScope() {
                // An empty search scope.
                return "";
            }
        };
        // The text is set before the view is created, so the field starts with "Maple".
        holder.setText("Maple");
        View screen = new SearchFragment(activity, holder).createView(activity.getLayoutInflater(), null, null);
        // Exact specs fix the screen at 360 × 640, so the strip and its children get real sizes
        // for the bitmap below.
        screen.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 360, 640);
        ViewGroup strip = screen.findViewById(R.id.title);
        Bitmap drawn = Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawn);
        canvas.drawColor(Color.WHITE);
        strip.draw(canvas);
        // The top-right corner is taken as the strip's own color, with nothing else drawn there.
        int background = drawn.getPixel(strip.getWidth() - 1, 0);

        TextView cancel = screen.findViewById(R.id.cancelButton);
        // measureText gives the width of "Cancel" in the button's own paint, so a button narrower
        // than that cuts its label.
        assertTrue("Cancel's width " + cancel.getWidth(), cancel.getWidth() >= cancel.getPaint().measureText("Cancel"));
        TextView field = screen.findViewById(R.id.search_src_text);
        // 4.5:1 is the WCAG contrast ratio for normal-size text.
        assertTrue("the typed text on the strip", ColorUtils.calculateContrast(field.getCurrentTextColor(), background) >= 4.5);
        assertTrue("Cancel on the strip", ColorUtils.calculateContrast(cancel.getCurrentTextColor(), background) >= 4.5);
        View clear = screen.findViewById(R.id.search_close_btn);
        Rect at = new Rect(0, 0, clear.getWidth(), clear.getHeight());
        // Moves the clear button's bounds into the strip's coordinates, which are the bitmap's
        // pixels.
        strip.offsetDescendantRectToMyCoords(clear, at);
        double contrast = 0;
        // Keeps the highest contrast over the button's area. Background pixels give 1, so only the
        // X's strongest pixel can reach 4.5.
        for (int x = at.left; x < at.right; x++) {
            for (int y = at.top; y < at.bottom; y++) {
                contrast = Math.max(contrast, ColorUtils.calculateContrast(drawn.getPixel(x, y), background));
            }
        }
        assertTrue("the clear button (X) on the strip: " + contrast, contrast >= 4.5);
    }
}
