/*
 * Holds one home entry's id, TYPE, TYPE_id, picture, content and video URLs, details text and
 * baomingrenshu, all as plain strings. None of the values are parsed or checked.
 */
package tt.op.ietv.Date;

public class HomeVP {
    private String video_url,pic_url,content_url,details,id,TYPE,TYPE_id,baomingrenshu;

    /**
     * Parameter order is id, TYPE, TYPE_id, pic_url, content_url, video_url, details,
     * baomingrenshu. With eight String arguments, any swap compiles and lands a value in the wrong
     * field.
     */
    public HomeVP(String id,String TYPE,String TYPE_id,String pic_url,String content_url,String video_url,String details,String baomingrenshu){
        setContent_url(content_url);
        setDetails(details);
        setId(id);
        setPic_url(pic_url);
        setTYPE(TYPE);
        setTYPE_id(TYPE_id);
        setVideo_url(video_url);
        setBaomingrenshu(baomingrenshu);
    }

    /**
     * Returned exactly as given, not as a number, so callers that need a count must parse it
     * themselves.
     */
    public String getBaomingrenshu() {
        return baomingrenshu;
    }

    public void setBaomingrenshu(String baomingrenshu) {
        this.baomingrenshu = baomingrenshu;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getContent_url() {
        return content_url;
    }

    public String getDetails() {
        return details;
    }

    public String getId() {
        return id;
    }

    public String getTYPE() {
        return TYPE;
    }

    public String getTYPE_id() {
        return TYPE_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public void setTYPE_id(String TYPE_id) {
        this.TYPE_id = TYPE_id;
    }
}
