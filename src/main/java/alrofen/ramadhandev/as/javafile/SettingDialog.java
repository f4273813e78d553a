/*
 * Presents a list of uses for one audio file and carries out the chosen one. The constructor
 * stores the path in a static field and prepares the dialog. showDialog fills a ListView from a
 * string-array resource and registers this object as its click listener. onItemClick maps the
 * tapped row to an action and then dismisses the dialog. The system-tone actions register the file
 * in the media store and point the chosen default at its row, contact assignment only launches a
 * contact picker, and sharing hands a file Uri to a chooser.
 */
package alrofen.ramadhandev.as.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;

import alrofen.ramadhandev.as.R;

/**
 * Dialog offering to use a tone file as ringtone, alarm, notification or contact ringtone, or to share it.
 */
public class SettingDialog implements AdapterView.OnItemClickListener {

    private Activity act;
    private Dialog dialog;
    private String optionArr[];
    /**
     * Static, so the path from the most recently constructed dialog is the one every instance, and
     * any code reading this field later, sees.
     */
    public static String filePath;
    /**
     * Request code handed to startActivityForResult in contactRingtone; the picked contact comes
     * back to the activity's onActivityResult tagged with this value.
     */
    public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;

    public SettingDialog(Activity act, String fPath){
        this.act = act;
        filePath = fPath;
        this.dialog = new Dialog(act);
        dialog.setTitle("Save As a");
    }

    /**
     * The row positions handled in onItemClick follow the order of the setting_dialog string
     * array, so reordering that resource changes which action each row runs.
     */
    public void showDialog(){
        dialog.setContentView(R.layout.layout_listview);
        ListView listView = dialog.findViewById(R.id.main_grid_view);
        optionArr = act.getResources().getStringArray(R.array.setting_dialog);
        ArrayAdapter<String> adapter = new ArrayAdapter <String> (act,android.R.layout.simple_list_item_1, optionArr);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(Color.WHITE);
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 1 passes the alarm flag and row 2 the notification flag; positions outside 0 to 4
        // match no case and only dismiss the dialog.
        switch (position){
            case 0:
                useToneAs(true, false, false);
                break;
            case 1:
                useToneAs(false, false, true);
                break;
            case 2:
                useToneAs(false, true, false);
                break;
            case 3:
                contactRingtone();
                break;
            case 4:
                shareRingtone();
                break;
        }
        dialog.dismiss();
    }
    public void shareRingtone() {
        File toneFile = new File(filePath);
        Uri audioUri = Uri.fromFile(toneFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("audio/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, audioUri);
        act.startActivity(Intent.createChooser(shareIntent, "Share Via"));
    }
    public void contactRingtone() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        act.startActivityForResult(intent, CONTACT_CHOOSER_ACTIVITY_CODE);

    }
    /**
     * Only the first true flag is applied, checked in the order ringtone, notification, alarm;
     * with all three false the row is still registered and the "Set" toast shown, but no default
     * changes.
     */
    public void useToneAs(boolean isRingtone, boolean isNotification, boolean isAlarm){
        File toneFile = new File(filePath);
        if (toneFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA,toneFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, "ring");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, toneFile.length());
            // The elapsed-time suffix gives each insert a distinct artist value, for example
            // tone123456.
            values.put(MediaStore.Audio.Media.ARTIST, "tone" + SystemClock.elapsedRealtime());
            // All three tone flags are set whatever use was chosen, so the same row can later
            // serve as any of them.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(toneFile.getAbsolutePath());
            Uri newUri = act.getContentResolver().insert(uri, values);
            if (newUri == null) {
                // The media store takes one row per file, so a tone chosen again uses its row.
                Cursor cursor = act.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID},
                        MediaStore.MediaColumns.DATA + "=?", new String[]{toneFile.getAbsolutePath()}, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        newUri = ContentUris.withAppendedId(uri, cursor.getLong(0));
                    }
                    cursor.close();
                }
            }
            try {
                // Throwing here routes a missing row into the same catch and "Error" toast as a
                // failed RingtoneManager call.
                if (newUri == null) {
                    throw new IllegalStateException("No media row for " + toneFile.getAbsolutePath());
                }
                if (isRingtone) {
                    RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_RINGTONE, newUri);
                    Log.i("ring_path", toneFile.getAbsolutePath());

                }else if (isNotification){
                    RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_NOTIFICATION,newUri);
                    Log.i("notification_path", toneFile.getAbsolutePath());
                }else if(isAlarm){
                    RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_ALARM, newUri);
                    Log.i("alarm_path", toneFile.getAbsolutePath());
                }
                Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();
            } catch (Throwable t) {
                t.printStackTrace();
                Toast.makeText(act, "Error", Toast.LENGTH_SHORT).show();
            }
        }else{
            // A path that does not exist on disk gets its own "Error--404" toast and never touches
            // the media store.
            Log.i("file path", toneFile.getAbsolutePath());
            Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT).show();
        }
    }
}
