/*
 * A plain mutable holder: MainActivity opens the raw stream by the id and uses the title for the
 * list row and the file name.
 */
package alrofen.ramadhandev.as.javafile;

/**
 * A bundled tone: its raw resource id and its title.
 */
public class RingtoneDetails {

    private int ringtoneid;
    private String title;

    public int getRingtoneid() {
        return ringtoneid;
    }

    public void setRingtoneid(int ringtoneid) {
        this.ringtoneid = ringtoneid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
