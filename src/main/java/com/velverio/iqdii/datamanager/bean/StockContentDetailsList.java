/*
 * Carries a flat record of text values, one public String field per key, each with a getter and
 * setter that only read or assign that field. Nothing is computed, validated or converted. A value
 * goes in through a setter or a direct field write and comes out unchanged through the getter.
 * Every field starts as null and stays null until written. No field depends on another, so the
 * accessors may be called in any order.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * No constructor is declared, so the compiler supplies a public no-argument one that leaves every
 * field null. The class is not Serializable, so Java serialization of a graph holding a non-null
 * instance throws NotSerializableException. toString is not overridden, so printing an instance
 * shows only its class name and hash.
 */
public class StockContentDetailsList {
    /**
     * Fields are declared in alphabetical order, but the accessors below follow a different order,
     * so find a getter or setter by searching for its name rather than by its position.
     */
    public String bd;
    public String bjlr;
    public String bl;
    public String cb;
    public String cc;
    public String ch;
    public String chzz;
    /**
     * chzz, chzzl and chzzt are three independent fields. Writing one, through its setter or
     * directly, never changes the others. The same holds for other groups that share a prefix,
     * such as ldzzl and ldzzt.
     */
    public String chzzl;
    public String chzzt;
    public String ck;
    public String ckhb;
    public String ckqy;
    public String ckzz;
    public String clr;
    public String cls;
    public String cqr;
    public String cwbl;
    public String cwf;
    public String czbl;
    public String dcz;
    public String dhb;
    public String dhd;
    public String dhzb;
    public String dk;
    public String dkck;
    public String dkqy;
    public String dkzz;
    public String dqr;
    public String dtzj;
    public String dz;
    public String fhpx;
    public String fldfz;
    public String fldqy;
    public String fldzc;
    public String fxj;
    public String fxl;
    /**
     * Although its name is a plain word, this field is a String like the rest, so it must be
     * parsed before any arithmetic; for example, Double.parseDouble("0.25") gives 0.25.
     */
    public String gamma;
    public String gb;
    public String gdbd;
    public String gdqt;
    public String gdqy;
    public String gdrs;
    public String gdyl;
    public String gg;
    public String hg;
    public String hxcz;
    public String hy;
    public String jhb;
    public String jhl;
    public String jll;
    public String jlr;
    public String jlsr;
    public String jnw;
    public String jylr;
    public String jyxj;
    public String jyyl;
    public String jzc;
    public String jzsy;
    public String jzzzl;
    public String ldbl;
    public String ldblp;
    public String ldfz;
    public String ldzc;
    public String ldzzl;
    public String ldzzt;
    public String llj;
    /**
     * Stored as text, so a count needs conversion first. Integer.parseInt("100") gives 100, but
     * parseInt on a null field throws NumberFormatException, whereas Double.parseDouble(null)
     * throws NullPointerException instead.
     */
    public String lot;
    public String lrb;
    public String lrhb;
    public String lrtb;
    public String lrzzl;
    public String ltag;
    public String lxzf;
    public String mc;
    public String mgjz;
    public String mgpx;
    public String mgsr;
    public String mgsy;
    public String mgxj;
    public String mgyl;
    public String mgzzl;
    public String ml;
    public String mll;
    public String mllp;
    public String mrsh;
    public String ms;
    /**
     * Because equals and hashCode are inherited from Object, instances used as HashMap keys or in
     * a HashSet are matched by object identity, not by values such as name; key on getName() when
     * lookup by value is needed.
     */
    public String name;
    public String ncdt;
    public String nd;
    public String nmxj;
    public String omega;
    public String pxbl;
    public String pxr;
    public String qybl;
    public String qyhb;
    public String rho;
    public String rjcg;
    public String rzxj;
    public String sdbl;
    public String sdblp;
    public String shj;
    public String shjc;
    public String shjjsy;
    public String sqjjsy;
    public String sqlr;
    public String sqyl;
    public String sr;
    public String srhb;
    public String srtb;
    public String srzzl;
    public String ssqy;
    public String ssr;
    public String sxng;
    public String syt;
    /**
     * Text is kept in whatever form it was given. Double.parseDouble rejects a comma decimal such
     * as "1,5" or a grouped number such as "1,000" with NumberFormatException.
     */
    public String theta;
    public String tp;
    public String tzxj;
    public String vega;
    public String whqt;
    public String xjbl;
    public String xjbz;
    public String xjdq;
    public String xjfzb;
    public String xjhb;
    public String xjllb;
    public String xjlrb;
    public String xq;
    public String xsj;
    public String yj;
    public String ysbf;
    public String yszzl;
    public String yszzt;
    public String yw;
    public String yye;
    public String yysr;
    public String zbhb;
    public String zcfz;
    public String zchb;
    public String zfz;
    public String zfzqy;
    public String zg;
    public String zgb;
    /**
     * The only field name that contains digits; bean-style accessors keep them, giving getZgbf30
     * and setZgbf30 and the introspected property name zgbf30.
     */
    public String zgbf30;
    public String zgj;
    public String zjr;
    public String zlr;
    public String zsr;
    public String zxj;
    public String zzc;
    /**
     * Being public and non-final, each field can also be assigned as obj.zzzzl = value, which has
     * exactly the effect of the setter. Neither path synchronizes, so a value written on one
     * thread needs external synchronization to be seen reliably on another.
     */
    public String zzzzl;

