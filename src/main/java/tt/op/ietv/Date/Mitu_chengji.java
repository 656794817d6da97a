/*
 * Holds one grade record as seventeen private string fields, each filled by its setter from the
 * constructor and read back through a matching getter. No value is parsed, converted or checked,
 * so the colour fields and numeric-looking fields stay exactly as passed in.
 */
package tt.op.ietv.Date;

public class Mitu_chengji {
    private String id,cj,cjcolor,cjjd,cjmc,cjsx,cjsxcolor,cjsxmc,kcdm,kcmc,kcxf,kcxz,kcxzmc,ssbjmc,xn,xq,zdjsxm;

    /**
     * id is the eighth parameter, between cjsxmc and kcdm, although it heads the field list. A
     * caller that passes id first would store it in cj and shift no compile error, since every
     * parameter is a String. The remaining order is cj, cjcolor, cjjd, cjmc, cjsx, cjsxcolor,
     * cjsxmc, then kcdm through zdjsxm as declared.
     */
    public Mitu_chengji(String cj,String cjcolor,String cjjd,String cjmc,String cjsx,String cjsxcolor
    ,String cjsxmc,String id,String kcdm,String kcmc,String kcxf,String kcxz,String kcxzmc,String ssbjmc,
                        String xn,String xq,String zdjsxm
    ){

        setCj(cj);
        setCjcolor(cjcolor);
        setCjjd(cjjd);
        setCjmc(cjmc);
        setCjsx(cjsx);
        setCjsxcolor(cjsxcolor);
        setCjsxmc(cjsxmc);
        setId(id);
        setKcdm(kcdm);
        setKcmc(kcmc);
        setKcxf(kcxf);
        setKcxz(kcxz);
        setKcxzmc(kcxzmc);
        setSsbjmc(ssbjmc);
        setXn(xn);
        setXq(xq);
        setZdjsxm(zdjsxm);
    }

    public String getId() {
        return id;
    }

    public String getCj() {
        return cj;
    }

    /**
     * Colour values come back as the raw string given; converting them to a colour is left to the
     * caller.
     */
    public String getCjcolor() {
        return cjcolor;
    }

    public String getCjjd() {
        return cjjd;
    }

    public String getCjmc() {
        return cjmc;
    }

    public String getCjsx() {
        return cjsx;
    }

    public String getCjsxcolor() {
        return cjsxcolor;
    }

    public String getCjsxmc() {
        return cjsxmc;
    }

    public String getKcdm() {
        return kcdm;
    }

    public String getKcmc() {
        return kcmc;
    }

    public String getKcxf() {
        return kcxf;
    }

    public String getKcxz() {
        return kcxz;
    }

    public String getKcxzmc() {
        return kcxzmc;
    }

    public String getSsbjmc() {
        return ssbjmc;
    }

    public String getXn() {
        return xn;
    }

    public String getXq() {
        return xq;
    }

    public String getZdjsxm() {
        return zdjsxm;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCj(String cj) {
        this.cj = cj;
    }

    public void setCjcolor(String cjcolor) {
        this.cjcolor = cjcolor;
    }

    public void setCjjd(String cjjd) {
        this.cjjd = cjjd;
    }

    public void setCjmc(String cjmc) {
        this.cjmc = cjmc;
    }

    public void setCjsx(String cjsx) {
        this.cjsx = cjsx;
    }

    public void setCjsxcolor(String cjsxcolor) {
        this.cjsxcolor = cjsxcolor;
    }

    public void setCjsxmc(String cjsxmc) {
        this.cjsxmc = cjsxmc;
    }

    public void setKcdm(String kcdm) {
        this.kcdm = kcdm;
    }

    public void setKcmc(String kcmc) {
        this.kcmc = kcmc;
    }

    public void setKcxf(String kcxf) {
        this.kcxf = kcxf;
    }

    public void setKcxz(String kcxz) {
        this.kcxz = kcxz;
    }

    public void setKcxzmc(String kcxzmc) {
        this.kcxzmc = kcxzmc;
    }

    public void setSsbjmc(String ssbjmc) {
        this.ssbjmc = ssbjmc;
    }

    public void setXn(String xn) {
        this.xn = xn;
    }

    public void setXq(String xq) {
        this.xq = xq;
    }

    public void setZdjsxm(String zdjsxm) {
        this.zdjsxm = zdjsxm;
    }
}
