/*
 * Holds a contact's name, dianhua and picture URL as strings.
 */
package tt.op.ietv.Date;

public class TXL {
    private String name,dianhua,pic_url;
    /**
     * Order is name, dianhua, pic_url.
     */
    public TXL(String name,String dianhua,String pic_url){
        setName(name);
        setDianhua(dianhua);
        setPic_url(pic_url);
    }
    public void setDianhua(String dianhua) {
        this.dianhua = dianhua;
    }
    public String getDianhua() {
        return dianhua;
    }
    public void setName(String name) {
        this.name = name;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getName() {
        return name;
    }

    public String getPic_url() {
        return pic_url;
    }
}
