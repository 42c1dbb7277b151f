/*
 * Pairs a Vehicle with a nullable checked flag and a canBeChecked flag in a plain object that is
 * not stored in Realm.
 */
package landezo.matrixtelematics.com.matrixfleet.model;

public class CustomVehicleListItem {

    private Vehicle vehicle;
    private Boolean checked;
    private boolean canBeChecked;

    /**
     * canBeChecked is unboxed on assignment, so passing null for it throws NullPointerException,
     * while null for checked is kept as it is.
     */
    public CustomVehicleListItem(Vehicle vehicle, Boolean checked, Boolean canBeChecked) {
        this.vehicle = vehicle;
        this.checked = checked;
        this.canBeChecked = canBeChecked;
    }


    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public boolean isCanBeChecked() {
        return canBeChecked;
    }

    public void setCanBeChecked(boolean canBeChecked) {
        this.canBeChecked = canBeChecked;
    }
}
