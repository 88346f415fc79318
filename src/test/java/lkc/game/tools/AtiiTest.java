/*
 * Robolectric tests for Atii's gender and birthday prompt. init opens a four-item list. Choosing a
 * gender opens a date picker, and a confirmed past date saves gender, birthday and age under the
 * "Atii" preferences and reports an AtiiInfo to the callback. A later init with saved answers
 * shows nothing and reports them again. The last item stores NotAlert so no later prompt appears.
 * A future date or a cancel keeps asking and saves nothing.
 */
package lkc.game.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AtiiTest {
    private Activity activity;
    private final List<Atii.AtiiInfo> answers = new ArrayList<Atii.AtiiInfo>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void init() {
        // Each reported AtiiInfo is collected in answers, so the tests can count the reports.
        Atii.init(activity, info -> answers.add(info));
    }

    private static DatePickerDialog picker() {
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the work the button click posted, such as the next dialog or toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm(DatePickerDialog picker, int year, int month, int day) {
        picker.updateDate(year, month, day);
        click(picker, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void aConfirmedBirthdayIsSavedAndReported() {
        init();
        assertArrayEquals(new CharSequence[] {"男", "女", "呃...", "不再提醒"},
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Month 5 is zero-based, so this is June.
        confirm(picker(), 1990, 5, 15);

        Calendar now = Calendar.getInstance();
        // The age drops by one while this year's birthday is still ahead. Before day 15 of month
        // index 5 it is current year - 1990 - 1, otherwise current year - 1990.
        int age = now.get(Calendar.YEAR) - 1990
                - (now.get(Calendar.MONTH) < 5 || now.get(Calendar.MONTH) == 5 && now.get(Calendar.DAY_OF_MONTH) < 15 ? 1 : 0);
        SharedPreferences prefs = activity.getSharedPreferences("Atii", Activity.MODE_PRIVATE);
        assertEquals(Atii.Gender.Female.ordinal(), prefs.getInt("Gender", -1));
        // The year is stored counted from 1900, so 1990 becomes 90.
        assertEquals(90, prefs.getInt("BirYear", 0));
        assertEquals(5, prefs.getInt("BirMonth", 0));
        assertEquals(15, prefs.getInt("BirDay", 0));
        assertEquals(age, prefs.getInt("Age", -1));
        assertEquals(1, answers.size());
        assertEquals(age, answers.get(0).mAge);

        Dialog last = ShadowDialog.getLatestDialog();
        // With saved answers, init opens no new dialog and reports the stored values again.
        init();
        assertEquals(last, ShadowDialog.getLatestDialog());
        assertEquals(2, answers.size());
        assertEquals(Atii.Gender.Female, answers.get(1).mGender);
        assertEquals(90, answers.get(1).mBirthday.getYear());
        assertEquals(age, answers.get(1).mAge);
    }

    @Test
    public void aFutureBirthdayOrACancelAsksAgain() {
        init();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        DatePickerDialog first = picker();
        // Next year's date is rejected with a toast, and a new picker replaces the first one.
        confirm(first, Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        assertEquals("您的年龄已经超出预算了o(︶︿︶)o ", ShadowToast.getTextOfLatestToast());
        DatePickerDialog second = picker();
        assertNotSame(first, second);

        // Cancelling the picker asks for confirmation. Cancelling that confirmation opens a fresh
        // picker.
        click(second, DialogInterface.BUTTON_NEGATIVE);
        AlertDialog giveUp = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("不选了,年龄大了,没什么好选的~", shadowOf(giveUp).getTitle());
        click(giveUp, DialogInterface.BUTTON_NEGATIVE);
        assertNotSame(second, picker());
        assertTrue(answers.isEmpty());
        // Nothing is reported or saved until a valid date is confirmed.
        assertFalse(activity.getSharedPreferences("Atii", Activity.MODE_PRIVATE).contains("Gender"));
    }

    @Test
    public void notAgainStopsAsking() {
        init();
        // Item 3 stores NotAlert, and the later init then opens no dialog and reports nothing.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertTrue(activity.getSharedPreferences("Atii", Activity.MODE_PRIVATE).getBoolean("NotAlert", false));
        Dialog last = ShadowDialog.getLatestDialog();
        init();
        assertEquals(last, ShadowDialog.getLatestDialog());
        assertTrue(answers.isEmpty());
    }
}
