/*
 * Holds one comment as strings: the commenter's user id and name, the comment text and its time,
 * each set by the constructor.
 */
package tt.op.ietv.Date;

public class Quanzi_PL {
    String pinglun_time, quanzi_text, pinglun_username, userid;

    /**
     * Order is userid, quanzi_text, pinglun_time, pinglun_username, not the field order, and all
     * are Strings, so a swap compiles.
     */
    public Quanzi_PL(String userid, String quanzi_text, String pinglun_time, String pinglun_username) {
        setPinglun_time(pinglun_time);
        setPinglun_username(pinglun_username);
        setQuanzi_text(quanzi_text);
        setUserid(userid);
    }
    public String getUserid() {
        return userid;
    }



    public String getPinglun_time() {
        return pinglun_time;
    }

    public String getPinglun_username() {
        return pinglun_username;
    }

    public String getQuanzi_text() {
        return quanzi_text;
    }

    public void setPinglun_time(String pinglun_time) {
        this.pinglun_time = pinglun_time;
    }

    public void setPinglun_username(String pinglun_username) {
        this.pinglun_username = pinglun_username;
    }

    public void setQuanzi_text(String quanzi_text) {
        this.quanzi_text = quanzi_text;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
