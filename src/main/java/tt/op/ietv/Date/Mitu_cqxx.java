/*
 * Holds one attendance record as thirteen package-private strings, each set through its setter in
 * the constructor and read through a getter. The values are stored as given, with no parsing or
 * checks.
 */
package tt.op.ietv.Date;

public class Mitu_cqxx {
    /**
     * kqztcolor is declared last here but is the seventh constructor argument.
     */
    String id,jcshow,kcmc,kqsj,kqtjryxm,kqzt,kqztmc,ks,skbjmc,skcdmc,skjsxm,skrq,kqztcolor;

    /**
     * Order is id, jcshow, kcmc, kqsj, kqtjryxm, kqzt, kqztcolor, kqztmc, ks, skbjmc, skcdmc,
     * skjsxm, skrq. Because all thirteen are Strings, placing kqztcolor after kqztmc, as the field
     * list suggests, would compile and swap the two values.
     */
    public Mitu_cqxx(String id,String jcshow,String kcmc,String kqsj,String kqtjryxm,String kqzt,String kqztcolor,
                     String kqztmc,String ks,String skbjmc,String skcdmc,String skjsxm,String skrq){
        setId(id);
        setJcshow(jcshow);
        setKcmc(kcmc);
        setKqsj(kqsj);
        setKqtjryxm(kqtjryxm);
        setKqzt(kqzt);
        setKqztcolor(kqztcolor);
        setKqztmc(kqztmc);
        setKs(ks);
        setSkbjmc(skbjmc);
        setSkcdmc(skcdmc);
        setSkjsxm(skjsxm);
        setSkrq(skrq);

    }

    public String getId() {
        return id;
    }

    public String getJcshow() {
        return jcshow;
    }

    public String getKcmc() {
        return kcmc;
    }

    public String getKqsj() {
        return kqsj;
    }

    public String getKqtjryxm() {
        return kqtjryxm;
    }

    public String getKqzt() {
        return kqzt;
    }

    public String getKqztmc() {
        return kqztmc;
    }

    public String getKs() {
        return ks;
    }

    public String getSkbjmc() {
        return skbjmc;
    }

    public String getSkcdmc() {
        return skcdmc;
    }

    public String getSkjsxm() {
        return skjsxm;
    }

    public String getSkrq() {
        return skrq;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJcshow(String jcshow) {
        this.jcshow = jcshow;
    }

    public void setKcmc(String kcmc) {
        this.kcmc = kcmc;
    }

    public void setKqsj(String kqsj) {
        this.kqsj = kqsj;
    }

    public void setKqtjryxm(String kqtjryxm) {
        this.kqtjryxm = kqtjryxm;
    }

    public void setKqzt(String kqzt) {
        this.kqzt = kqzt;
    }

    /**
     * Returns the colour as the raw string passed in; any conversion happens in the caller.
     */
    public String getKqztcolor() {
        return kqztcolor;
    }

    public void setKqztcolor(String kqztcolor) {
        this.kqztcolor = kqztcolor;
    }

    public void setKqztmc(String kqztmc) {
        this.kqztmc = kqztmc;
    }

    public void setKs(String ks) {
        this.ks = ks;
    }

    public void setSkbjmc(String skbjmc) {
        this.skbjmc = skbjmc;
    }

    public void setSkcdmc(String skcdmc) {
        this.skcdmc = skcdmc;
    }

    public void setSkjsxm(String skjsxm) {
        this.skjsxm = skjsxm;
    }

    public void setSkrq(String skrq) {
        this.skrq = skrq;
    }
}
