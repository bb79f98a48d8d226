/*
 * Holds, for one locality id, two cumulative distances with a show flag for each, plus an
 * offroutecd code, an int msgstr and a passedJoin flag. Each accessor stores or returns its field
 * unchanged. Any rule linking a distance to its flag is left to the callers.
 */
package de.melvinex.android.mycamino.database;

public class ItStageLocCumDist {
    private int locid;
    private int offroutecd;
    private float rrcumdist;
    private float arcumdist;
    /**
     * Both show flags and passedJoin are booleans that default to false until set.
     */
    private boolean showarcumdist;
    /**
     * An int, so setMsgstr accepts any int value.
     */
    private int msgstr;
    private boolean showrrcumdist;
    /**
     * Its accessor is isPassedJoin, following the boolean naming used by the two show flags.
     */
    private boolean passedJoin;

    public int getLocid() {
        return locid;
    }

    public void setLocid(int locid) {
        this.locid = locid;
    }

    public int getOffroutecd() {
        return offroutecd;
    }

    public void setOffroutecd(int offroutecd) {
        this.offroutecd = offroutecd;
    }

    public float getRrcumdist() {
        return rrcumdist;
    }

    public void setRrcumdist(float rrcumdist) {
        this.rrcumdist = rrcumdist;
    }

    public float getArcumdist() {
        return arcumdist;
    }

    public void setArcumdist(float arcumdist) {
        this.arcumdist = arcumdist;
    }

    public boolean isShowarcumdist() {
        return showarcumdist;
    }

    public void setShowarcumdist(boolean showarcumdist) {
        this.showarcumdist = showarcumdist;
    }

    public int getMsgstr() {
        return msgstr;
    }

    public void setMsgstr(int msgstr) {
        this.msgstr = msgstr;
    }

    public boolean isShowrrcumdist() {
        return showrrcumdist;
    }

    public void setShowrrcumdist(boolean showrrcumdist) {
        this.showrrcumdist = showrrcumdist;
    }

    public boolean isPassedJoin() {
        return passedJoin;
    }

    public void setPassedJoin(boolean passedJoin) {
        this.passedJoin = passedJoin;
    }
}
