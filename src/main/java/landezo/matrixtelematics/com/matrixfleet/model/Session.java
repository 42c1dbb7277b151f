/*
 * Realm row for the token response, filled by Gson through the SerializedName keys. Every instance
 * gets the same primary key, so copyToRealmOrUpdate replaces the stored session, while a second
 * copyToRealm fails on the duplicate key.
 */
package landezo.matrixtelematics.com.matrixfleet.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The OAuth session from the token endpoint; one row, id 1, so findFirst() reads the newest.
 */
public class Session extends RealmObject {

    @PrimaryKey
    private int id = 1;
    @SerializedName("access_token")
    private String accessToken = "";
    @SerializedName("token_type")
    private String tokenType = "";
    /**
     * A lifetime in seconds, while createdTimeStamp is in milliseconds, so expiry is
     * createdTimeStamp + expiresInSeconds * 1000. For example, 1,000,000 ms plus 3,600 s gives
     * 4,600,000 ms.
     */
    @SerializedName("expires_in")
    private int expiresInSeconds;
    @SerializedName("refresh_token")
    private String refreshToken = "";
    @SerializedName("client_id")
    private String clientId = "";
    @SerializedName("userName")
    private String userName = "";
    /** When the token was received, in ms. */
    private long createdTimeStamp;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getTokenType() { return tokenType; }
    public void setTokenType(String tokenType) { this.tokenType = tokenType; }
    public int getExpiresInSeconds() { return expiresInSeconds; }
    public void setExpiresInSeconds(int expiresInSeconds) { this.expiresInSeconds = expiresInSeconds; }
    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public long getCreatedTimeStamp() { return createdTimeStamp; }
    public void setCreatedTimeStamp(long createdTimeStamp) { this.createdTimeStamp = createdTimeStamp; }
}
