/*
 * One day-header row of a journey list. It holds the date, which is today's local date until set,
 * and the day's totals. getType returns TYPE_DATE so a list can tell this row from other ListItem
 * kinds.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.journeyItemHelpers;

import org.joda.time.LocalDate;

/**
 * Day header of a journey list, with the day's total distance (metres) and duration (seconds).
 */
public class JourneyDateItem extends ListItem {

    private LocalDate mDateTime = new LocalDate();
    private int mTotalDistance;
    private int mTotalDuration;

    public LocalDate getDateTime() {
        return mDateTime;
    }

    public void setDateTime(LocalDate dateTime) {
        mDateTime = dateTime;
    }

    public int getTotalDistance() {
        return mTotalDistance;
    }

    public void setTotalDistance(int totalDistance) {
        mTotalDistance = totalDistance;
    }

    public int getTotalDuration() {
        return mTotalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        mTotalDuration = totalDuration;
    }

    @Override
    public int getType() {
        return TYPE_DATE;
    }
}
