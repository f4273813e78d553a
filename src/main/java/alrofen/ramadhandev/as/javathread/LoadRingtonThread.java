/*
 * Builds a fixed catalogue of bundled raw audio resources with display titles and feeds it, one
 * entry at a time, to the hosting activity. The constructor requires the activity to implement
 * ResultLoadListner and shows a progress dialog at once. doInBackground builds the list off the
 * main thread and publishes each entry, onProgressUpdate forwards each one to the listener on the
 * main thread, and onPostExecute removes the dialog. The String parameters passed to execute are
 * ignored.
 */
package alrofen.ramadhandev.as.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import alrofen.ramadhandev.as.R;
import alrofen.ramadhandev.as.javafile.ResultLoadListner;
import alrofen.ramadhandev.as.javafile.RingtoneDetails;

public class LoadRingtonThread extends AsyncTask<String, RingtoneDetails, Void>{
	/**
	 * The numeric suffix of each title constant matches the raw resource it is paired with in
	 * getRingtoneDetails, not its place in this block, which is why 13 sits between 2 and 3.
	 */
	private static final String RINGTONE_TITLE_1 = "25 Rasul";
	private static final String RINGTONE_TITLE_2 = "99 Nama";
	private static final String RINGTONE_TITLE_13 = "Puji-Pujian";
    private static final String RINGTONE_TITLE_3 = "Ashabul Kahfi";
    private static final String RINGTONE_TITLE_4 = "Assolatuwassalam";
    private static final String RINGTONE_TITLE_5 = "Balada Selawat";
    private static final String RINGTONE_TITLE_6 = "Cahaya Selawat";
    private static final String RINGTONE_TITLE_7 = "Demi Masa";
    private static final String RINGTONE_TITLE_8 = "Gema Takbir";
    private static final String RINGTONE_TITLE_9 = "I'tiraf";
    private static final String RINGTONE_TITLE_10 = "Khabaran Rasul";
    private static final String RINGTONE_TITLE_11 = "Kita Hamba";
    private static final String RINGTONE_TITLE_12 = "Peristiwa Subuh";
    private static final String RINGTONE_TITLE_14 = "Rakan Selawat(Kenangan)";
    private static final String RINGTONE_TITLE_15 = "Rukun Kita";
    private static final String RINGTONE_TITLE_16 = "Satu Pagi di Hari Raya";
    private static final String RINGTONE_TITLE_17 = "Sifat 20";
    private static final String RINGTONE_TITLE_18 = "Tak Selamanya";
    private static final String RINGTONE_TITLE_19 = "Terima Kasih Ya Rasulullah";
    private static final String RINGTONE_TITLE_20 = "Ya Nabi Salamun Alaika";
    private static final String RINGTONE_TITLE_21 = "Ya Rasulallah";

	/**
	 * Created and shown in the constructor, so an instance has to be built on the main thread
	 * before execute is called.
	 */
	private ProgressDialog dialog;
	/**
	 * The same object as the activity passed in, reached through its listener interface.
	 */
	private ResultLoadListner resultLoadListner;

	/**
	 * The cast throws ClassCastException when the activity does not implement ResultLoadListner.
	 */
	public LoadRingtonThread(Activity context) {
		resultLoadListner = (ResultLoadListner) context;
		dialog = new ProgressDialog(context);
		dialog.setMessage("Loading...");
		dialog.show();
	}

