/*
 * Adds a username to the QUANZI record, set through its own setter after the superclass
 * constructor has filled the other six fields.
 */
package tt.op.ietv.Date;

public class HomeQUANZI extends QUANZI {
    private String username;

    public HomeQUANZI(String yonghuid,String username,String text,String pic_url,String id,String zan,String time){
        super(yonghuid,text,pic_url,id,zan,time);
        setUsername(username);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
