package landezo.matrixtelematics.com.matrixfleet.networking.requestModels;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base model each api request model inherits from
 */
public abstract class NewDefaultRequestModel extends BaseRequestModel {
    /**
     * transient keeps this flag out of the Gson output, so it is not sent in the request body.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private transient boolean mUseAuthHeader;
    private JSONObject mJSONBody;
    private JSONArray jsonArray;

    public boolean isUseAuthHeader() {
        return mUseAuthHeader;
    }

    public NewDefaultRequestModel() {
        super();
        // Requests send the Authorization header by default; setUseAuthHeader(false) turns it off.
        mUseAuthHeader = true;
    }

    public void setUseAuthHeader(boolean useAuthHeader) {
        mUseAuthHeader = useAuthHeader;
    }

    /**
     * Adds the JSON body of the request
     */
    @SuppressWarnings("WeakerAccess")
    public void addJSONBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // If a subclass throws here, the fields it added before the throw are still kept as
            // the body.
            addToJSONObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mJSONBody = jsonObject;
    }

    /**
     * Add to the JSON object before a request is sent
     *
     * @param jsonObject The JSON object that will form the body of the request
     */
    public abstract void addToJSONObject(JSONObject jsonObject) throws JSONException;

    public abstract void describeModel();

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public void setJSONBody(JSONObject jsonBody) {
        mJSONBody = jsonBody;
    }

    public JSONObject getJSONBody() {
        // The body is built lazily on first use; a body set by setJSONBody is never rebuilt.
        if (mJSONBody == null) {
            addJSONBody();
        }
        return mJSONBody;
    }
}