	@Override
	protected Void doInBackground(String... params) {
		// Builds the list in memory only; no file or resource content is read here.
		List<RingtoneDetails> list = getRingtoneDetails();
		int count = list.size();
		for(int i = 0;i<count;i++){
			// Each call delivers a one-element array to onProgressUpdate, so the listener is
			// invoked 21 times, in list order, rather than once with the whole list.
			publishProgress(list.get(i));
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(RingtoneDetails... values) {
		// Runs on the main thread, so the listener may update views directly.
		resultLoadListner.onResultLoad(values);
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Void result) {
		// The isShowing check skips the dismiss when the dialog has already been closed, for
		// instance cancelled with the back key.
		if(dialog.isShowing())
			dialog.dismiss();

		super.onPostExecute(result);
	}
    /**
     * Returns a new list on every call with 21 entries ordered ringtone_1 through ringtone_21;
     * each entry carries only a raw resource id and a title, and no list is shared between calls.
     */
    public List<RingtoneDetails> getRingtoneDetails(){
        List<RingtoneDetails> ringtonDetailsList = new ArrayList<RingtoneDetails>();


        // Each block pairs R.raw.ringtone_N with RINGTONE_TITLE_N; adding a tone means a new raw
        // file, a new constant and a new block, and the listener receives it at the position its
        // block takes here.
        RingtoneDetails ringtoneDetails_1 = new RingtoneDetails();
        ringtoneDetails_1.setRingtoneid(R.raw.ringtone_1);
        ringtoneDetails_1.setTitle(RINGTONE_TITLE_1);
        ringtonDetailsList.add(ringtoneDetails_1);

        RingtoneDetails ringtoneDetails_2 = new RingtoneDetails();
        ringtoneDetails_2.setRingtoneid(R.raw.ringtone_2);
        ringtoneDetails_2.setTitle(RINGTONE_TITLE_2);
        ringtonDetailsList.add(ringtoneDetails_2);

        RingtoneDetails ringtoneDetails_3 = new RingtoneDetails();
        ringtoneDetails_3.setRingtoneid(R.raw.ringtone_3);
        ringtoneDetails_3.setTitle(RINGTONE_TITLE_3);
        ringtonDetailsList.add(ringtoneDetails_3);

        RingtoneDetails ringtoneDetails_4 = new RingtoneDetails();
        ringtoneDetails_4.setRingtoneid(R.raw.ringtone_4);
        ringtoneDetails_4.setTitle(RINGTONE_TITLE_4);
        ringtonDetailsList.add(ringtoneDetails_4);

        RingtoneDetails ringtoneDetails_5 = new RingtoneDetails();
        ringtoneDetails_5.setRingtoneid(R.raw.ringtone_5);
        ringtoneDetails_5.setTitle(RINGTONE_TITLE_5);
        ringtonDetailsList.add(ringtoneDetails_5);

        RingtoneDetails ringtoneDetails_6 = new RingtoneDetails();
        ringtoneDetails_6.setRingtoneid(R.raw.ringtone_6);
        ringtoneDetails_6.setTitle(RINGTONE_TITLE_6);
        ringtonDetailsList.add(ringtoneDetails_6);

        RingtoneDetails ringtoneDetails_7 = new RingtoneDetails();
        ringtoneDetails_7.setRingtoneid(R.raw.ringtone_7);
        ringtoneDetails_7.setTitle(RINGTONE_TITLE_7);
        ringtonDetailsList.add(ringtoneDetails_7);

        RingtoneDetails ringtoneDetails_8 = new RingtoneDetails();
        ringtoneDetails_8.setRingtoneid(R.raw.ringtone_8);
        ringtoneDetails_8.setTitle(RINGTONE_TITLE_8);
        ringtonDetailsList.add(ringtoneDetails_8);

        RingtoneDetails ringtoneDetails_9 = new RingtoneDetails();
        ringtoneDetails_9.setRingtoneid(R.raw.ringtone_9);
        ringtoneDetails_9.setTitle(RINGTONE_TITLE_9);
        ringtonDetailsList.add(ringtoneDetails_9);

        RingtoneDetails ringtoneDetails_10 = new RingtoneDetails();
        ringtoneDetails_10.setRingtoneid(R.raw.ringtone_10);
        ringtoneDetails_10.setTitle(RINGTONE_TITLE_10);
        ringtonDetailsList.add(ringtoneDetails_10);

        RingtoneDetails ringtoneDetails_11 = new RingtoneDetails();
        ringtoneDetails_11.setRingtoneid(R.raw.ringtone_11);
        ringtoneDetails_11.setTitle(RINGTONE_TITLE_11);
        ringtonDetailsList.add(ringtoneDetails_11);

        RingtoneDetails ringtoneDetails_12 = new RingtoneDetails();
        ringtoneDetails_12.setRingtoneid(R.raw.ringtone_12);
        ringtoneDetails_12.setTitle(RINGTONE_TITLE_12);
        ringtonDetailsList.add(ringtoneDetails_12);


        // Entry 13 follows 12 here even though its title constant is declared right after the
        // second one, so list order comes from these blocks alone.
        RingtoneDetails ringtoneDetails_13 = new RingtoneDetails();
        ringtoneDetails_13.setRingtoneid(R.raw.ringtone_13);
        ringtoneDetails_13.setTitle(RINGTONE_TITLE_13);
        ringtonDetailsList.add(ringtoneDetails_13);

        RingtoneDetails ringtoneDetails_14 = new RingtoneDetails();
        ringtoneDetails_14.setRingtoneid(R.raw.ringtone_14);
        ringtoneDetails_14.setTitle(RINGTONE_TITLE_14);
        ringtonDetailsList.add(ringtoneDetails_14);

        RingtoneDetails ringtoneDetails_15 = new RingtoneDetails();
        ringtoneDetails_15.setRingtoneid(R.raw.ringtone_15);
        ringtoneDetails_15.setTitle(RINGTONE_TITLE_15);
        ringtonDetailsList.add(ringtoneDetails_15);

        RingtoneDetails ringtoneDetails_16 = new RingtoneDetails();
        ringtoneDetails_16.setRingtoneid(R.raw.ringtone_16);
        ringtoneDetails_16.setTitle(RINGTONE_TITLE_16);
        ringtonDetailsList.add(ringtoneDetails_16);

        RingtoneDetails ringtoneDetails_17 = new RingtoneDetails();
        ringtoneDetails_17.setRingtoneid(R.raw.ringtone_17);
        ringtoneDetails_17.setTitle(RINGTONE_TITLE_17);
        ringtonDetailsList.add(ringtoneDetails_17);

        RingtoneDetails ringtoneDetails_18 = new RingtoneDetails();
        ringtoneDetails_18.setRingtoneid(R.raw.ringtone_18);
        ringtoneDetails_18.setTitle(RINGTONE_TITLE_18);
        ringtonDetailsList.add(ringtoneDetails_18);

        RingtoneDetails ringtoneDetails_19 = new RingtoneDetails();
        ringtoneDetails_19.setRingtoneid(R.raw.ringtone_19);
        ringtoneDetails_19.setTitle(RINGTONE_TITLE_19);
        ringtonDetailsList.add(ringtoneDetails_19);

        RingtoneDetails ringtoneDetails_20 = new RingtoneDetails();
        ringtoneDetails_20.setRingtoneid(R.raw.ringtone_20);
        ringtoneDetails_20.setTitle(RINGTONE_TITLE_20);
        ringtonDetailsList.add(ringtoneDetails_20);

        // The last entry; the loop in doInBackground takes its bound from the list size, so no
        // count elsewhere needs changing when entries are added or removed.
        RingtoneDetails ringtoneDetails_21 = new RingtoneDetails();
        ringtoneDetails_21.setRingtoneid(R.raw.ringtone_21);
        ringtoneDetails_21.setTitle(RINGTONE_TITLE_21);
        ringtonDetailsList.add(ringtoneDetails_21);

		return ringtonDetailsList;
	}
}
