package dailytarot;

/** A DAILY_TAROT row: a card (0 to 21) upright (direction 0) or reversed (1) and its readings. */
public final class DailyTarot {
    public final int num, direction;
    public final String cardTitle, mean1, mean2, total, love, money, health;

    /**
     * Arguments follow the field order, and nothing is checked, so a num or direction outside its
     * range is stored as given.
     */
    public DailyTarot(int num, int direction, String cardTitle, String mean1, String mean2, String total, String love, String money, String health) {
        this.num = num;
        this.direction = direction;
        this.cardTitle = cardTitle;
        this.mean1 = mean1;
        this.mean2 = mean2;
        this.total = total;
        this.love = love;
        this.money = money;
        this.health = health;
    }
}
