/*
 * Fetches the user's report permissions through a new AuthRepository on each call and passes the
 * permission list to the view.
 */
package landezo.matrixtelematics.com.matrixfleet.presenters;

import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.database.repository.AuthRepository;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl;
import landezo.matrixtelematics.com.matrixfleet.interfaces.UserPermissionsListener;
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.ReportingMenuScreen;
import landezo.matrixtelematics.com.matrixfleet.model.Permissions;

public class ReportingMenuPresenter extends BasePresenterImpl<ReportingMenuScreen.View> implements ReportingMenuScreen.Presenter {

    public ReportingMenuPresenter(ReportingMenuScreen.View view){
        attachView(view);
    }

    @Override
    public void getUserPermissions() {
        AuthRepository authRepository = new AuthRepository();
        authRepository.getUserPermissions(new UserPermissionsListener() {
            @Override
            public void onError(String message) {
                // This error form ignores its message and shows fixed text; the form with an error
                // code passes the server's message through instead.
                getView().onUserPermissionsError("Failed to get Report Permissions");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                getView().onUserPermissionsError(errorMessage);
            }

            @Override
            public void onSuccess(List<Permissions> userPermissions) {
                // The list goes to the view as received; an empty list is delivered as it is
                // rather than as an error.
                getView().onUserPermissionsProvided(userPermissions);
            }
        });
    }
}
