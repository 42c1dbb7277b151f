/*
 * Describes one group in a tree of groups as a Realm row that Gson fills from the Name, ID,
 * ParentID, NumberOfServices, NumberOfAssets and HasGroups keys. A group points to its parent by
 * parentId rather than holding child objects, so a tree is built by matching ids. The root flag,
 * associatedGroupId, level and expanded state have no serialized name and are set only through the
 * constructors or setters.
 */
package landezo.matrixtelematics.com.matrixfleet.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Group extends RealmObject {

    @SerializedName("Name")
    private String mName;

    @PrimaryKey
    @SerializedName("ID")
    private int mId;

    @SerializedName("ParentID")
    private int mParentId;

    /**
     * Filled from the NumberOfServices key, not from a key naming vehicles.
     */
    @SerializedName("NumberOfServices")
    private int mVehicleCount;

    @SerializedName("NumberOfAssets")
    private int mNumberOfAssets;

    @SerializedName("HasGroups")
    private boolean mHasGroups;

    private boolean mIsRootGroup;

    private int associatedGroupId;

    /**
     * -1 marks a level not yet assigned; neither constructor changes it, so every new group starts
     * at -1 until setLevel is called.
     */
    private int mLevel = -1; // Default level
    /**
     * Like the level, this field has no Realm ignore annotation, so it is stored with the row
     * alongside the server data.
     */
    private boolean mIsExpanded = false;


    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public Group() {
    }

    /**
     * parentId and associatedGroupId are stored along with the other values.
     */
    public Group(int id, String name, int parentId, int vehicleCount,
                 int numberOfAssets, boolean hasGroups, boolean isRootGroup, int associatedGroupId) {
        setId(id);
        setName(name);
        setParentId(parentId);
        setAssociatedGroupId(associatedGroupId);
        setVehicleCount(vehicleCount);
        setNumberOfAssets(numberOfAssets);
        setHasGroups(hasGroups);
        setRootGroup(isRootGroup);
    }

    /**
     * Sets only name, id and vehicle count; parentId, associatedGroupId and the asset count stay 0
     * and both flags stay false.
     */
    public Group(String name, int uniqueId, int totalVehicles) {
        setId(uniqueId);
        setName(name);
        setVehicleCount(totalVehicles);
    }

    public boolean isExpanded() {
        return mIsExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        mIsExpanded = isExpanded;
    }


    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }


    /**
     * Get the name of the group.
     */
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getId() {
        return mId;
    }

    public void setId(int uniqueId) {
        mId = uniqueId;
    }

    public int getParentId() {
        return mParentId;
    }

    public void setParentId(int parentId) {
        this.mParentId = parentId;
    }

    public int getVehicleCount() {
        return mVehicleCount;
    }

    public void setVehicleCount(int vehicleCount) {
        mVehicleCount = vehicleCount;
    }

    public int getNumberOfAssets() {
        return mNumberOfAssets;
    }

    public void setNumberOfAssets(int noOfAssets) {
        this.mNumberOfAssets = noOfAssets;
    }

    public boolean isHasGroups() {
        return mHasGroups;
    }

    public void setHasGroups(boolean hasGroups) {
        this.mHasGroups = hasGroups;
    }


    public boolean isRootGroup() {
        return mIsRootGroup;
    }

    public void setRootGroup(boolean rootGroup) {
        mIsRootGroup = rootGroup;
    }

    public int getAssociatedGroupId() {
        return associatedGroupId;
    }

    public void setAssociatedGroupId(int associatedGroupId) {
        this.associatedGroupId = associatedGroupId;
    }
}
