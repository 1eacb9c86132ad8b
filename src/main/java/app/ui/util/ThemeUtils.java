/*
 * Gathers static helpers used across the UI. Story downloads hand the caller's listener to a
 * static field, then start either a Glide bitmap load reported to an ImageSaveListener or an Ion
 * GET written to a file, with a non-cancelable progress dialog that the completion callback
 * receives. Other helpers parse comma-separated header directives, resolve theme attributes and
 * styled resources, and adjust Material shapes, tints and animators. Further helpers wrap an async
 * response body in length, chunked and compression filters, and handle files, shared preferences
 * and connectivity.
 */
package app.ui.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewParent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestFutureTarget;
import com.bumptech.glide.util.Executors;
import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.elevation.ElevationOverlayProvider;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.FilteredDataEmitter;
import com.koushikdutta.async.future.FailCallback;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.SimpleFuture;
import com.koushikdutta.async.future.ThenFutureCallback;
import com.koushikdutta.async.http.BodyDecoderException;
import com.koushikdutta.async.http.Headers;
import com.koushikdutta.async.http.HttpUtil;
import com.koushikdutta.async.http.filter.ChunkedInputFilter;
import com.koushikdutta.async.http.filter.ContentLengthFilter;
import com.koushikdutta.async.http.filter.GZIPInputFilter;
import com.koushikdutta.async.http.filter.InflaterInputFilter;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.future.ResponseFuture;
import com.dorronor.storysaver.R;

import app.feature.stories.download.ImageSaveListener;
import app.feature.stories.download.VideoDownloadCallback;
import app.feature.stories.listener.DownloadListener;
import app.feature.videos.download.DownloadDialogCallback;
import app.media.saver.download.StoryHelper;

