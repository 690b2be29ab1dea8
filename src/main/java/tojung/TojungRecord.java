package tojung;

/** A TOJUNG row: the year's 토정비결 by its code, by topic and by month. */
public final class TojungRecord {
    public int code;
    public String summary, total, totalGuide, totalGuidepoint, love, loveGuide, loveGuidepoint;
    public String money, moneyGuide, moneyGuidepoint, health, healthGuide, healthGuidepoint;
    public String job, fortunate, unfortunate, han, chn;
    /**
     * months stays null until set; nothing here fixes its length.
     */
    public String[] months;
}
