package model;

import com.dratetia.jalun.UserAddActivity;

import ui.Item;

/** A row of the USER table: the birth date as entered, solar or lunar (birthType). */
public class UserInfo implements Item {
    /** Birth hour names by stored slot: 0 to 11 are 자시 to 해시, 12 is unknown. */
    public static final String[] BIRTH_TIMES = new String[13];

    static {
        // Stored slot i reads name i + 1, so slot 12 wraps to name 0.
        for (int i = 0; i < BIRTH_TIMES.length; i++)
            BIRTH_TIMES[i] = UserAddActivity.timeSlotNames[(i + 1) % 13];
    }

    public int id = -1;
    public String name;
    /** 0 male, 1 female. */
    public int sex;
    public int year, month, day;
    /** 0 to 11 for 자시 to 해시, 12 unknown. */
    public int birthTime = 12;
    /** 0 solar, 1 lunar, 2 lunar leap month. */
    public int birthType;
    public long orderId;

    @Override
    public long getItemId() {
        return id;
    }

    /** The solar birth date; a lunar date that does not exist counts as given. */
    public int[] getSolarBirthday() {
        // birthType 0 skips the conversion. 1 converts the plain month and 2 converts the leap
        // month.
        int[] solar = birthType == 0 ? null : CalendarUtil.toSolar(year, month, day, birthType == 2);
        return solar != null ? solar : new int[]{year, month, day};
    }

    public String getBirthdayText() {
        return (birthType == 0 ? "양력 " : (birthType == 1 ? "음력 " : "윤달 ")) + year + "년 " + month + "월 " + day + "일";
    }

    /**
     * False only for a date before the birth date. A part of -1 is not given: no date, or a year
     * or a year and month alone, compared as far as they go.
     */
    public boolean isAfterBirth(int y, int m, int d) {
        if (y < 0)
            return true;
        int[] birth = getSolarBirthday();
        // A year equal to the birth year with no month returns false. Likewise, the same year and
        // month with no day returns false.
        if (y != birth[0] || m < 0)
            return y > birth[0];
        if (m != birth[1] || d < 0)
            return m > birth[1];
        // The birth date itself counts as after birth.
        return d >= birth[2];
    }
}
