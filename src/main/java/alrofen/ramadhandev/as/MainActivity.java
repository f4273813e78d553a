/*
 * Shows a list of titles that fills in while the tone loader runs, and turns a tapped row into an
 * .mp3 copy on external storage. onCreate binds an empty adapter and starts the loader, which
 * calls back into onResultLoad. Each callback adds the tone object to the tones list and its title
 * to the adapter in the same order, so a row's position indexes the tones list. A tap copies the
 * tone and opens SettingDialog on its path. When that dialog's contact-picker flow comes back,
 * onActivityResult sets the picked contact's ringtone from the path that SettingDialog holds
 * statically.
 */
package alrofen.ramadhandev.as;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import alrofen.ramadhandev.as.javafile.ResultLoadListner;
import alrofen.ramadhandev.as.javafile.RingtoneDetails;
import alrofen.ramadhandev.as.javafile.SettingDialog;
import alrofen.ramadhandev.as.javathread.LoadRingtonThread;

/**
 * Lists the bundled tones as LoadRingtonThread publishes them; a tapped tone is written to a file
 * and offered in SettingDialog.
 */
public class MainActivity extends Activity implements ResultLoadListner, AdapterView.OnItemClickListener {

    /**
     * Kept parallel to the adapter so that tones.get(position) in onItemClick finds the tapped
     * row's tone.
     */
    private final List<RingtoneDetails> tones = new ArrayList<RingtoneDetails>();
    /**
     * Holds only titles, so each row shows a tone's title.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_listview);
        ListView listView = findViewById(R.id.main_grid_view);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Passes this activity as the listener, so loaded tones arrive through onResultLoad.
        new LoadRingtonThread(this).execute();
    }

    @Override
    public void onResultLoad(RingtoneDetails... values) {
        // One call may carry several tones, and they are appended in the order given.
        for (RingtoneDetails tone : values) {
            tones.add(tone);
            adapter.add(tone.getTitle());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RingtoneDetails tone = tones.get(position);
        // The file name comes from the title, so "Ya Rasulallah" becomes "Ya Rasulallah.mp3" in
        // the app's external files folder, and tapping the same tone again overwrites it.
        File toneFile = new File(getExternalFilesDir(null), tone.getTitle() + ".mp3");
        try (InputStream in = getResources().openRawResource(tone.getRingtoneid());
             OutputStream out = new FileOutputStream(toneFile)) {
            byte[] buffer = new byte[4096];
            // Copies 4096 bytes at a time until read returns -1 at the end of the resource.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        new SettingDialog(this, toneFile.getAbsolutePath()).showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful contact-picker result is handled, so a cancelled pick changes no
        // contact.
        if (requestCode == SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE && resultCode == RESULT_OK) {
            ContentValues values = new ContentValues();
            // Builds the ringtone value as a file URI string from the static path SettingDialog
            // keeps, because this activity stores no path of its own.
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, Uri.fromFile(new File(SettingDialog.filePath)).toString());
            // Writes to the row of the contact URI that the picker returned.
            getContentResolver().update(data.getData(), values, null, null);
            Toast.makeText(this, "Set", Toast.LENGTH_SHORT).show();
        }
    }
}
