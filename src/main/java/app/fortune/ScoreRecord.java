/*
 * Mutable record of an id, a count, a total and a label; its text form depends on the final type.
 * The int constructor sets id and uses type 0. The other constructor sets only the type, leaving
 * the numbers at 0 and the label null until they are assigned.
 */
package app.fortune;

public final class ScoreRecord {
    public int id;
    public int count;
    public int total;
    public String label;
    public final int type;

    public ScoreRecord(int id){
        type = 0;
        this.id = id;
    }
    public ScoreRecord(byte marker, int type){
        this.type = type;
    }

    @Override
    public String toString(){
        String s = null;
        switch (type){
            case 1:
                // Types 1 and 2 print the same tab-separated form, for example 3, 5, 10 and null
                // separated by tabs when the label is unset.
                s = id + "\t" + count + "\t" + total + "\t" + label;
                break;
            case 2:
                s = id + "\t" + count + "\t" + total + "\t" + label;
                break;
            default:
                // Type 0 and any unlisted type fall back to Object's class-name-and-hash text.
                s = super.toString();
                break;
        }
        return s;
    }
}
