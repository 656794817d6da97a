/*
 * Holds the strings for one video entry: picture, video, people and details URLs, time, title and
 * id. Each is stored through its setter by the constructor.
 */
package tt.op.ietv.Date;

public class GoVideo {
    /**
     * Package-private fields, so classes in this package can read or write them without the
     * accessors.
     */
    String title,time,details_url,people_url,video_url,pic_url;
    String id;

    /**
     * Parameter order is pic_url, video_url, people_url, details_url, time, title, id, which
     * differs from the field order. Because every argument is a String, passing two URLs in
     * swapped order still compiles and silently stores them in the wrong fields.
     */
    public GoVideo(String pic_url,String video_url,String people_url,String details_url,String time,String title,String id){
        setPic_url(pic_url);
        setDetails_url(details_url);
        setPeople_url(people_url);
        setTime(time);
        setTitle(title);
        setVideo_url(video_url);
        setId(id);
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDetails_url(String details_url) {
        this.details_url = details_url;
    }

    public void setPeople_url(String people_url) {
        this.people_url = people_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getTime() {
        return time;
    }

    public String getDetails_url() {
        return details_url;
    }

    public String getPeople_url() {
        return people_url;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_url() {
        return video_url;
    }
    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getPic_url() {
        return pic_url;
    }
}
