/*
 * Declares the reporting menu contract: a presenter request for user permissions and view
 * callbacks for the permission list or an error string.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens;

import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.model.Permissions;
import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter;

public class ReportingMenuScreen {
    public interface Presenter extends BasePresenter<View> {

        void getUserPermissions();
    }


    public interface View extends BaseView {
        /**
         * Same callback shapes as FleetMenuScreen.View, without the OAuth callback.
         */
        void onUserPermissionsError(String error);
        void onUserPermissionsProvided(List<Permissions> permissions);
    }
}
