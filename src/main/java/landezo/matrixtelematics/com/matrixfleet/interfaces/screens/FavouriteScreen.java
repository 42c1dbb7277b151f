/*
 * Declares the favourites screen contract. The presenter lists and deletes favourite vehicles, and
 * the view declares callbacks for the loaded list and for error codes.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens;

import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.model.FavouriteVehicle;
import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter;

public class FavouriteScreen {
    public interface Presenter extends BasePresenter<FavouriteScreen.View> {
        void messageFromActivity();

        void getFavourites();

        /**
         * Takes a list of ids, so several favourites can be removed in one call.
         */
        void deleteFavourites(List<Integer> favouriteIds);
    }

    public interface View extends BaseView {
        /**
         * Errors come back as int codes, while a successful load delivers FavouriteVehicle
         * objects.
         */
        void onProvideFavouritesError(int errorCode);
        void onProvideFavouritesSuccess(List<FavouriteVehicle> favouriteVehicles);
        void onDeleteFavouriteError(int errorCode);
        void provideToActivity();
    }
}
