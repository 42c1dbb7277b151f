/*
 * Holds one asset linked to a vehicle as a Realm row that Gson fills from JSON with the keys ID,
 * Name, TyrePressure, Temperature and AssetType, each read back unchanged through a plain getter
 * and setter.
 */
package landezo.matrixtelematics.com.matrixfleet.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AssociatedAsset extends RealmObject {
    /**
     * Local Realm primary key, separate from serverId, which holds the JSON ID value; it has no
     * serialized name, and Realm keeps at most one row per key value, so rows left at the default
     * 0 clash.
     */
    @PrimaryKey
    private int id;
    @SerializedName("ID")
    private int serverId;
    @SerializedName("Name")
    private String name;
    @SerializedName("TyrePressure")
    private double tyrePresure;
    @SerializedName("Temperature")
    private double temperature;
    @SerializedName("AssetType")
    private int assetType;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getServerId() {
        return this.serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getTyrePresure() {
        return this.tyrePresure;
    }

    public void setTyrePresure(double tyrePresure) {
        this.tyrePresure = tyrePresure;
    }

    public double getTemperature() {
        return this.temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public int getAssetType() {
        return this.assetType;
    }

    public void setAssetType(int assetType) {
        this.assetType = assetType;
    }
}
