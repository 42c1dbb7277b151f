/*
 * Decides whether the user is signed in by reading the first Session stored in Realm. If no usable
 * token is found, the Realm cache is cleared and the listener learns whether that clearing worked.
 */
package landezo.matrixtelematics.com.matrixfleet.interactorImpl;

import android.text.TextUtils;

import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.FleetMenuInteractor;
import landezo.matrixtelematics.com.matrixfleet.model.Session;

public class FleetFleetMenuInteractorImpl implements FleetMenuInteractor {
    /**
     * Reports whether a stored session with an access token exists; otherwise clears the cache.
     * @param listener listener
     */
    @Override
    public void isUserOAuthed(Listener listener) {

        Session session = RealmUtility.getRealmInstance().where(Session.class).findFirst();

        // A session whose token is null or empty counts the same as having no session, because
        // TextUtils.isEmpty covers both cases.
        if (session != null && !TextUtils.isEmpty(session.getAccessToken())) {
            listener.onSuccess(true);
        }else {
            // onSuccess(false) is reported only once the clear has succeeded; a failed clear gives
            // onError instead.
            if (RealmUtility.clearCache()){
                listener.onSuccess(false);
            }else {
                listener.onError();
            }
        }
    }
}
