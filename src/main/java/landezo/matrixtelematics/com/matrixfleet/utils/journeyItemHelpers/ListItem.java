/*
 * Base for list rows, whose integer type codes tell date, journey and journey-score rows apart.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.journeyItemHelpers;

public abstract class ListItem {
    public static final int TYPE_DATE = 0;
    public static final int TYPE_JOURNEY = 1;
    public static final int TYPE_JOURNEYSCORE = 2;


    public abstract int getType();
}
