/*
 * Realm row for the user information response, read by Gson through the SerializedName keys.
 * unitPreference, selectedGroupId and test have no annotation, so Gson uses their field names as
 * keys.
 */
package landezo.matrixtelematics.com.matrixfleet.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The signed-in user, from mobileuserinformation; one row, id 1.
 */
public class User extends RealmObject {

    /**
     * Has no initializer, so it is 0 unless the code that saves the user sets it.
     */
    @PrimaryKey
    private int id;
    @SerializedName("UserId")
    private int userId;
    @SerializedName("UserName")
    private String userName;
    @SerializedName("BrandingID")
    private int brandingID;
    /** 1 = miles, 2 = km. */
    private int unitPreference;
    /** -1 = no group selected. */
    private int selectedGroupId = -1;
    /**
     * Any change to these fields changes the Realm schema. Per AppDelegate, CustomMigration adds
     * this field to version 1 stores, and any further change needs a higher SCHEMA_VERSION and a
     * matching migration step.
     */
    private String test;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public int getBrandingID() { return brandingID; }
    public void setBrandingID(int brandingID) { this.brandingID = brandingID; }
    public int getUnitPreference() { return unitPreference; }
    public void setUnitPreference(int unitPreference) { this.unitPreference = unitPreference; }
    public int getSelectedGroupId() { return selectedGroupId; }
    public void setSelectedGroupId(int selectedGroupId) { this.selectedGroupId = selectedGroupId; }
    public String getTest() { return test; }
    public void setTest(String test) { this.test = test; }
}
