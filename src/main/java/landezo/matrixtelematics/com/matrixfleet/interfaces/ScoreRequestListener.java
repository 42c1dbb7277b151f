/*
 * Score request callback: success supplies a List of Score, while failures arrive as a status code
 * with message or through the inherited argument-free onError.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces;

import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.BaseNetworkResponseListener;
import landezo.matrixtelematics.com.matrixfleet.model.Score;

public interface ScoreRequestListener extends BaseNetworkResponseListener{
    void onSuccess(List<Score> realmScores);
    void onError(int statusCode, String msg);
}
