/*
 * Robolectric tests that run MainActivity from loading through each use of a tapped tone. start
 * gives every test a fresh activity with all tones loaded. tapLastTone taps the final row, which
 * writes the file and opens SettingDialog, and choose then picks one of its entries. The tests
 * check what reached the content resolver as recorded by ShadowContentResolver, the
 * Settings.System values, toasts and the intents that were started. OneRowPerFileMediaStore
 * replaces the media provider only in the test that needs repeated inserts of one path to be
 * refused.
 */
package alrofen.ramadhandev.as;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import alrofen.ramadhandev.as.javafile.SettingDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept in the dialog's entry order (Ringtone, Alarm, Notification), because the test indexes
     * this array by the entry it chose.
     */
    private static final String[] DEFAULTS = {
            Settings.System.RINGTONE, Settings.System.ALARM_ALERT, Settings.System.NOTIFICATION_SOUND};

    private MainActivity activity;
    private File toneFile;

    @Before
    public void start() {
        // Runs AsyncTask work inline on the calling thread, so the loader finishes during setup
        // instead of leaving the list empty.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.setupActivity(MainActivity.class);
        // Drains what the loader posted to the main thread, so the rows are filled and the
        // progress dialog is closed before a test runs.
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the last tone, which opens the setting dialog, and returns that dialog's list. */
    private ListView tapLastTone() {
        // Position 20 is the last of the 21 rows, "Ya Rasulallah", which gives the file name on
        // the next line.
        shadowOf((ListView) activity.findViewById(R.id.main_grid_view)).performItemClick(20);
        toneFile = new File(activity.getExternalFilesDir(null), "Ya Rasulallah.mp3");
        // The dialog's list uses the same view id as the main list, and the latest dialog at this
        // point is the one the tap opened.
        return ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view);
    }

    private void choose(int entry) {
        // Each call taps the tone again, so the file is rewritten and a new dialog opens before
        // the entry is picked.
        shadowOf(tapLastTone()).performItemClick(entry);
        shadowOf(getMainLooper()).idle();
    }

    private ShadowContentResolver resolver() {
        // The shadow records the inserts and updates made through the activity's resolver.
        return shadowOf(activity.getContentResolver());
    }

    @Test
    public void startListsTheTonesInOrderAndClosesTheProgressDialog() {
        ListView list = activity.findViewById(R.id.main_grid_view);
        assertEquals(21, list.getCount());
        assertEquals("25 Rasul", list.getItemAtPosition(0));
        assertEquals("Puji-Pujian", list.getItemAtPosition(12));
        assertEquals("Ya Rasulallah", list.getItemAtPosition(20));
        // Before any tap, the latest dialog is the loader's progress dialog, and it must already
        // be hidden.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading...", shadowOf(progress).getMessage());
        assertFalse(progress.isShowing());
    }

    @Test
    public void tapWritesTheToneFileAndOffersTheFiveUses() throws Exception {
        ListView options = tapLastTone();
        // Compares the copy byte for byte with the resource expected for the last tone, which
        // shows the whole stream was written.
        try (InputStream raw = activity.getResources().openRawResource(R.raw.ringtone_21)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(toneFile.toPath()));
        }
        // onActivityResult reads this static path later, so it has to hold the copied file's
        // absolute path.
        assertEquals(toneFile.getAbsolutePath(), SettingDialog.filePath);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Save As a", shadowOf(dialog).getTitle());
        String[] expected = {"Ringtone", "Alarm", "Notification", "Contact Ringtone", "Share"};
        assertEquals(expected.length, options.getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], options.getItemAtPosition(i));
        }
    }

    @Test
    public void ringtoneAlarmAndNotificationEachSetTheirOwnDefault() {
        // All three entries run on one activity, and clearing the three keys each round means a
        // key that is set must come from that round's choice.
        for (int entry = 0; entry < DEFAULTS.length; entry++) {
            ContentResolver contentResolver = activity.getContentResolver();
            for (String key : DEFAULTS) {
                Settings.System.putString(contentResolver, key, null);
            }
            choose(entry);
            // Inserts pile up over the rounds, one per choice, so round 2 (Notification) reads the
            // third insert.
            ShadowContentResolver.InsertStatement insert = resolver().getInsertStatements().get(entry);
            assertEquals(MediaStore.Audio.Media.getContentUriForPath(toneFile.getAbsolutePath()), insert.getUri());
            assertEquals(toneFile.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
            for (int other = 0; other < DEFAULTS.length; other++) {
                String value = Settings.System.getString(contentResolver, DEFAULTS[other]);
                if (other == entry) {
                    // The default is the inserted row's URI followed by "/" and an id, and the
                    // failure message shows the stored value.
                    assertTrue(value, value.startsWith(insert.getUri() + "/"));
                } else {
                    assertNull(DEFAULTS[other], value);
                }
            }
            assertEquals("Set", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** A media store that, like the device's, takes one audio row per file path. */
    public static class OneRowPerFileMediaStore extends ContentProvider {
        /**
         * A path's row id is its index plus one, so the first path gets 1.
         */
        private final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String path = values.getAsString(MediaStore.MediaColumns.DATA);
            // A path already present is refused with null and no new row, so the caller has to
            // look the existing row up through query.
            if (paths.contains(path)) {
                return null;
            }
            paths.add(path);
            // After the add, the size equals the new id, which matches the indexOf + 1 that query
            // reports.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            // Answers only an equality selection on the DATA column for a known path, and every
            // other query gets an empty cursor.
            if ((MediaStore.MediaColumns.DATA + "=?").equals(selection) && paths.contains(args[0])) {
                cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates and deletes change nothing here and report zero rows.
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void theSameToneChosenAgainUsesItsExistingMediaRow() {
        // Registering under MediaStore.AUTHORITY sends the media inserts and queries to this
        // provider.
        Robolectric.buildContentProvider(OneRowPerFileMediaStore.class).create(MediaStore.AUTHORITY);
        choose(0);
        // Alarm for the same file is inserted second and refused, so it must reuse row 1, which
        // the two equal settings below confirm.
        choose(1);
        ContentResolver contentResolver = activity.getContentResolver();
        String ringtone = Settings.System.getString(contentResolver, Settings.System.RINGTONE);
        assertEquals(MediaStore.Audio.Media.getContentUriForPath(toneFile.getAbsolutePath()) + "/1", ringtone);
        assertEquals(ringtone, Settings.System.getString(contentResolver, Settings.System.ALARM_ALERT));
        assertEquals("Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactRingtoneAsksThePickerAndSetsThePickedContact() {
        choose(3);
        ShadowActivity shadowActivity = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadowActivity.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, pick.intent.getType());
        // Must match SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE, or onActivityResult would ignore
        // the result.
        assertEquals(73729, pick.requestCode);

        // A cancelled result must leave the contacts untouched.
        shadowActivity.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(resolver().getUpdateStatements().isEmpty());

        // The update goes to whatever URI the picker returns, here contact 7.
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        shadowActivity.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        ShadowContentResolver.UpdateStatement update = resolver().getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        // The contact gets the file URI string of the copied tone.
        assertEquals(Uri.fromFile(toneFile).toString(),
                update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals("Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersAChooserForTheToneFile() {
        choose(4);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The inner SEND intent carries the tone file's URI as its stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.fromFile(toneFile), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aMissingToneFileShowsErrorAndSetsNothing() {
        ListView options = tapLastTone();
        // Deletes the copy after the dialog opens and before an entry is picked, so the dialog
        // finds no file.
        assertTrue(toneFile.delete());
        shadowOf(options).performItemClick(0);
        // With the file gone, the error toast appears, no media row is inserted and the ringtone
        // stays unset.
        assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
        assertTrue(resolver().getInsertStatements().isEmpty());
        assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
    }
}
