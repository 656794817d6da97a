/*
 * Holds one course record as strings: name, teacher name and id, time, picture URL, didian and
 * baomingrenshu, plus shifoubaoming, which is set separately. Nothing is parsed or validated.
 */
package tt.op.ietv.Date;

public class KE {

    /**
     * shifoubaoming is the only field the constructor leaves out, so it is null until
     * setShifoubaoming is called.
     */
    private String name,techername,teacherid,time,pic_url,didian,baomingrenshu,shifoubaoming;
    /**
     * Parameter order is name, techername, teacherid, time, pic_url, didian, baomingrenshu. The
     * field names techername and teacherid differ by more than one letter, so check which one is
     * meant. All arguments are Strings, so a swap compiles unnoticed.
     */
    public KE(String name,String techername,String teacherid,String time,String pic_url,String didian,String baomingrenshu){
        setName(name);
        setBaomingrenshu(baomingrenshu);
        setDidian(didian);
        setPic_url(pic_url);
        setTeacherid(teacherid);
        setTechername(techername);
        setTime(time);
    }

    public String getShifoubaoming() {
        return shifoubaoming;
    }

    public void setShifoubaoming(String shifoubaoming) {
        this.shifoubaoming = shifoubaoming;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setBaomingrenshu(String baomingrenshu) {
        this.baomingrenshu = baomingrenshu;
    }
    public void setDidian(String didian) {
        this.didian = didian;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTeacherid(String teacherid) {
        this.teacherid = teacherid;
    }

    public void setTechername(String techername) {
        this.techername = techername;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getBaomingrenshu() {
        return baomingrenshu;
    }
    public String getDidian() {
        return didian;
    }

    public String getName() {
        return name;
    }

    public String getTeacherid() {
        return teacherid;
    }

    public String getTechername() {
        return techername;
    }

    public String getTime() {
        return time;
    }
}