import java.io.Closeable;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThemeUtils {
    /**
     * Static and shared by all callers, so each download call replaces the listener stored by the
     * previous one.
     */
    public static DownloadListener imageCallback;
    public static DownloadListener videoCallback;

    public static void downloadImageStory(Context context, String str, String str2, Bitmap bitmap, DownloadListener listener) {
        // mkdir creates only the last directory level, so nothing is created unless the StorySaver
        // parent already exists.
        File file = new File("/storage/emulated/0/StorySaver/FaceBookStories/");
        if (!file.exists()) {
            file.mkdir();
        }
        imageCallback = listener;
        // The ImageSaveListener receives str2 (the target path) and str (the source url), and is
        // told the outcome of the load.
        RequestBuilder request = Glide.with(context).asBitmap().load(str).listener(new ImageSaveListener(str2, str));
        // submit() asks for Glide's Target.SIZE_ORIGINAL on both sides, so the image is loaded
        // at its source size rather than scaled.
        request.submit();
        // Runs as soon as submit returns and does not wait for the load to finish.
        StoryHelper.scanFile(context, new File(str2));
    }

    public static void downloadVideoStory(String str, final AppCompatActivity activity, DownloadListener listener) {
        videoCallback = listener;
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.video_downloading_dialog);
        dialog.setCancelable(false);
        // Color 0 is fully transparent, so only the dialog's own layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        // Cuts everything after the first ".mp4", such as a query string. For a url ending in
        // /v/abc.mp4?t=1, fileName becomes abc.mp4. If ".mp4" is absent, indexOf gives -1 and the
        // cut falls at index 3.
        String substring = str.substring(0, str.indexOf(".mp4") + 4);
        String fileName = substring.substring(substring.lastIndexOf("/") + 1, substring.length());
        File file = new File("/storage/emulated/0/StorySaver/InstaStories/");
        if (!file.exists()) {
            file.mkdir();
        }
        String path = "/storage/emulated/0/StorySaver/InstaStories//" + fileName;
        Builders.Any.B requestBuilder = Ion.with(activity).load("GET", str);
        // Ion streams the GET response body into the file at path, and the DownloadDialogCallback
        // receives the activity and dialog to act on when the request finishes.
        ResponseFuture future = requestBuilder.write(new File(path));
        ((SimpleFuture) future).setCallback(new DownloadDialogCallback(activity, dialog));
    }

    public static void downloadVideoFromActivity(String str, String str2, final Activity activity, DownloadListener listener) {
        // Stores the listener in imageCallback, not videoCallback.
        imageCallback = listener;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.video_downloading_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Showing a dialog for a finishing activity can fail with a window token error. The
        // download below still starts either way.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        Builders.Any.B requestBuilder = Ion.with(activity).load("GET", str);
        ResponseFuture future = requestBuilder.write(new File(str2));
        ((SimpleFuture) future).setCallback(new VideoDownloadCallback(activity, dialog, str2));
    }

    // Splits a comma-separated list of directives, each with an optional plain or quoted value.
    public static void parseHeaderParams(String str, CacheControlHandler handler) {
        // A null header reports no directives. An empty string also reports none, because the loop
        // never runs.
        if (str == null) {
            return;
        }
        int i = 0;
        while (i < str.length()) {
            // Finds where the directive name ends: at '=', at ',' or at the end of the string.
            int indexOf = skipUntilAnyOf(str, i, "=,");
            String trim = str.substring(i, indexOf).trim();
            // No '=' follows, so the directive has no value. For "no-cache, max-age=60", the first
            // pass reports ("no-cache", null) and moves past the comma.
            if (indexOf == str.length() || str.charAt(indexOf) == ',') {
                indexOf++;
                handler.handle(trim, null);
                i = indexOf;
            } else {
                char charAt;
                // Steps over the '=' and any spaces or tabs after it. If the string ends here,
                // indexOf equals its length, and "a=" is reported with the value "".
                do {
                    indexOf++;
                    if (indexOf >= str.length()) {
                        break;
                    }
                    charAt = str.charAt(indexOf);
                } while (charAt == ' ' || charAt == '\t');
                // An unquoted value runs up to the next comma and is trimmed. The second directive
                // in the example above yields ("max-age", "60").
                if (indexOf >= str.length() || str.charAt(indexOf) != '\"') {
                    int skipUntilAnyOf = skipUntilAnyOf(str, indexOf, ",");
                    String trim2 = str.substring(indexOf, skipUntilAnyOf).trim();
                    handler.handle(trim, trim2);
                    i = skipUntilAnyOf;
                } else {
                    // A quoted value runs to the closing quote, so commas inside it do not split
                    // it: private="a,b" yields ("private", "a,b"). Without a closing quote, the
                    // rest of the string becomes the value and i passes the end.
                    indexOf++;
                    int skipUntilAnyOf2 = skipUntilAnyOf(str, indexOf, "\"");
                    String substring = str.substring(indexOf, skipUntilAnyOf2);
                    handler.handle(trim, substring);
                    i = skipUntilAnyOf2 + 1;
                }
            }
        }
    }

    /**
     * Returns the first index at or after i whose character appears in str2, or str.length() when
     * none does. An i already at or past the end comes back unchanged.
     */
    public static int skipUntilAnyOf(String str, int i, String str2) {
        while (i < str.length() && str2.indexOf(str.charAt(i)) == -1) {
            i++;
        }
        return i;
    }

    public static void checkArgument(boolean z) {
        if (!z) {
            throw new IllegalArgumentException();
        }
    }

    public static float distance(float f, float f2, float f3, float f4) {
        // Euclidean distance from (f, f2) to (f3, f4). Math.hypot avoids intermediate overflow
        // before the result is narrowed to float.
        return (float) Math.hypot((double) (f3 - f), (double) (f4 - f2));
    }

    public static float lerp(float f, float f2, float f3) {
        // f3 = 0 gives f and f3 = 1 gives f2. For example, lerp(10, 20, 0.25) is 0.25*20 + 0.75*10
        // = 12.5. Values outside 0..1 extrapolate.
        return f3 * f2 + (1.0f - f3) * f;
    }

    public static boolean isRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static int compositeColorWithAlpha(int i, int i2, float z) {
        // Scales i2's own alpha by z, then draws it over i. An opaque i2 with z = 0.5 gets alpha
        // round(127.5) = 128 before compositing.
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(i2, Math.round(((float) Color.alpha(i2)) * z)), i);
    }

    public static float dpToPx(Context context, int i) {
        // Scales by the display density. At density 2.0, an input of 16 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, context.getResources().getDisplayMetrics());
    }

    public static TypedValue resolveThemeAttr(Context context, int i) {
        TypedValue typedValue = new TypedValue();
        // Passing true follows references, so the value returned is the final resolved one.
        // Returns null when the theme does not define the attribute.
        if (context.getTheme().resolveAttribute(i, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    public static boolean getThemeBoolean(Context context, int i, boolean z) {
        TypedValue resolveThemeAttr = resolveThemeAttr(context, i);
        boolean z2 = true;
        // A missing attribute or one that is not a boolean falls back to the default. Any non-zero
        // data counts as true.
        if (resolveThemeAttr == null || resolveThemeAttr.type != TypedValue.TYPE_INT_BOOLEAN) {
            return z;
        }
        if (resolveThemeAttr.data == 0) {
            z2 = false;
        }
        return z2;
    }

    public static int getThemeAttrDataOr(Context context, int i, int i2) {
        TypedValue resolveThemeAttr = resolveThemeAttr(context, i);
        // Returns the raw data field whatever the value's type, so the caller must know how to
        // read it.
        return resolveThemeAttr != null ? resolveThemeAttr.data : i2;
    }

    public static int getViewThemeAttrValue(View view, int i) {
        return getRequiredThemeAttr(view.getContext(), i, view.getClass().getCanonicalName());
    }

    public static int getRequiredThemeAttr(Context context, int i, String str) {
        TypedValue resolveThemeAttr = resolveThemeAttr(context, i);
        if (resolveThemeAttr != null) {
            return resolveThemeAttr.data;
        }
        // Fails loudly rather than returning a default. The message names the requesting class and
        // the attribute's resource name.
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", new Object[]{str, context.getResources().getResourceName(i)}));
    }

    public static ColorStateList loadColorStateList(Context context, TypedArray typedArray, int i) {
        // When the value is a resource reference, the AppCompat lookup is tried first. An inline
        // color has resource id 0, and a lookup that returns null both fall through to the
        // TypedArray's own conversion.
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(i);
    }

    public static Drawable loadDrawable(Context context, TypedArray typedArray, int i) {
        // Uses the same order as loadColorStateList: the AppCompat drawable for a referenced id
        // first, then the TypedArray's own drawable.
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return typedArray.getDrawable(i);
    }

    public static ColorStateList getTintList(Context context, TintTypedArray tintTypedArray, int i) {
        // Follows the same order as loadColorStateList, but reads from a TintTypedArray.
        if (tintTypedArray.hasValue(i)) {
            int resourceId = tintTypedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return tintTypedArray.getColorStateList(i);
    }

    // Tries each source in turn until one of the produced futures succeeds.
    public static <T, F> void tryNextSource(final Iterator<F> it, final ThenFutureCallback<T, F> callback, final SimpleFuture<T> task, Exception exception) {
        while (it.hasNext()) {
            try {
                // An exception thrown while building this source's future is remembered, and the
                // loop moves on to the next source.
                Future<T> future = callback.then(it.next());
                Future<T> next = ((SimpleFuture<T>) future).success(task::setComplete);
                // An asynchronous failure resumes the same iterator, so no source is tried twice.
                // The method returns as soon as one future has been wired.
                FailCallback failCallback = failure -> tryNextSource(it, callback, task, failure);
                ((SimpleFuture<T>) next).fail(failCallback);
                return;
            } catch (Exception e) {
                exception = e;
            }
        }
        // With no sources at all and no earlier error, completes with "empty list". Otherwise it
        // completes with the last error seen.
        if (exception == null) {
            task.setComplete(new Exception("empty list"));
            return;
        }
        task.setComplete(exception);
    }

    public static void setShapeInterpolation(View view, float f) {
        Drawable background = view.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            MaterialShapeDrawable drawable = (MaterialShapeDrawable) background;
            // setElevation acts only when the value changes. Backgrounds of
            // other types are left alone.
            drawable.setElevation(f);
        }
    }

    public static void updateElevationOffset(View view, MaterialShapeDrawable drawable) {
        // Applies only when the drawable's elevation overlay is enabled.
        boolean overlayEnabled = drawable.isElevationOverlayEnabled();
        if (overlayEnabled) {
            // Sums elevation over every View ancestor up to the root. Parents at 4 and 2 give 6.
            ViewParent parent = view.getParent();
            float f = 0.0f;
            while (parent instanceof View) {
                f += ViewCompat.getElevation((View) parent);
                parent = parent.getParent();
            }
            drawable.setParentAbsoluteElevation(f);
        }
    }

    public static CornerTreatment createMotionStrategy(int i) {
        // The condition reduces to i == 1, so 1 gives a cut corner and every other value, 0
        // included, gives a rounded one.
        if (!(i == 0 || i != 1)) {
            return new CutCornerTreatment();
        }
        return new RoundedCornerTreatment();
    }

    public static Animator createCircularRevealAnimator(CircularRevealWidget widget, float f, float f2, float f3) {
        CircularRevealWidget.RevealInfo[] revealInfos = new CircularRevealWidget.RevealInfo[1];
        revealInfos[0] = new CircularRevealWidget.RevealInfo(f, f2, f3);
        // Animates the widget's own reveal property to the target center and radius.
        Animator ofObject = ObjectAnimator.ofObject(widget, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL, CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL, revealInfos);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The platform reveal needs a start radius, which is taken from the widget's current
            // RevealInfo. The center is truncated to whole pixels.
            CircularRevealWidget.RevealInfo revealInfo = widget.getRevealInfo();
            if (revealInfo != null) {
                float radius = revealInfo.radius;
                Animator createCircularReveal = ViewAnimationUtils.createCircularReveal((View) widget, (int) f, (int) f2, radius, f3);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(new Animator[]{ofObject, createCircularReveal});
                return animatorSet;
            }
            throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
        }
        return ofObject;
    }

    public static void playTogetherWithMaxDuration(AnimatorSet animatorSet, List<Animator> list) {
        int size = list.size();
        long j = 0;
        for (int i = 0; i < size; i++) {
            Animator animator = list.get(i);
            // An animator ends at its start delay plus its duration. Animators at (delay 100,
            // duration 200) and (0, 250) give 300.
            j = Math.max(j, animator.getStartDelay() + animator.getDuration());
        }
        // A value animator that does nothing but span the longest end time is added at index 0, so
        // the set lasts exactly that long. The caller's list is changed, so it must allow
        // insertion.
        Animator ofInt = ValueAnimator.ofInt(new int[]{0, 0});
        ofInt.setDuration(j);
        list.add(0, ofInt);
        animatorSet.playTogether(list);
    }

    public static PorterDuff.Mode getPorterDuffMode(int i, PorterDuff.Mode mode) {
        // Maps the integer codes 3, 5, 9, 14, 15 and 16 to modes. Any other code, such as 7,
        // returns the given default.
        if (i == 3) {
            return PorterDuff.Mode.SRC_OVER;
        }
        if (i == 5) {
            return PorterDuff.Mode.SRC_IN;
        }
        if (i == 9) {
            return PorterDuff.Mode.SRC_ATOP;
        }
        if (i == 14) {
            return PorterDuff.Mode.MULTIPLY;
        }
        if (i == 15) {
            return PorterDuff.Mode.SCREEN;
        }
        if (i != 16) {
            return mode;
        }
        return PorterDuff.Mode.ADD;
    }

    public static PorterDuffColorFilter createTintFilter(Drawable drawable, ColorStateList colorStateList, PorterDuff.Mode mode) {
        if (colorStateList == null || mode == null) {
            return null;
        }
        // Uses the color for the drawable's current state, or 0 when the list has none for it.
        // With no list or no mode, returns null so no filter is applied.
        return new PorterDuffColorFilter(colorStateList.getColorForState(drawable.getState(), 0), mode);
    }

    public static void rethrowIfFatal(Throwable th) {
        // Only these three kinds are rethrown. Any other throwable returns normally, so the caller
        // can handle it.
        if (th instanceof VirtualMachineError) {
            throw ((VirtualMachineError) th);
        } else if (th instanceof ThreadDeath) {
            throw ((ThreadDeath) th);
        } else if (th instanceof LinkageError) {
            throw ((LinkageError) th);
        }
    }

    // Wraps the emitter in the length, chunked and compression filters the headers ask for.
    public static DataEmitter decodeResponseBody(DataEmitter emitter, Headers headers, boolean z) {
        long parseLong;
        try {
            String contentLength = headers.get("Content-Length".toLowerCase(Locale.US));
            // A missing or non-numeric Content-Length becomes -1, meaning no length.
            parseLong = contentLength != null ? Long.parseLong(contentLength) : -1;
        } catch (NumberFormatException unused) {
            parseLong = -1;
        }
        FilteredDataEmitter ender;
        FilteredDataEmitter filter;
        if (-1 != parseLong) {
            // Any negative length other than -1 ends the body at once with an error.
            if (parseLong < 0) {
                ender = EndEmitter.create(emitter.getServer(), new BodyDecoderException("not using chunked encoding, and no content-length found."));
                ender.setDataEmitter(emitter);
                return ender;
            } else if (parseLong == 0) {
                // A zero length ends at once with no error and no data.
                ender = EndEmitter.create(emitter.getServer(), null);
                ender.setDataEmitter(emitter);
                return ender;
            } else {
                filter = new ContentLengthFilter(parseLong);
                filter.setDataEmitter(emitter);
                emitter = filter;
            }
        } else if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding".toLowerCase(Locale.US)))) {
            filter = new ChunkedInputFilter();
            filter.setDataEmitter(emitter);
            emitter = filter;
        } else if (z) {
            // With neither a length nor chunked encoding, a true flag treats the body as empty. A
            // false flag passes the raw emitter on, so the body runs until the source closes.
            ender = EndEmitter.create(emitter.getServer(), null);
            ender.setDataEmitter(emitter);
            return ender;
        }
        InflaterInputFilter inflater;
        String lowerCase = "Content-Encoding".toLowerCase(Locale.US);
        // Exact, case-sensitive matches only. These lines are reached only when no early return
        // happened above, and then wrap whichever length or chunked filter was chosen.
        if ("gzip".equals(headers.get(lowerCase))) {
            inflater = new GZIPInputFilter();
        } else if (!"deflate".equals(headers.get(lowerCase))) {
            return emitter;
        } else {
            inflater = new InflaterInputFilter();
        }
        inflater.setDataEmitter(emitter);
        return inflater;
    }

    public static void closeQuietly(Closeable... closeables) {
        // A null array or null entries are skipped, and each close error is swallowed so that
        // every remaining closeable still gets its close call.
        if (closeables != null) {
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    try {
                        closeable.close();
                    } catch (Exception unused) {
                    }
                }
            }
        }
    }

    public static int parseIntClamped(String str) {
        long parseLong;
        try {
            parseLong = Long.parseLong(str);
        } catch (NumberFormatException unused) {
            return -1;
        }
        // "3000000000" gives Integer.MAX_VALUE, "-7" gives 0, and null or "abc" gives -1. So -1
        // means unparsable, never a negative input.
        return parseLong > 2147483647L ? Integer.MAX_VALUE : parseLong < 0 ? 0 : (int) parseLong;
    }

    public static boolean hasLargeFont(Context context) {
        // A font scale of 1.3 or more counts as large. hasExtraLargeFont requires 2.0 or more.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    public static boolean hasExtraLargeFont(Context context) {
        return context.getResources().getConfiguration().fontScale >= 2.0f;
    }

    public static boolean savePreference(Context context, String str, String str2) {
        SharedPreferences.Editor edit = context.getSharedPreferences("instastorysaver", 0).edit();
        // Note the order: str is the value and str2 is the key. commit writes synchronously and
        // reports whether the write succeeded.
        edit.putString(str2, str);
        return edit.commit();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        // A network that is still connecting counts as connected. No active network returns false.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    public static String getSavedPreference(Context context, String str) {
        // Reads the same "instastorysaver" file that savePreference writes, and returns "" for a
        // missing key.
        return context.getSharedPreferences("instastorysaver", 0).getString(str, "");
    }

    public static void deleteFile(String str) {
        // The result of delete is ignored.
        new File(str).delete();
    }

    public static boolean deleteRecursively(File file) {
        if (file.exists()) {
            // listFiles is null for a plain file, so a file skips the loop and is deleted directly
            // below.
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (int i = 0; i < listFiles.length; i++) {
                    if (listFiles[i].isDirectory()) {
                        // Recurses depth-first. Failures on children are ignored, so only the
                        // top-level delete decides the result, which is false for a path that does
                        // not exist.
                        deleteRecursively(listFiles[i]);
                    } else {
                        listFiles[i].delete();
                    }
                }
            }
        }
        return file.delete();
    }

    public static boolean imageFileExists(String str) {
        // str must already be the full path without its extension. The directory is created as a
        // side effect, but the file is not looked up inside it.
        str = str + ".png";
        File file = new File("/storage/emulated/0/StorySaver/FaceBookStories/");
        if (!file.exists()) {
            file.mkdir();
        }
        return new File(str.toString()).exists();
    }

    public static boolean videoFileExists(String str) {
        // Same as imageFileExists, but checks str with ".mp4" appended.
        str = str + ".mp4";
        File file = new File("/storage/emulated/0/StorySaver/FaceBookStories/");
        if (!file.exists()) {
            file.mkdir();
        }
        return new File(str).exists();
    }

    public static boolean hasUserCookie(String str) {
        // Null or empty input is false. Otherwise the result is true only when "c_user" appears
        // anywhere in str.
        return !TextUtils.isEmpty(str) && str.contains("c_user");
    }

    // Told of each directive and its value, or null when it has none.
    public interface CacheControlHandler {
        void handle(String directive, String parameter);
    }

    // A bare emitter that reports e, or a plain end when e is null, on the server's thread.
    private static class EndEmitter extends FilteredDataEmitter {
        public static EndEmitter create(AsyncServer server, Exception e) {
            EndEmitter ret = new EndEmitter();
            // The report is posted to the server's thread rather than made now, so setDataEmitter
            // and any end callback the caller attaches are in place before it fires.
            server.post(() -> ret.report(e));
            return ret;
        }
    }
}