    /**
     * Returns the stored reference as is. Null means the field was never set or was cleared, so a
     * caller that parses the result must check for null first.
     */
    public String getCc() {
        return cc;
    }

    /**
     * Assigns without copying, which is enough because String is immutable. A later call
     * overwrites the earlier value and keeps no record of it.
     */
    public void setCc(String cc) {
        this.cc = cc;
    }

    /**
     * From here on, each getter sits directly above its own setter, and the pairs appear in no
     * sorted order.
     */
    public String getZsr() {
        return zsr;
    }

    public void setZsr(String zsr) {
        this.zsr = zsr;
    }

    /**
     * Reads only ldblp. The similarly named ldbl has its own getLdbl further down, and no code
     * here keeps the two values in step.
     */
    public String getLdblp() {
        return ldblp;
    }

    public void setLdblp(String ldblp) {
        this.ldblp = ldblp;
    }

    public String getSdblp() {
        return sdblp;
    }

    public void setSdblp(String sdblp) {
        this.sdblp = sdblp;
    }

    public String getMllp() {
        return mllp;
    }

    public void setMllp(String mllp) {
        this.mllp = mllp;
    }

    /**
     * sqjjsy and shjjsy differ by one letter, and both accessor pairs take and return String, so
     * swapping one call for the other still compiles and type checking will not catch the mistake.
     */
    public String getSqjjsy() {
        return sqjjsy;
    }

    public void setSqjjsy(String sqjjsy) {
        this.sqjjsy = sqjjsy;
    }

    public String getShjjsy() {
        return shjjsy;
    }

    public void setShjjsy(String shjjsy) {
        this.shjjsy = shjjsy;
    }

    public String getMl() {
        return ml;
    }

    public void setMl(String ml) {
        this.ml = ml;
    }

    /**
     * Getters have no side effects, so repeated calls return the same reference until a setter or
     * a direct write replaces it; a cached result is current only until then.
     */
    public String getZlr() {
        return zlr;
    }

    public void setZlr(String zlr) {
        this.zlr = zlr;
    }

    public String getYysr() {
        return yysr;
    }

