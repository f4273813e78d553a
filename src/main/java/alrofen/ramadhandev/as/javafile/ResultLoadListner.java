/*
 * Callback through which MainActivity gets loaded tones, possibly several per call.
 */
package alrofen.ramadhandev.as.javafile;

/**
 * Receives the tones that LoadRingtonThread publishes.
 */
public interface ResultLoadListner {

    void onResultLoad(RingtoneDetails... values);
}
