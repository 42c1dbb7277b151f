/*
 * Declares the fleet menu contract. The presenter asks for the user's permissions and OAuth state,
 * and the view declares callbacks for each result.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens;

import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.model.Permissions;
import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter;

public class FleetMenuScreen {
    public interface Presenter extends BasePresenter<View> {

        void getUserPermissions();
        /**
         * Returns void despite its name; View.userOAuthed takes the matching boolean.
         */
        void isUserOAuthed();
    }


    public interface View extends BaseView {
        void onUserPermissionsError(String error);
        void onUserPermissionsProvided(List<Permissions> permissions);
        void userOAuthed(boolean isOAuthed);
    }
}