    public void setYysr(String yysr) {
        this.yysr = yysr;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public String getJlsr() {
        return jlsr;
    }

    public void setJlsr(String jlsr) {
        this.jlsr = jlsr;
    }

    public String getDhzb() {
        return dhzb;
    }

    public void setDhzb(String dhzb) {
        this.dhzb = dhzb;
    }

    public String getDk() {
        return dk;
    }

    /**
     * Setters return void, so calls cannot be chained; filling several properties takes one
     * statement per setter.
     */
    public void setDk(String dk) {
        this.dk = dk;
    }

    public String getXjdq() {
        return xjdq;
    }

    public void setXjdq(String xjdq) {
        this.xjdq = xjdq;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getMgyl() {
        return mgyl;
    }

    public void setMgyl(String mgyl) {
        this.mgyl = mgyl;
    }

    public String getMgpx() {
        return mgpx;
    }

    public void setMgpx(String mgpx) {
        this.mgpx = mgpx;
    }

    public String getDkck() {
        return dkck;
    }

    public void setDkck(String dkck) {
        this.dkck = dkck;
    }

    public String getCzbl() {
        return czbl;
    }

    public void setCzbl(String czbl) {
        this.czbl = czbl;
    }

    public String getHxcz() {
        return hxcz;
    }

    public void setHxcz(String hxcz) {
        this.hxcz = hxcz;
    }

    public String getDkqy() {
        return dkqy;
    }

    public void setDkqy(String dkqy) {
        this.dkqy = dkqy;
    }

    public String getDkzz() {
        return dkzz;
    }

    public void setDkzz(String dkzz) {
        this.dkzz = dkzz;
    }

    public String getCkqy() {
        return ckqy;
    }

    public void setCkqy(String ckqy) {
        this.ckqy = ckqy;
    }

    public String getCkzz() {
        return ckzz;
    }

    public void setCkzz(String ckzz) {
        this.ckzz = ckzz;
    }

    public String getCkhb() {
        return ckhb;
    }

    public void setCkhb(String ckhb) {
        this.ckhb = ckhb;
    }

    /**
     * Leading and trailing spaces are not trimmed. Integer.parseInt(" 12 ") throws
     * NumberFormatException, while Double.parseDouble(" 12 ") trims the spaces itself and returns
     * 12.0, so the choice of parser decides whether padded text is accepted.
     */
    public String getYye() {
        return yye;
    }

    public void setYye(String yye) {
        this.yye = yye;
    }

    public String getJyyl() {
        return jyyl;
    }

    public void setJyyl(String jyyl) {
        this.jyyl = jyyl;
    }

    public String getSqyl() {
        return sqyl;
    }

    public void setSqyl(String sqyl) {
        this.sqyl = sqyl;
    }

    public String getSxng() {
        return sxng;
    }

    public void setSxng(String sxng) {
        this.sxng = sxng;
    }

    public String getSsqy() {
        return ssqy;
    }

    public void setSsqy(String ssqy) {
        this.ssqy = ssqy;
    }

    public String getGdyl() {
        return gdyl;
    }

    public void setGdyl(String gdyl) {
        this.gdyl = gdyl;
    }

    public String getLdzc() {
        return ldzc;
    }

    public void setLdzc(String ldzc) {
        this.ldzc = ldzc;
    }

    public String getFldzc() {
        return fldzc;
    }

    public void setFldzc(String fldzc) {
        this.fldzc = fldzc;
    }

    /**
     * Comparing two stored values with String.compareTo orders them by character, not by number:
     * "10".compareTo("9") is negative because '1' sorts before '9'. Parse both values before
     * sorting them numerically.
     */
    public String getZzc() {
        return zzc;
    }

    public void setZzc(String zzc) {
        this.zzc = zzc;
    }

    public String getLdfz() {
        return ldfz;
    }

    public void setLdfz(String ldfz) {
        this.ldfz = ldfz;
    }

    public String getFldfz() {
        return fldfz;
    }

    public void setFldfz(String fldfz) {
        this.fldfz = fldfz;
    }

    public String getZfz() {
        return zfz;
    }

    public void setZfz(String zfz) {
        this.zfz = zfz;
    }

    public String getGdqt() {
        return gdqt;
    }

    public void setGdqt(String gdqt) {
        this.gdqt = gdqt;
    }

    public String getGdqy() {
        return gdqy;
    }

    public void setGdqy(String gdqy) {
        this.gdqy = gdqy;
    }

    /**
     * When exact decimal sums matter, parse with new BigDecimal(text) instead of double: 0.1 + 0.2
     * as doubles gives 0.30000000000000004, while BigDecimal "0.1" plus "0.2" gives exactly 0.3.
     */
    public String getJzc() {
        return jzc;
    }

    public void setJzc(String jzc) {
        this.jzc = jzc;
    }

    public String getGb() {
        return gb;
    }

    public void setGb(String gb) {
        this.gb = gb;
    }

    public String getCb() {
        return cb;
    }

    public void setCb(String cb) {
        this.cb = cb;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public String getJyxj() {
        return jyxj;
    }

    public void setJyxj(String jyxj) {
        this.jyxj = jyxj;
    }

    public String getTzxj() {
        return tzxj;
    }

    public void setTzxj(String tzxj) {
        this.tzxj = tzxj;
    }

    public String getRzxj() {
        return rzxj;
    }

    public void setRzxj(String rzxj) {
        this.rzxj = rzxj;
    }

    public String getDtzj() {
        return dtzj;
    }

    public void setDtzj(String dtzj) {
        this.dtzj = dtzj;
    }

    public String getNcdt() {
        return ncdt;
    }

    public void setNcdt(String ncdt) {
        this.ncdt = ncdt;
    }

    public String getWhqt() {
        return whqt;
    }

    public void setWhqt(String whqt) {
        this.whqt = whqt;
    }

    public String getNmxj() {
        return nmxj;
    }

    public void setNmxj(String nmxj) {
        this.nmxj = nmxj;
    }

    /**
     * To compare two returned values, use equals rather than ==, because == checks only whether
     * both references point to the same String object.
     */
    public String getPxbl() {
        return pxbl;
    }

    public void setPxbl(String pxbl) {
        this.pxbl = pxbl;
    }

    public String getChzz() {
        return chzz;
    }

    public void setChzz(String chzz) {
        this.chzz = chzz;
    }

    public String getFldqy() {
        return fldqy;
    }

    public void setFldqy(String fldqy) {
        this.fldqy = fldqy;
    }

    public String getZfzqy() {
        return zfzqy;
    }

    public void setZfzqy(String zfzqy) {
        this.zfzqy = zfzqy;
    }

    public String getZbhb() {
        return zbhb;
    }

    public void setZbhb(String zbhb) {
        this.zbhb = zbhb;
    }

    public String getZchb() {
        return zchb;
    }

    public void setZchb(String zchb) {
        this.zchb = zchb;
    }

    public String getQyhb() {
        return qyhb;
    }

    public void setQyhb(String qyhb) {
        this.qyhb = qyhb;
    }

    public String getJylr() {
        return jylr;
    }

    public void setJylr(String jylr) {
        this.jylr = jylr;
    }

    public String getSqlr() {
        return sqlr;
    }

    public void setSqlr(String sqlr) {
        this.sqlr = sqlr;
    }

    public String getBjlr() {
        return bjlr;
    }

    public void setBjlr(String bjlr) {
        this.bjlr = bjlr;
    }

    public String getFhpx() {
        return fhpx;
    }

    public void setFhpx(String fhpx) {
        this.fhpx = fhpx;
    }

    /**
     * Objects.equals(a.getLrb(), b.getLrb()) compares two records without a null check, since it
     * returns true when both are null and false when only one is.
     */
    public String getLrb() {
        return lrb;
    }

    public void setLrb(String lrb) {
        this.lrb = lrb;
    }

    public String getXjllb() {
        return xjllb;
    }

    public void setXjllb(String xjllb) {
        this.xjllb = xjllb;
    }

    public String getCwbl() {
        return cwbl;
    }

    public void setCwbl(String cwbl) {
        this.cwbl = cwbl;
    }

    public String getZgb() {
        return zgb;
    }

    public void setZgb(String zgb) {
        this.zgb = zgb;
    }

    public String getLtag() {
        return ltag;
    }

    public void setLtag(String ltag) {
        this.ltag = ltag;
    }

    public String getGdrs() {
        return gdrs;
    }

    public void setGdrs(String gdrs) {
        this.gdrs = gdrs;
    }

    public String getGdbd() {
        return gdbd;
    }

    public void setGdbd(String gdbd) {
        this.gdbd = gdbd;
    }

    public String getRjcg() {
        return rjcg;
    }

    public void setRjcg(String rjcg) {
        this.rjcg = rjcg;
    }

    public String getBl() {
        return bl;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    /**
     * No copy constructor or clone is provided, so copying a record means calling each setter with
     * the source's getter result. Sharing the String references in such a copy is harmless because
     * they cannot change.
     */
    public String getBd() {
        return bd;
    }

    public void setBd(String bd) {
        this.bd = bd;
    }

    public String getZzzzl() {
        return zzzzl;
    }

    public void setZzzzl(String zzzzl) {
        this.zzzzl = zzzzl;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public String getDz() {
        return dz;
    }

    public void setDz(String dz) {
        this.dz = dz;
    }

    public String getClr() {
        return clr;
    }

    public void setClr(String clr) {
        this.clr = clr;
    }

    public String getSsr() {
        return ssr;
    }

    public void setSsr(String ssr) {
        this.ssr = ssr;
    }

    public String getFxj() {
        return fxj;
    }

    public void setFxj(String fxj) {
        this.fxj = fxj;
    }

    public String getFxl() {
        return fxl;
    }

    public void setFxl(String fxl) {
        this.fxl = fxl;
    }

    public String getHy() {
        return hy;
    }

    public void setHy(String hy) {
        this.hy = hy;
    }

    public String getYw() {
        return yw;
    }

    public void setYw(String yw) {
        this.yw = yw;
    }

    public String getNd() {
        return nd;
    }

    public void setNd(String nd) {
        this.nd = nd;
    }

    public String getXq() {
        return xq;
    }

    public void setXq(String xq) {
        this.xq = xq;
    }

    public String getPxr() {
        return pxr;
    }

    public void setPxr(String pxr) {
        this.pxr = pxr;
    }

    public String getCqr() {
        return cqr;
    }

    public void setCqr(String cqr) {
        this.cqr = cqr;
    }

    public String getName() {
        return name;
    }

    /**
     * Renaming a field and its accessors changes the bean property name, so any code that reaches
     * these values by name, through reflection or direct field access, must change with it.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getZg() {
        return zg;
    }

    public void setZg(String zg) {
        this.zg = zg;
    }

    public String getCls() {
        return cls;
    }

    public void setCls(String cls) {
        this.cls = cls;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getXsj() {
        return xsj;
    }

    public void setXsj(String xsj) {
        this.xsj = xsj;
    }

    public String getHg() {
        return hg;
    }

    public void setHg(String hg) {
        this.hg = hg;
    }

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public String getZjr() {
        return zjr;
    }

    public void setZjr(String zjr) {
        this.zjr = zjr;
    }

    public String getDqr() {
        return dqr;
    }

    public void setDqr(String dqr) {
        this.dqr = dqr;
    }

    public String getSyt() {
        return syt;
    }

    public void setSyt(String syt) {
        this.syt = syt;
    }

    public String getZxj() {
        return zxj;
    }

    public void setZxj(String zxj) {
        this.zxj = zxj;
    }

    public String getZgj() {
        return zgj;
    }

    public void setZgj(String zgj) {
        this.zgj = zgj;
    }

    public String getGg() {
        return gg;
    }

    public void setGg(String gg) {
        this.gg = gg;
    }

    public String getYj() {
        return yj;
    }

    public void setYj(String yj) {
        this.yj = yj;
    }

    public String getYsbf() {
        return ysbf;
    }

    public void setYsbf(String ysbf) {
        this.ysbf = ysbf;
    }

    public String getZgbf30() {
        return zgbf30;
    }

    public void setZgbf30(String zgbf30) {
        this.zgbf30 = zgbf30;
    }

    public String getDhd() {
        return dhd;
    }

    public void setDhd(String dhd) {
        this.dhd = dhd;
    }

    public String getDcz() {
        return dcz;
    }

    public void setDcz(String dcz) {
        this.dcz = dcz;
    }

    public String getJnw() {
        return jnw;
    }

    public void setJnw(String jnw) {
        this.jnw = jnw;
    }

    public String getJhl() {
        return jhl;
    }

    public void setJhl(String jhl) {
        this.jhl = jhl;
    }

    public String getMrsh() {
        return mrsh;
    }

    public void setMrsh(String mrsh) {
        this.mrsh = mrsh;
    }

    public String getLlj() {
        return llj;
    }

    public void setLlj(String llj) {
        this.llj = llj;
    }

    /**
     * vega, gamma, omega, rho and theta are stored and accessed exactly like the abbreviated
     * fields, as Strings with no range check, so a negative or unexpected value is kept just as it
     * was given.
     */
    public String getVega() {
        return vega;
    }

    public void setVega(String vega) {
        this.vega = vega;
    }

    public String getGamma() {
        return gamma;
    }

    public void setGamma(String gamma) {
        this.gamma = gamma;
    }

    public String getOmega() {
        return omega;
    }

    public void setOmega(String omega) {
        this.omega = omega;
    }

    public String getRho() {
        return rho;
    }

    public void setRho(String rho) {
        this.rho = rho;
    }

    public String getTheta() {
        return theta;
    }

    public void setTheta(String theta) {
        this.theta = theta;
    }

    public String getJhb() {
        return jhb;
    }

    public void setJhb(String jhb) {
        this.jhb = jhb;
    }

    /**
     * Only shj itself is read; there is no fallback to shjc or any other field when it is null. A
     * caller that needs a default must supply one, for example getShj() != null ? getShj() :
     * fallback.
     */
    public String getShj() {
        return shj;
    }

    public void setShj(String shj) {
        this.shj = shj;
    }

    public String getShjc() {
        return shjc;
    }

    public void setShjc(String shjc) {
        this.shjc = shjc;
    }

    public String getCwf() {
        return cwf;
    }

    public void setCwf(String cwf) {
        this.cwf = cwf;
    }

    public String getMgsy() {
        return mgsy;
    }

    public void setMgsy(String mgsy) {
        this.mgsy = mgsy;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public String getSrtb() {
        return srtb;
    }

    public void setSrtb(String srtb) {
        this.srtb = srtb;
    }

    public String getSrhb() {
        return srhb;
    }

    public void setSrhb(String srhb) {
        this.srhb = srhb;
    }

    /**
     * Integer and long parsing differ in range. Integer.parseInt("3000000000") throws
     * NumberFormatException because the value exceeds 2147483647, while Long.parseLong accepts it,
     * so pick the parser by the largest value the field may carry.
     */
    public String getJlr() {
        return jlr;
    }

    public void setJlr(String jlr) {
        this.jlr = jlr;
    }

    public String getLrtb() {
        return lrtb;
    }

    public void setLrtb(String lrtb) {
        this.lrtb = lrtb;
    }

    public String getLrhb() {
        return lrhb;
    }

    public void setLrhb(String lrhb) {
        this.lrhb = lrhb;
    }

    public String getMgjz() {
        return mgjz;
    }

    public void setMgjz(String mgjz) {
        this.mgjz = mgjz;
    }

    public String getJzsy() {
        return jzsy;
    }

    public void setJzsy(String jzsy) {
        this.jzsy = jzsy;
    }

    public String getMgxj() {
        return mgxj;
    }

    public void setMgxj(String mgxj) {
        this.mgxj = mgxj;
    }

    public String getMll() {
        return mll;
    }

    public void setMll(String mll) {
        this.mll = mll;
    }

    public String getJll() {
        return jll;
    }

    public void setJll(String jll) {
        this.jll = jll;
    }

    public String getMgsr() {
        return mgsr;
    }

    public void setMgsr(String mgsr) {
        this.mgsr = mgsr;
    }

    /**
     * Double.parseDouble also accepts the text "NaN" and "Infinity", so a parsed value should be
     * checked with Double.isNaN or Double.isInfinite before it feeds arithmetic or display.
     */
    public String getYszzl() {
        return yszzl;
    }

    public void setYszzl(String yszzl) {
        this.yszzl = yszzl;
    }

    public String getYszzt() {
        return yszzt;
    }

    public void setYszzt(String yszzt) {
        this.yszzt = yszzt;
    }

    public String getChzzl() {
        return chzzl;
    }

    public void setChzzl(String chzzl) {
        this.chzzl = chzzl;
    }

    public String getChzzt() {
        return chzzt;
    }

    public void setChzzt(String chzzt) {
        this.chzzt = chzzt;
    }

    public String getLdzzl() {
        return ldzzl;
    }

    public void setLdzzl(String ldzzl) {
        this.ldzzl = ldzzl;
    }

    public String getLdzzt() {
        return ldzzt;
    }

    public void setLdzzt(String ldzzt) {
        this.ldzzt = ldzzt;
    }

    public String getLdbl() {
        return ldbl;
    }

    public void setLdbl(String ldbl) {
        this.ldbl = ldbl;
    }

    public String getSdbl() {
        return sdbl;
    }

    public void setSdbl(String sdbl) {
        this.sdbl = sdbl;
    }

    public String getXjbl() {
        return xjbl;
    }

    public void setXjbl(String xjbl) {
        this.xjbl = xjbl;
    }

    public String getLxzf() {
        return lxzf;
    }

    public void setLxzf(String lxzf) {
        this.lxzf = lxzf;
    }

    public String getQybl() {
        return qybl;
    }

    public void setQybl(String qybl) {
        this.qybl = qybl;
    }

    /**
     * Suffixes are not stripped, so Double.parseDouble("5%") throws NumberFormatException; any
     * such character must be removed before parsing.
     */
    public String getZcfz() {
        return zcfz;
    }

    public void setZcfz(String zcfz) {
        this.zcfz = zcfz;
    }

    public String getSrzzl() {
        return srzzl;
    }

    public void setSrzzl(String srzzl) {
        this.srzzl = srzzl;
    }

    public String getLrzzl() {
        return lrzzl;
    }

    public void setLrzzl(String lrzzl) {
        this.lrzzl = lrzzl;
    }

    public String getJzzzl() {
        return jzzzl;
    }

    public void setJzzzl(String jzzzl) {
        this.jzzzl = jzzzl;
    }

    public String getMgzzl() {
        return mgzzl;
    }

    public void setMgzzl(String mgzzl) {
        this.mgzzl = mgzzl;
    }

    public String getXjbz() {
        return xjbz;
    }

    public void setXjbz(String xjbz) {
        this.xjbz = xjbz;
    }

    public String getXjhb() {
        return xjhb;
    }

    public void setXjhb(String xjhb) {
        this.xjhb = xjhb;
    }

    public String getXjlrb() {
        return xjlrb;
    }

    public void setXjlrb(String xjlrb) {
        this.xjlrb = xjlrb;
    }

    public String getXjfzb() {
        return xjfzb;
    }

    public void setXjfzb(String xjfzb) {
        this.xjfzb = xjfzb;
    }

    /**
     * Like every pair above, this one only reads or assigns its field. Adding another property
     * needs only a new public String field and two such methods, because nothing else in this
     * class keeps a list of the fields.
     */
    public String getDhb() {
        return dhb;
    }

    /**
     * Accepts null without complaint, which resets dhb to the same state as in a freshly
     * constructed object.
     */
    public void setDhb(String dhb) {
        this.dhb = dhb;
    }
}
