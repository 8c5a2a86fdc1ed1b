package pelvolor.photocallerscreen.Model;

/**
 * One audio file path and whether its row is selected.
 */
public class RingtoneModel {
    private String songName;
    /**
     * false until setSelected(true) marks the row.
     */
    private boolean selected;

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
