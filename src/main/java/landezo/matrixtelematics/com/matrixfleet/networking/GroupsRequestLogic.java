/*
 * Fetches groups from the backend, either for a list of ids or for the children of one parent id,
 * and stores each returned Group plus a GroupParentIds hierarchy row in Realm. Each method
 * serialises a request model with Gson, copies it into a JSONObject body and sends it. On an HTTP
 * 200 it parses the JSON array, writes both row lists through RealmUtility, and reports to the
 * listener once the group write sends a change notification. The requestCount and totalRequests
 * fields are shared by all three methods on one instance.
 */
package landezo.matrixtelematics.com.matrixfleet.networking;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.RealmChangeListener;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.AppDelegate;
import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility;
import landezo.matrixtelematics.com.matrixfleet.interfaces.DefaultRequestListener;
import landezo.matrixtelematics.com.matrixfleet.interfaces.GroupsRequestListener;
import landezo.matrixtelematics.com.matrixfleet.model.Group;
import landezo.matrixtelematics.com.matrixfleet.model.GroupParentIds;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.GroupsRequestModel;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.MultipleGroupsRequestModel;
import landezo.matrixtelematics.com.matrixfleet.networking.requests.GroupsRequest;
import landezo.matrixtelematics.com.matrixfleet.networking.requests.MultipleGroupsRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupsRequestLogic {
	/**
	 * Counts finished responses and completed group writes across every call on this instance; it
	 * is compared with totalRequests before success is reported and is not reset anywhere in this
	 * class.
	 */
	int requestCount = 0;
	/**
	 * Threshold for requestCount; at 1, the first group write to notify already meets it.
	 */
	int totalRequests = 1;
	private String TAG = GroupsRequestLogic.class.getSimpleName();

	public GroupsRequestLogic (){}

	/**
	 * Overload for a list of ids; it only forwards to downloadGroupsNew with the same arguments.
	 */
	public void downloadGroups(List<Integer> groupIds, final int level, DefaultRequestListener listener) {
		downloadGroupsNew(groupIds, level, listener);}


	public void downloadGroupsNew(List<Integer> groupIds, final int level,
			final DefaultRequestListener listener) {

		MultipleGroupsRequestModel requestModel = new MultipleGroupsRequestModel();
		requestModel.setGroupId(groupIds);

		// One Gson instance builds the request body here and also parses each response element in
		// the handler below.
		final Gson gson = new GsonBuilder().create();

		// set the request body here
		String model = gson.toJson(requestModel);
		JSONObject jsonBody = null;

		// Turns the Gson string into a JSONObject; if that throws, the error is only logged and
		// the request is still sent, with a null body.
		try {
			jsonBody = new JSONObject(model);
		} catch (JSONException e) {

			Log.e(TAG, e.getMessage());
		}

		requestModel.setJSONBody(jsonBody);

		MultipleGroupsRequest requestObj = new MultipleGroupsRequest(requestModel);

		requestObj.setRequestHandler(finishedRequest -> {
			// Goes up once for every response, whatever its status, before the success check
			// further down.
			requestCount++;

			// Only status 200 counts as success; any other code, including other 2xx codes, goes
			// to onError with -1 and a fixed message.
			if (finishedRequest.getHTTPStatusCode() == 200) {
				JSONArray jsonResponse;
				try {
					jsonResponse = new JSONArray(finishedRequest.getResponseString());

					List<RealmObject> groups = new ArrayList<>();
					List<RealmObject> groupHierarchy = new ArrayList<>();
					for (int i = 0; i < jsonResponse.length(); i++) {
						Group group = gson.fromJson(jsonResponse.get(i).toString(), Group.class);

						// The hierarchy key joins the parent id and the group id as text, e.g.
						// parent 4 and group 17 give "417"; here the parent comes from each
						// returned group, and level is stored as passed in.
						GroupParentIds groupParentIds = new GroupParentIds(""+ group.getParentId() + group.getId(), group.getId(), group.getParentId(),group.getName(), level);

						groups.add(group);
						groupHierarchy.add(groupParentIds);
					}

					// Add the parent/child id rows of the hierarchy
					RealmUtility.addNewRows(groupHierarchy, new RealmChangeListener() {
						@Override public void onChange (Object o) {
							RealmUtility.getRealmInstance().removeChangeListener(this);
						}
					});

					// Add the groups to realm
					RealmUtility.addNewRows(groups, new RealmChangeListener() {
						@Override
						public void onChange(Object o) {
							requestCount++;
							RealmUtility.getRealmInstance().removeChangeListener(this);
							if (requestCount >= totalRequests) {
								if (listener != null) {
									listener.onSuccess();
								}
							}
						}
					});
				} catch (JSONException e) {
					// A body that is not a JSON array, or an element that cannot be read, gets the
					// same -1 error; the listener may be null in this method, so every call on it
					// is guarded.
					if (listener != null)
						listener.onError(-1, AppDelegate.getActivityContext().getString(R.string.error_failed_to_get_groups));
				}
			} else {
				if (listener != null)
					listener.onError(-1, AppDelegate.getActivityContext().getString(R.string.error_failed_to_get_groups));
			}
		});
		// The request runs with the application context, while the error strings come from the
		// activity context held by AppDelegate.
		requestObj.executeRequest(AppDelegate.getAppContext());
	}

	/**
	 * Get a list of Groups using the parent id
	 */

	public void downloadGroups(final int groupId, final int level, final DefaultRequestListener listener) {

		// Requests the children of groupId; unlike downloadGroupsNew, the listener is called
		// without a null check, so callers must pass one.
		GroupsRequestModel requestModel = new GroupsRequestModel();
		requestModel.setGroupId(groupId);

		final Gson gson = new GsonBuilder().create();

		// set the request body here
		String model = gson.toJson(requestModel);
		JSONObject jsonBody = null;

		try {
			jsonBody = new JSONObject(model);
		} catch (JSONException e) {

			Log.e(TAG, e.getMessage());
		}

		requestModel.setJSONBody(jsonBody);

		GroupsRequest requestObj = new GroupsRequest(requestModel);

		requestObj.setRequestHandler(finishedRequest -> {
			requestCount++;

			if (finishedRequest.getHTTPStatusCode() == 200) {
				JSONArray jsonResponse;
				try {
					jsonResponse = new JSONArray(finishedRequest.getResponseString());

					List<RealmObject> groups = new ArrayList<>();
					List<RealmObject> groupHierarchy = new ArrayList<>();
					for (int i = 0; i < jsonResponse.length(); i++) {
						Group group = gson.fromJson(jsonResponse.get(i).toString(), Group.class);
						// Children fetched with parent id 0 are marked as root groups; any other
						// parent id clears the flag.
						group.setRootGroup(groupId == 0);

						// Here both the key and the parent column use the requested groupId, not a
						// value read from the response.
						GroupParentIds groupParentIds = new GroupParentIds(""+ groupId + group.getId(), group.getId(), groupId,group.getName(), level);

						groups.add(group);
						groupHierarchy.add(groupParentIds);
					}

					// Add the parent/child id rows of the hierarchy
					RealmUtility.addNewRows(groupHierarchy, new RealmChangeListener() {
						@Override public void onChange (Object o) {
							RealmUtility.getRealmInstance().removeChangeListener(this);
						}
					});

					// Add the groups to realm
					RealmUtility.addNewRows(groups, new RealmChangeListener() {
						@Override
						public void onChange(Object o) {
							// Same counting as in downloadGroupsNew: one step from the handler and
							// one from this write, checked against totalRequests.
							requestCount++;
							RealmUtility.getRealmInstance().removeChangeListener(this);
							if (requestCount >= totalRequests) {
								listener.onSuccess();
							}
						}
					});
				} catch (JSONException e) {
					listener.onError(-1, AppDelegate.getActivityContext().getString(R.string.error_failed_to_get_groups));
				}
			} else {
				listener.onError(-1, AppDelegate.getActivityContext().getString(R.string.error_failed_to_get_groups));
			}
		});
		requestObj.executeRequest(AppDelegate.getAppContext());
	}

	/**
	 * This method will download these group and call
	 * the Listener with the list of groups
	 */
	public void downloadGroup(final int groupId, final int level, final GroupsRequestListener listener) {

		// Builds the same request and stores the results the same way as downloadGroups(int, ...),
		// but on success it hands back the parsed groups.
		GroupsRequestModel requestModel = new GroupsRequestModel();
		requestModel.setGroupId(groupId);

		final Gson gson = new GsonBuilder().create();

		// set the request body here
		String model = gson.toJson(requestModel);
		JSONObject jsonBody = null;

		try {
			jsonBody = new JSONObject(model);
		} catch (JSONException e) {

			Log.e(TAG, e.getMessage());
		}

		requestModel.setJSONBody(jsonBody);

		GroupsRequest requestObj = new GroupsRequest(requestModel);

		requestObj.setRequestHandler(finishedRequest -> {
			requestCount++;

			if (finishedRequest.getHTTPStatusCode() == 200) {
				JSONArray jsonResponse;
				try {
					jsonResponse = new JSONArray(finishedRequest.getResponseString());

					List<RealmObject> groups = new ArrayList<>();
					List<RealmObject> groupHierarchy = new ArrayList<>();
					for (int i = 0; i < jsonResponse.length(); i++) {
						Group group = gson.fromJson(jsonResponse.get(i).toString(), Group.class);
						group.setRootGroup(groupId == 0);

						GroupParentIds groupParentIds = new GroupParentIds(""+ groupId + group.getId(), group.getId(), groupId,group.getName(), level);

						groups.add(group);
						groupHierarchy.add(groupParentIds);
					}

					// Add the parent/child id rows of the hierarchy
					RealmUtility.addNewRows(groupHierarchy, new RealmChangeListener() {
						@Override public void onChange (Object o) {
							RealmUtility.getRealmInstance().removeChangeListener(this);
						}
					});

					// Add the groups to realm
					RealmUtility.addNewRows(groups, new RealmChangeListener() {
						@Override
						public void onChange(Object o) {
							requestCount++;
							RealmUtility.getRealmInstance().removeChangeListener(this);
							if (requestCount >= totalRequests) {
								// Passes the list of Group objects built from this response, the
								// same list that was given to RealmUtility to write.
								listener.onSuccess(groups);
							}
						}
					});
				} catch (JSONException e) {
					listener.onError(-1, AppDelegate.getActivityContext().getString(R.string.error_failed_to_get_groups));
				}
			} else {
				listener.onError(-1, AppDelegate.getActivityContext().getString(R.string.error_failed_to_get_groups));
			}
		});
		requestObj.executeRequest(AppDelegate.getAppContext());
	}
}
