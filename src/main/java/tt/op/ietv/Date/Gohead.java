/*
 * Holds a user's id, name, zhiwei and picture URL, plus an optional video picture URL set
 * separately.
 */
package tt.op.ietv.Date;

public class Gohead {
    /**
     * video_pic_url is not a constructor argument and stays null until setVideo_pic_url is called.
     */
    String pic_url,userid,username,zhiwei,video_pic_url;
    /**
     * Order is userid, username, zhiwei, pic_url; all are Strings, so a misordered call still
     * compiles.
     */
    public Gohead(String userid,String username,String zhiwei,String pic_url){
        setPic_url(pic_url);
        setUserid(userid);
        setUsername(username);
        setZhiwei(zhiwei);

    }

    public void setVideo_pic_url(String video_pic_url) {
        this.video_pic_url = video_pic_url;
    }

    public String getVideo_pic_url() {
        return video_pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setZhiwei(String zhiwei) {
        this.zhiwei = zhiwei;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getZhiwei() {
        return zhiwei;
    }
}
