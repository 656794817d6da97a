/*
 * Holds one post row as six strings, each kept exactly as given with no parsing or checks;
 * HomeFragment builds these from JSON rows through HomeQUANZI, so even a count-like field such as
 * zan stays text.
 */
package tt.op.ietv.Date;

public class QUANZI {
    private String yonghuid,text,pic_url,id,zan,time;

    /**
     * Every argument goes through its setter, so a subclass overriding a setter also sees the
     * constructor values; the argument order differs from HomeQUANZI, which puts username second.
     */
    public QUANZI(String yonghuid,String text,String pic_url,String id,String zan,String time){
        setYonghuid(yonghuid);
        setText(text);
        setPic_url(pic_url);
        setId(id);
        setZan(zan);
        setTime(time);
    }

    public String getYonghuid() {
        return yonghuid;
    }

    public String getText() {
        return text;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getId() {
        return id;
    }

    public String getZan() {
        return zan;
    }

    public String getTime() {
        return time;
    }

    public void setYonghuid(String yonghuid) {
        this.yonghuid = yonghuid;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
