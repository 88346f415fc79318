/*
 * Robolectric tests for MyToast's helpers that build toasts on a background from an enum value, a
 * drawable resource or a default. NATIVE graphics mode makes the bitmaps hold real pixels, so
 * colour samples one pixel to tell the backgrounds apart. shown runs the main looper, checks that
 * exactly one toast appeared with the expected duration, and returns it.
 */
package lkc.game.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.szhc.starbattleofpigman.qihu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyToastTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs the main looper and returns the one toast it showed. */
    private static Toast shown(int duration) {
        int before = ShadowToast.shownToastCount();
        // The toast is shown from the main looper, so it must run before the count changes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, ShadowToast.shownToastCount());
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(duration, toast.getDuration());
        return toast;
    }

    private static int colour(View view) {
        // Pixel (1,1) lies inside any background bitmap, and its colour identifies the image that
        // was used.
        return ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(1, 1);
    }

    @Test
    public void eachToastShowsItsTextOnItsBackground() {
        MyToast.makeToast(context, "默认背景", Toast.LENGTH_LONG);
        // Without a background argument the default image is expected.
        assertEquals(0xff424242, colour(shown(Toast.LENGTH_LONG).getView()));
        assertEquals("默认背景", ShadowToast.getTextOfLatestToast());

        MyToast.makeToast(context, MyToast.ToastBackGround.TBG_PIC_2, "第二种", Toast.LENGTH_SHORT);
        assertEquals(0xff1565c0, colour(shown(Toast.LENGTH_SHORT).getView()));
        assertEquals("第二种", ShadowToast.getTextOfLatestToast());

        MyToast.makeToast(context, R.drawable.lcwx_banner, "资源背景", Toast.LENGTH_LONG);
        assertEquals(0xff1e3a5f, colour(shown(Toast.LENGTH_LONG).getView()));
        assertEquals("资源背景", ShadowToast.getTextOfLatestToast());

        // With no text argument the toast's text is expected to be empty.
        MyToast.makeToast(context, R.drawable.lcwx_exit, Toast.LENGTH_SHORT);
        assertEquals(0xffc62828, colour(shown(Toast.LENGTH_SHORT).getView()));
        assertEquals("", ShadowToast.getTextOfLatestToast());

        MyToast.makeLayoutToast(context, MyToast.ToastBackGround.TBG_PIC_3, "自己的布局", Toast.LENGTH_LONG);
        // makeLayoutToast puts the background on the layout itself, with a white TextView as its
        // first child.
        ViewGroup layout = (ViewGroup) shown(Toast.LENGTH_LONG).getView();
        assertEquals(0xff2e7d32, colour(layout));
        TextView text = (TextView) layout.getChildAt(0);
        assertEquals("自己的布局", text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
    }
}
