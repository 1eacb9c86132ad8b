/*
 * Pins down the expected results of the unrelated helpers gathered in ThemeUtils. These cover
 * header parameter parsing, clamped integer parsing and blend mode codes, and theme attribute
 * lookup with tint lists. They also cover corner treatments and elevation, picking a body decoder
 * from response headers, trying sources in turn, and preference, file, cookie, colour and
 * animation helpers. Each test calls the helpers directly with a themed context built on the
 * application, so no activity is needed.
 */
package com.dorronor.storysaver;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.shape.*;
import com.koushikdutta.async.*;
import com.koushikdutta.async.future.*;
import com.koushikdutta.async.http.*;
import com.koushikdutta.async.http.filter.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.util.*;

import app.ui.util.ThemeUtils;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ThemeUtilsTest {
    /**
     * Wrapping the application in AppTheme gives the helpers a theme to resolve against; the tests
     * expect colorSurface to have no value in it.
     */
    final Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void headerParamsClampedIntsAndPorterDuffCodes() {
        Map<String, String> seen = new HashMap<>();
        // Parameters split on commas outside quotes: a bare name maps to null, spaces around '='
        // are dropped, quotes are stripped so "a,b" stays whole, and an empty value stays "".
        ThemeUtils.parseHeaderParams("no-cache, max-age = 60, x=\"a,b\", z=", seen::put);
        assertTrue(seen.containsKey("no-cache") && seen.get("no-cache") == null);
        assertEquals(Arrays.asList("60", "a,b", ""), Arrays.asList(seen.get("max-age"), seen.get("x"), seen.get("z")));
        // Expected clamping: text with non-digits gives -1, a negative gives 0, and a value past
        // int range caps, so 5000000000 yields 2147483647.
        assertEquals(Arrays.asList(-1, 0, 42, Integer.MAX_VALUE), Arrays.asList(ThemeUtils.parseIntClamped("7a"),
                ThemeUtils.parseIntClamped("-7"), ThemeUtils.parseIntClamped("42"), ThemeUtils.parseIntClamped("5000000000")));
        assertSame(PorterDuff.Mode.SRC_ATOP, ThemeUtils.getPorterDuffMode(9, null));
        assertSame(PorterDuff.Mode.XOR, ThemeUtils.getPorterDuffMode(4, PorterDuff.Mode.XOR));
    }

    @Test
    public void themeAttributesAndTintLists() {
        // The unresolved attribute returns the fallback 7 instead of throwing, while
        // getRequiredThemeAttr throws with the component name and the attribute's full resource
        // name.
        assertEquals(7, ThemeUtils.getThemeAttrDataOr(ctx, R.attr.colorSurface, 7));
        try {
            ThemeUtils.getRequiredThemeAttr(ctx, R.attr.colorSurface, "Chip");
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().startsWith("Chip requires a value for the com.dorronor.storysaver:attr/colorSurface attribute"));
        }
        // textColor is a reference, background a literal colour.
        int[] attrs = {android.R.attr.textColor, android.R.attr.background};
        // One entry is a colour reference and one a literal colour; index 0 goes to getTintList
        // and index 1 to loadColorStateList, so both kinds of value are resolved.
        AttributeSet set = Robolectric.buildAttributeSet().addAttribute(attrs[0], "@color/black").addAttribute(attrs[1], "#ff00ff00").build();
        assertEquals(ctx.getColor(R.color.black), ThemeUtils.getTintList(ctx, TintTypedArray.obtainStyledAttributes(ctx, set, attrs), 0).getDefaultColor());
        assertEquals(Color.GREEN, ThemeUtils.loadColorStateList(ctx, ctx.obtainStyledAttributes(set, attrs), 1).getDefaultColor());
    }

    @Test
    public void cornersAndElevation() {
        // Treatment code 1 is expected to give cut corners and 2 rounded ones.
        assertTrue(ThemeUtils.createMotionStrategy(1) instanceof CutCornerTreatment);
        assertTrue(ThemeUtils.createMotionStrategy(2) instanceof RoundedCornerTreatment);
        // A dark material theme turns the elevation overlay on.
        Context dark = new ContextThemeWrapper(ctx, R.style.Theme_MaterialComponents);
        FrameLayout parent = new FrameLayout(dark);
        View view = new View(dark);
        parent.addView(view);
        parent.setElevation(4);
        // The overlay drawable is built in the dark theme; after the two helper calls it should
        // hold the view's elevation 5 and the parent's elevation 4.
        MaterialShapeDrawable shape = MaterialShapeDrawable.createWithElevationOverlay(dark, 0);
        view.setBackground(shape);
        ThemeUtils.setShapeInterpolation(view, 5);
        ThemeUtils.updateElevationOffset(view, shape);
        assertEquals(Arrays.asList(5f, 4f), Arrays.asList(shape.getElevation(), shape.getParentAbsoluteElevation()));
    }

    @Test
    public void bodyDecoderFollowsTheHeaders() {
        List<Runnable> posted = new ArrayList<>();
        // post only queues the runnable, so end callbacks do not fire until the test runs the
        // queue itself.
        AsyncServer server = new AsyncServer() {
            @Override
            public Cancellable post(Runnable runnable) {
                posted.add(runnable);
                return null;
            }
        };
        DataEmitter raw = new FilteredDataEmitter() {
            @Override
            public AsyncServer getServer() {
                return server;
            }
        };
        // With both headers, the length filter sits beneath the gzip filter, so the length bounds
        // the compressed bytes that gzip then decodes.
        DataEmitter gzip = ThemeUtils.decodeResponseBody(raw, new Headers().set("Content-Length", "5").set("Content-Encoding", "gzip"), false);
        assertTrue(((FilteredDataEmitter) gzip).getDataEmitter() instanceof ContentLengthFilter && gzip instanceof GZIPInputFilter);
        // The chunked value is expected to match without regard to case.
        assertTrue(ThemeUtils.decodeResponseBody(raw, new Headers().set("Transfer-Encoding", "Chunked"), false) instanceof ChunkedInputFilter);
        // A length that does not parse leaves the emitter returned unwrapped.
        assertSame(raw, ThemeUtils.decodeResponseBody(raw, new Headers().set("Content-Length", "x"), false));

        List<Exception> ends = new ArrayList<>();
        // A negative length should end the body with a BodyDecoderException, while empty headers
        // with the third argument true should end it with no error.
        ThemeUtils.decodeResponseBody(raw, new Headers().set("Content-Length", "-5"), false).setEndCallback(ends::add);
        ThemeUtils.decodeResponseBody(raw, new Headers(), true).setEndCallback(ends::add);
        posted.forEach(Runnable::run);
        assertTrue(ends.get(0) instanceof BodyDecoderException);
        assertNull(ends.get(1));
    }

    @Test
    public void sourcesAreTriedInTurnUntilOneSucceeds() {
        List<String> tried = new ArrayList<>();
        SimpleFuture<String> task = new SimpleFuture<>();
        // Sources go to the function in order: the one that throws and the one whose future fails
        // are both passed over, the first success completes task, and "unused" is never asked.
        ThemeUtils.<String, String>tryNextSource(Arrays.asList("throws", "fails", "works", "unused").iterator(), source -> {
            tried.add(source);
            if (source.equals("throws")) {
                throw new Exception(source);
            }
            return source.equals("fails") ? new SimpleFuture<>(new Exception(source)) : new SimpleFuture<>(source);
        }, task, null);
        assertEquals(Arrays.asList("throws", "fails", "works"), tried);
        assertEquals("works", task.tryGet());

        SimpleFuture<String> failed = new SimpleFuture<>();
        // When every source fails, task takes the last failure ("b"); an empty iterator fails with
        // "empty list" without calling the function, so null may be passed for it.
        ThemeUtils.<String, String>tryNextSource(Arrays.asList("a", "b").iterator(), source -> new SimpleFuture<>(new Exception(source)), failed, null);
        assertEquals("b", failed.tryGetException().getMessage());
        ThemeUtils.<String, String>tryNextSource(Collections.<String>emptyIterator(), null, failed = new SimpleFuture<>(), null);
        assertEquals("empty list", failed.tryGetException().getMessage());
    }

    @Test
    public void preferencesFilesCookiesAndScreenMaths() throws Exception {
        // savePreference takes the value first, then the key.
        ThemeUtils.savePreference(ctx, "v1", "k1");
        // An unknown key reads back as "" rather than null.
        assertEquals(Arrays.asList("v1", ""), Arrays.asList(ThemeUtils.getSavedPreference(ctx, "k1"), ThemeUtils.getSavedPreference(ctx, "k2")));
        // Only a c_user entry counts as a user cookie, and null gives false instead of throwing.
        assertTrue(ThemeUtils.hasUserCookie("a=1; c_user=9") && !ThemeUtils.hasUserCookie("a=1") && !ThemeUtils.hasUserCookie(null));
        File dir = new File("target/themeutils/a");
        dir.mkdirs();
        new File(dir, "b.png").createNewFile();
        // Both helpers take a path without its extension; b.png counts as an image but not as a
        // video.
        assertTrue(ThemeUtils.imageFileExists(dir + "/b") && !ThemeUtils.videoFileExists(dir + "/b"));
        // The parent is not empty, yet deleteRecursively is expected to remove it and return true.
        assertTrue(ThemeUtils.deleteRecursively(dir.getParentFile()) && !dir.exists());
        assertTrue(ThemeUtils.isNetworkConnected(ctx));
        assertEquals(0xFF9B9B9B, ThemeUtils.compositeColorWithAlpha(Color.WHITE, 0xC8000000, 0.5f));
        // lerp from 10 to 20 at 0.25 is 12.5, the distance from (0,0) to (3,4) is 5, and dpToPx
        // scales by the display density.
        assertEquals(Arrays.asList(12.5f, 5f, 16 * ctx.getResources().getDisplayMetrics().density),
                Arrays.asList(ThemeUtils.lerp(10, 20, 0.25f), ThemeUtils.distance(0, 0, 3, 4), ThemeUtils.dpToPx(ctx, 16)));
        // At font scale 1.5 the large font check holds but the extra large one does not.
        RuntimeEnvironment.setFontScale(1.5f);
        assertTrue(ThemeUtils.hasLargeFont(ctx) && !ThemeUtils.hasExtraLargeFont(ctx));
        assertNull(ThemeUtils.createTintFilter(null, null, PorterDuff.Mode.SRC_IN));
        List<Animator> animators = new ArrayList<>(Arrays.asList(ValueAnimator.ofInt(0, 1).setDuration(300), ValueAnimator.ofInt(0, 1).setDuration(250)));
        animators.get(0).setStartDelay(100);
        // The first animator has a 100 ms delay plus 300 ms; afterwards its duration is expected
        // to read 400.
        ThemeUtils.playTogetherWithMaxDuration(new AnimatorSet(), animators);
        assertEquals(400, animators.get(0).getDuration());
    }
}
